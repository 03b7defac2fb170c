// Stand-in for cocos2d-android written for this project: node tree, no renderer.
package org.cocos2d.types;

public class CGSize {
	public float width, height;

	private CGSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public static CGSize make(float width, float height) { return new CGSize(width, height); }
}
