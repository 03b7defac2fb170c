// Stand-in for cocos2d-android written for this project: node tree, no renderer.
package org.cocos2d.nodes;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCLabel extends CCNode {
	private static final Map<String, Typeface> fonts = new HashMap<>();
	private final Paint paint = new Paint();
	private String text;
	private ccColor3B color = ccColor3B.ccc3(255, 255, 255);

	protected CCLabel(String text, String fontName, float fontSize) {
		paint.setTypeface(fonts.computeIfAbsent(fontName, name -> Typeface.createFromAsset(CCDirector.sharedDirector().getContext().getAssets(), name)));
		paint.setTextSize(fontSize);
		setAnchorPoint(0.5f, 0.5f);
		setString(text);
	}

	public static CCLabel makeLabel(String text, String fontName, float fontSize) { return new CCLabel(text, fontName, fontSize); }

	public void setString(String text) {
		this.text = text;
		setContentSize(CGSize.make(paint.measureText(text), paint.getFontSpacing()));
	}

	public String getString() { return text; }

	/**
	 * Only stores the colour: nothing is drawn here, while cocos2d tints the label it renders.
	 */
	public void setColor(ccColor3B color) { this.color = color; }

	public ccColor3B getColor() { return color; }
}
