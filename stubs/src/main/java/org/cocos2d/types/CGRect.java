// Stand-in for cocos2d-android written for this project: node tree, no renderer.
package org.cocos2d.types;

public class CGRect {
	public CGPoint origin;
	public CGSize size;

	private CGRect(float x, float y, float width, float height) {
		origin = CGPoint.ccp(x, y);
		size = CGSize.make(width, height);
	}

	public static CGRect make(float x, float y, float width, float height) { return new CGRect(x, y, width, height); }

	public static boolean containsPoint(CGRect rect, CGPoint point) { return rect.contains(point.x, point.y); }

	public boolean contains(float x, float y) {
		return x >= origin.x && x <= origin.x + size.width && y >= origin.y && y <= origin.y + size.height;
	}
}
