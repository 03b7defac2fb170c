// Stand-in for cocos2d-android written for this project: node tree, no renderer.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCFadeOut extends CCIntervalAction {
	private int from;

	protected CCFadeOut(float duration) { super(duration); }

	public static CCFadeOut action(float duration) { return new CCFadeOut(duration); }

	@Override
	public void start(CCNode node) {
		super.start(node);
		from = node.getOpacity();
	}

	@Override
	protected void update(float t) { target.setOpacity((int) lerp(from, 0, t)); }
}
