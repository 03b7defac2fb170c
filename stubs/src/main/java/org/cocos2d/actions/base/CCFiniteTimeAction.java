// Stand-in for cocos2d-android written for this project: node tree, no renderer.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/** On its own a plain wait; subclasses act in update(t), t from 0 to 1. */
public class CCFiniteTimeAction extends CCAction {
	protected float duration, elapsed;

	protected CCFiniteTimeAction(float duration) { this.duration = duration; }

	public static CCFiniteTimeAction action(float duration) { return new CCFiniteTimeAction(duration); }

	public float getDuration() { return duration; }

	public float getElapsed() { return elapsed; }

	@Override
	public void start(CCNode node) {
		super.start(node);
		elapsed = 0;
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		update(isDone() ? 1 : elapsed / duration);
	}

	/** The clock ticks in whole ms; the tolerance only absorbs float rounding of summed frame times. */
	@Override
	public boolean isDone() { return elapsed >= duration - 1e-4f; }

	protected void update(float t) {}
}
