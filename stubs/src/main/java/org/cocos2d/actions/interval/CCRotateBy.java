// Stand-in for cocos2d-android written for this project: node tree, no renderer.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCRotateBy extends CCIntervalAction {
	private final float angle;
	private float from;

	protected CCRotateBy(float duration, float angle) {
		super(duration);
		this.angle = angle;
	}

	public static CCRotateBy action(float duration, float angle) { return new CCRotateBy(duration, angle); }

	@Override
	public void start(CCNode node) {
		super.start(node);
		from = node.getRotation();
	}

	@Override
	protected void update(float t) { target.setRotation(lerp(from, from + angle, t)); }
}
