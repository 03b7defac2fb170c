// Stand-in for cocos2d-android written for this project: node tree, no renderer.
package org.cocos2d.actions.interval;

public class CCFadeIn extends CCIntervalAction {
	protected CCFadeIn(float duration) { super(duration); }

	public static CCFadeIn action(float duration) { return new CCFadeIn(duration); }

	@Override
	protected void update(float t) { target.setOpacity((int) lerp(0, 255, t)); }
}
