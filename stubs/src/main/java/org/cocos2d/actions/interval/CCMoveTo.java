// Stand-in for cocos2d-android written for this project: node tree, no renderer.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCIntervalAction {
	protected float startX, startY, endX, endY;

	protected CCMoveTo(float duration, CGPoint position) {
		super(duration);
		endX = position.x;
		endY = position.y;
	}

	public static CCMoveTo action(float duration, CGPoint position) { return new CCMoveTo(duration, position); }

	@Override
	public void start(CCNode node) {
		super.start(node);
		CGPoint p = node.getPosition();
		startX = p.x;
		startY = p.y;
	}

	@Override
	protected void update(float t) { target.setPosition(lerp(startX, endX, t), lerp(startY, endY, t)); }
}
