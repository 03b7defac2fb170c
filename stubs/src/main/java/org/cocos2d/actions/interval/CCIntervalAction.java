// Stand-in for cocos2d-android written for this project: node tree, no renderer.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public abstract class CCIntervalAction extends CCFiniteTimeAction {
	protected CCIntervalAction(float duration) { super(duration); }

	/** Exactly b at the end. */
	protected static float lerp(float a, float b, float t) { return t >= 1 ? b : a + (b - a) * t; }
}
