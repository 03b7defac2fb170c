// Stand-in for cocos2d-android written for this project: node tree, no renderer.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {
	private final List<CCNode> children = new ArrayList<>();
	private final List<CCAction> actions = new ArrayList<>();
	private final List<CCAction> timers = new ArrayList<>();
	private CCNode parent;
	private int zOrder, tag, opacity = 255;
	private float x, y, anchorX, anchorY, width, height, scaleX = 1, scaleY = 1, rotation;
	private boolean visible = true;
	/** Layers and scenes are placed by their bottom-left corner whatever their anchor. */
	protected boolean ignoreAnchor;

	public void addChild(CCNode child) { addChild(child, 0); }

	/** Children stay in z order, a new one last among equal z; a child with a parent leaves it first. */
	public void addChild(CCNode child, int z) {
		if (child.parent != null) child.parent.removeChild(child);
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > z) i--;
		children.add(i, child);
		child.parent = this;
		child.zOrder = z;
	}

	public void removeChild(CCNode child) {
		if (children.remove(child)) child.parent = null;
	}

	public CCNode getParent() { return parent; }

	public List<CCNode> getChildren() { return children; }

	public void setPosition(CGPoint p) { setPosition(p.x, p.y); }

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public CGPoint getPosition() { return CGPoint.ccp(x, y); }

	public void setAnchorPoint(CGPoint p) { setAnchorPoint(p.x, p.y); }

	public void setAnchorPoint(float x, float y) {
		anchorX = x;
		anchorY = y;
	}

	public CGPoint getAnchorPoint() { return CGPoint.ccp(anchorX, anchorY); }

	public void setContentSize(CGSize size) {
		width = size.width;
		height = size.height;
	}

	public CGSize getContentSize() { return CGSize.make(width, height); }

	public void setScale(float scale) { scaleX = scaleY = scale; }

	public float getScale() { return scaleX; }

	public void setScaleX(float scale) { scaleX = scale; }

	public float getScaleX() { return scaleX; }

	public void setScaleY(float scale) { scaleY = scale; }

	public float getScaleY() { return scaleY; }

	public void setRotation(float degrees) { rotation = degrees; }

	public float getRotation() { return rotation; }

	public void setVisible(boolean visible) { this.visible = visible; }

	public boolean getVisible() { return visible; }

	public void setTag(int tag) { this.tag = tag; }

	public int getTag() { return tag; }

	public void setOpacity(int opacity) { this.opacity = opacity; }

	public int getOpacity() { return opacity; }

	public CGRect getBoundingBox() {
		return CGRect.make(x - anchorInPointsX() * scaleX, y - anchorInPointsY() * scaleY, width * scaleX, height * scaleY);
	}

	/** This node's point (origin at its bottom-left) in window GL space; rotation is ignored. */
	public CGPoint convertToWorldSpace(float px, float py) {
		for (CCNode n = this; n != null; n = n.parent) {
			px = n.x + (px - n.anchorInPointsX()) * n.scaleX;
			py = n.y + (py - n.anchorInPointsY()) * n.scaleY;
		}
		return CGPoint.ccp(px, py);
	}

	private float anchorInPointsX() { return ignoreAnchor ? 0 : anchorX * width; }

	private float anchorInPointsY() { return ignoreAnchor ? 0 : anchorY * height; }

	public void runAction(CCAction action) {
		action.start(this);
		actions.add(action);
	}

	public void stopAllActions() { actions.clear(); }

	/** Calls this node's public method name(float dt) every interval seconds. */
	public void schedule(String name, float interval) {
		timers.add(new CCAction() {
			float elapsed;

			@Override
			public void step(float dt) {
				// Tolerance for float rounding of summed frame times, as in CCFiniteTimeAction.isDone.
				if ((elapsed += dt) < interval - 1e-4f) return;
				elapsed -= interval;
				CCCallFunc.invoke(CCNode.this, name, interval);
			}

			@Override
			public boolean isDone() { return false; }
		});
	}

	/** One frame of the clock for this node. */
	void step(float dt) {
		step(actions, dt);
		step(timers, dt);
	}

	private static void step(List<CCAction> list, float dt) {
		for (CCAction action : list.toArray(new CCAction[0])) {
			action.step(dt);
			if (action.isDone()) list.remove(action);
		}
	}
}
