// Stand-in for cocos2d-android written for this project: node tree, no renderer.
package org.cocos2d.layers;

import org.cocos2d.types.ccColor4B;

/** Only the colour's alpha is kept, as the opacity. */
public class CCColorLayer extends CCLayer {
	protected CCColorLayer(ccColor4B color) { setOpacity(color.a); }

	public static CCColorLayer node(ccColor4B color) { return new CCColorLayer(color); }
}
