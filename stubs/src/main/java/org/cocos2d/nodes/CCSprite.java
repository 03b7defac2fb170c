// Stand-in for cocos2d-android written for this project: node tree, no renderer.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
	private static final Map<String, CCTexture2D> textures = new HashMap<>();
	private CCTexture2D texture;

	public CCSprite(String imageName) {
		setAnchorPoint(0.5f, 0.5f);
		setTexture(textures.computeIfAbsent(imageName, CCSprite::load));
	}

	public static CCSprite sprite(String imageName) { return new CCSprite(imageName); }

	private static CCTexture2D load(String name) {
		try (InputStream in = CCDirector.sharedDirector().getContext().getAssets().open(name)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Only the image bounds are read, for the content size; unlike cocos2d, no pixels are
			// decoded or turned into a GL texture.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, options);
			return new CCTexture2D(name, options.outWidth, options.outHeight);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void setTexture(CCTexture2D texture) {
		this.texture = texture;
		setContentSize(CGSize.make(texture.getWidth(), texture.getHeight()));
	}

	public CCTexture2D getTexture() { return texture; }
}
