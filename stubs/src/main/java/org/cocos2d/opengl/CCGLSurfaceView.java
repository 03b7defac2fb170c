// Stand-in for cocos2d-android written for this project: node tree, no renderer.
package org.cocos2d.opengl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.nodes.CCDirector;

public class CCGLSurfaceView extends View {
	public CCGLSurfaceView(Context context) { super(context); }

	public CCGLSurfaceView(Context context, AttributeSet attrs) { super(context, attrs); }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CCDirector.sharedDirector().onTouchEvent(event);
		return true;
	}
}
