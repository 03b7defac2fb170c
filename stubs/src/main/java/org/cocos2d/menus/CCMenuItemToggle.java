// Stand-in for cocos2d-android written for this project: node tree, no renderer.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

/** Its only child is the selected item; a tap moves to the next one, then calls the selector. */
public class CCMenuItemToggle extends CCMenuItem {
	private final CCMenuItem[] items;
	private int selectedIndex;

	protected CCMenuItemToggle(Object target, String selector, CCMenuItem... items) {
		super(target, selector);
		this.items = items;
		setSelectedIndex(0);
	}

	public static CCMenuItemToggle item(Object target, String selector, CCMenuItem... items) {
		return new CCMenuItemToggle(target, selector, items);
	}

	public void setSelectedIndex(int index) {
		removeChild(items[selectedIndex]);
		selectedIndex = index;
		CCNode item = items[index];
		addChild(item);
		item.setAnchorPoint(0, 0);
		item.setPosition(0, 0);
		setContentSize(item.getContentSize());
	}

	public int getSelectedIndex() { return selectedIndex; }

	@Override
	public void activate() {
		setSelectedIndex((selectedIndex + 1) % items.length);
		super.activate();
	}
}
