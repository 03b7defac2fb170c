// Stand-in for cocos2d-android written for this project: node tree, no renderer.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCIntervalAction {
	private final float scale;
	private float fromX, fromY;

	protected CCScaleTo(float duration, float scale) {
		super(duration);
		this.scale = scale;
	}

	public static CCScaleTo action(float duration, float scale) { return new CCScaleTo(duration, scale); }

	@Override
	public void start(CCNode node) {
		super.start(node);
		fromX = node.getScaleX();
		fromY = node.getScaleY();
	}

	@Override
	protected void update(float t) {
		target.setScaleX(lerp(fromX, scale, t));
		target.setScaleY(lerp(fromY, scale, t));
	}
}
