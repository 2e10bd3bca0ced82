// Stand-in for the cocos2d-android engine, which no registry serves: it keeps the scene graph and
// draws nothing.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
	private final List<CCNode> children_ = new ArrayList<CCNode>();
	private CCNode parent_;
	private CGPoint position_ = CGPoint.zero();
	private CGPoint anchorPoint_ = CGPoint.zero();
	private CGSize contentSize_ = CGSize.make(0, 0);
	private float scaleX_ = 1, scaleY_ = 1;
	private boolean visible_ = true;
	/** kCCNodeTagInvalid until set */
	private int tag_ = -1;

	/**
	 * Unlike cocos2d, this calls no onEnter on a child added to a node that is already running.
	 */
	public void addChild(CCNode child) {
		children_.add(child);
		child.parent_ = this;
	}

	/**
	 * The cleanup flag is ignored here, whereas in cocos2d true also stops the node's actions.
	 */
	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent_ != null) {
			parent_.children_.remove(this);
			parent_ = null;
		}
	}

	public CCNode getParent() {
		return parent_;
	}

	public List<CCNode> getChildren() {
		return children_;
	}

	public void setPosition(CGPoint position) {
		position_ = CGPoint.make(position.x, position.y);
	}

	public void setPosition(float x, float y) {
		position_ = CGPoint.make(x, y);
	}

	public CGPoint getPosition() {
		return position_;
	}

	public void setAnchorPoint(CGPoint anchorPoint) {
		anchorPoint_ = anchorPoint;
	}

	public void setScale(float scale) {
		scaleX_ = scaleY_ = scale;
	}

	public float getScale() {
		return scaleX_;
	}

	public void setScaleX(float scaleX) {
		scaleX_ = scaleX;
	}

	public float getScaleX() {
		return scaleX_;
	}

	public void setScaleY(float scaleY) {
		scaleY_ = scaleY;
	}

	public void setContentSize(float width, float height) {
		contentSize_ = CGSize.make(width, height);
	}

	public CGSize getContentSize() {
		return contentSize_;
	}

	public void setVisible(boolean visible) {
		visible_ = visible;
	}

	public boolean getVisible() {
		return visible_;
	}

	public int getTag() {
		return tag_;
	}

	public void setTag(int tag) {
		tag_ = tag;
	}

	public void setVertexZ(float vertexZ) {
		// nothing is drawn, so the depth changes nothing
	}

	/** No timing is kept: the node ends where the action ends. */
	public void runAction(CCFiniteTimeAction action) {
		action.startWithTarget(this);
	}

	public void onEnter() {
		for (CCNode child : children_) {
			child.onEnter();
		}
	}
}
