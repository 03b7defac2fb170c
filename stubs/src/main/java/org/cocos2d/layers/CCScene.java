// Stand-in for cocos2d-android written for this project: node tree, no renderer.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {
	protected CCScene() {
		ignoreAnchor = true;
		setContentSize(CCDirector.sharedDirector().winSize());
	}

	public static CCScene node() { return new CCScene(); }
}
