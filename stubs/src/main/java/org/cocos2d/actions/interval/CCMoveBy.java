// Stand-in for cocos2d-android written for this project: node tree, no renderer.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Moves by delta from where the node is when the action starts. */
public class CCMoveBy extends CCMoveTo {
	private final float deltaX, deltaY;

	protected CCMoveBy(float duration, CGPoint delta) {
		super(duration, delta);
		deltaX = delta.x;
		deltaY = delta.y;
	}

	public static CCMoveBy action(float duration, CGPoint delta) { return new CCMoveBy(duration, delta); }

	@Override
	public void start(CCNode node) {
		super.start(node);
		endX = startX + deltaX;
		endY = startY + deltaY;
	}
}
