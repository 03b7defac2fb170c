// Stand-in for cocos2d-android written for this project: node tree, no renderer.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;

	public void start(CCNode node) { target = node; }

	public abstract void step(float dt);

	public abstract boolean isDone();
}
