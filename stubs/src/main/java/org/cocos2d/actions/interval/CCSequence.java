// Stand-in for cocos2d-android written for this project: node tree, no renderer.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Time left over when one action ends goes to the next. */
public class CCSequence extends CCIntervalAction {
	private final CCFiniteTimeAction[] actions;
	private int current;

	protected CCSequence(CCFiniteTimeAction... actions) {
		super(0);
		this.actions = actions;
		for (CCFiniteTimeAction action : actions) duration += action.getDuration();
	}

	public static CCSequence actions(CCFiniteTimeAction... actions) { return new CCSequence(actions); }

	@Override
	public void start(CCNode node) {
		super.start(node);
		current = 0;
		actions[0].start(node);
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		while (current < actions.length) {
			CCFiniteTimeAction action = actions[current];
			action.step(dt);
			if (!action.isDone()) return;
			dt = Math.max(0, action.getElapsed() - action.getDuration());
			if (++current < actions.length) actions[current].start(target);
		}
	}

	@Override
	public boolean isDone() { return current >= actions.length; }
}
