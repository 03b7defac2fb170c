// Stand-in for cocos2d-android written for this project: node tree, no renderer.
package org.cocos2d.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	/** Every call does nothing and returns 0, false or null. */
	public static GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			(proxy, method, args) -> method.getReturnType().isPrimitive() && method.getReturnType() != void.class
					? Array.get(Array.newInstance(method.getReturnType(), 1), 0) : null);

	private static final CCDirector shared = new CCDirector();
	private View view;
	private Handler handler;
	private CCScene runningScene;

	public static CCDirector sharedDirector() { return shared; }

	/** Keeps the view, drops any earlier scene and frame loop, starts a 60 fps loop on the main looper. */
	public void attachInView(View view) {
		if (handler != null) handler.removeCallbacksAndMessages(null);
		this.view = view;
		runningScene = null;
		Handler loop = handler = new Handler(Looper.getMainLooper());
		long start = SystemClock.uptimeMillis();
		loop.post(new Runnable() {
			long frame, last = start;

			@Override
			public void run() {
				long now = SystemClock.uptimeMillis();
				float dt = (now - last) / 1000f;
				last = now;
				for (CCNode node : nodes(false)) node.step(dt);
				// Frame k is at start + k * 1000 / 60 ms, so every whole second is a frame.
				loop.postAtTime(this, start + ++frame * 1000 / 60);
			}
		});
	}

	private List<CCNode> nodes(boolean visibleOnly) {
		List<CCNode> nodes = new ArrayList<>();
		if (runningScene != null) collect(runningScene, visibleOnly, nodes);
		return nodes;
	}

	private static void collect(CCNode node, boolean visibleOnly, List<CCNode> out) {
		if (visibleOnly && !node.getVisible()) return;
		out.add(node);
		for (CCNode child : node.getChildren()) collect(child, visibleOnly, out);
	}

	/** DOWN and UP go to every visible touch-enabled layer, menus included. */
	public void onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		for (CCNode node : nodes(true)) {
			if (node instanceof CCLayer layer && layer.isTouchEnabled()) {
				if (action == MotionEvent.ACTION_DOWN) layer.ccTouchesBegan(event);
				else if (action == MotionEvent.ACTION_UP) layer.ccTouchesEnded(event);
			}
		}
	}

	public void runWithScene(CCScene scene) { runningScene = scene; }

	public void replaceScene(CCScene scene) { runningScene = scene; }

	public CCScene getRunningScene() { return runningScene; }

	public Context getContext() { return view.getContext(); }

	/** The view's size in pixels, or the display's while the view has not been laid out. */
	public CGSize winSize() {
		if (view.getWidth() > 0) return CGSize.make(view.getWidth(), view.getHeight());
		DisplayMetrics metrics = view.getResources().getDisplayMetrics();
		return CGSize.make(metrics.widthPixels, metrics.heightPixels);
	}

	public CGPoint convertToGL(CGPoint point) { return CGPoint.ccp(point.x, winSize().height - point.y); }
}
