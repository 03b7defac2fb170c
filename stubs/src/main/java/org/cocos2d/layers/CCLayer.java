// Stand-in for cocos2d-android written for this project: node tree, no renderer.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
	private boolean touchEnabled;

	public CCLayer() {
		ignoreAnchor = true;
		setContentSize(CCDirector.sharedDirector().winSize());
	}

	public static CCLayer node() { return new CCLayer(); }

	/**
	 * Only stores the flag, which the director reads on each touch, whereas cocos2d registers the
	 * layer with its touch dispatcher.
	 */
	public void setIsTouchEnabled(boolean enabled) { touchEnabled = enabled; }

	public boolean isTouchEnabled() { return touchEnabled; }

	public boolean ccTouchesBegan(MotionEvent event) { return false; }

	public boolean ccTouchesEnded(MotionEvent event) { return false; }
}
