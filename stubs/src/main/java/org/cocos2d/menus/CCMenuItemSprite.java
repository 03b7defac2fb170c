// Stand-in for cocos2d-android written for this project: node tree, no renderer.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

/** Its images are children: the normal one shown and sizing the item, the selected one hidden. */
public class CCMenuItemSprite extends CCMenuItem {
	private CCSprite normalImage, selectedImage;

	protected CCMenuItemSprite(CCSprite normalImage, CCSprite selectedImage, Object target, String selector) {
		super(target, selector);
		setNormalImage(normalImage);
		setSelectedImage(selectedImage);
	}

	public void setNormalImage(CCSprite image) {
		normalImage = swap(normalImage, image, true);
		setContentSize(image.getContentSize());
	}

	public void setSelectedImage(CCSprite image) { selectedImage = swap(selectedImage, image, false); }

	private CCSprite swap(CCSprite old, CCSprite image, boolean visible) {
		removeChild(old);
		addChild(image);
		image.setAnchorPoint(0, 0);
		image.setVisible(visible);
		return image;
	}
}
