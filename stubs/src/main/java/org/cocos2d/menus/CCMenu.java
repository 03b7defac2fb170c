// Stand-in for cocos2d-android written for this project: node tree, no renderer.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/** The item under the finger on DOWN fires on UP if the finger is still on it. */
public class CCMenu extends CCLayer {
	private CCMenuItem pressed;

	protected CCMenu(CCMenuItem... items) {
		setIsTouchEnabled(true);
		for (CCMenuItem item : items) addChild(item);
	}

	public static CCMenu menu(CCMenuItem... items) { return new CCMenu(items); }

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		pressed = itemAt(event);
		return pressed != null;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CCMenuItem item = pressed;
		pressed = null;
		if (item == null || item != itemAt(event)) return false;
		item.activate();
		return true;
	}

	private CCMenuItem itemAt(MotionEvent event) {
		CGPoint p = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		for (CCNode child : getChildren()) {
			if (child instanceof CCMenuItem item && item.getVisible() && item.isEnabled()) {
				CGSize size = item.getContentSize();
				CGPoint a = item.convertToWorldSpace(0, 0), b = item.convertToWorldSpace(size.width, size.height);
				if (CGRect.make(a.x, a.y, b.x - a.x, b.y - a.y).contains(p.x, p.y)) return item;
			}
		}
		return null;
	}
}
