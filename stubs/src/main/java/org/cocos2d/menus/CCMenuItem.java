// Stand-in for cocos2d-android written for this project: node tree, no renderer.
package org.cocos2d.menus;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
	private final Object target;
	private final String selector;
	private boolean enabled = true;

	protected CCMenuItem(Object target, String selector) {
		this.target = target;
		this.selector = selector;
		setAnchorPoint(0.5f, 0.5f);
	}

	/**
	 * Fires even when disabled, unlike cocos2d's activate, which checks the enabled flag first.
	 */
	public void activate() { CCCallFunc.invoke(target, selector, this); }

	public void setIsEnabled(boolean enabled) { this.enabled = enabled; }

	public boolean isEnabled() { return enabled; }
}
