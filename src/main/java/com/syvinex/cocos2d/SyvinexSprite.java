package com.syvinex.cocos2d;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * A sprite of an asset image whose position is its top-left corner, so a new image keeps its
 * place, and a model part's canvas origin maps straight onto it.
 */
public class SyvinexSprite extends CCSprite {
	public SyvinexSprite(String path) {
		super(path);
		setAnchorPoint(CGPoint.ccp(0, 1));
	}

	public SyvinexSprite(String path, CGRect rect) {
		super(path, rect);
		setAnchorPoint(CGPoint.ccp(0, 1));
	}

	public static SyvinexSprite sprite(String path) {
		return new SyvinexSprite(path);
	}

	public static SyvinexSprite sprite(String path, CGRect rect) {
		return new SyvinexSprite(path, rect);
	}

	/** Stretches the sprite to cover that size. */
	public void setFillSize(CGSize size) {
		setScaleX(size.width / getContentSize().width);
		setScaleY(size.height / getContentSize().height);
	}

	/** Scales the sprite, keeping its proportions, to that height. */
	public void setFitHeight(float height) {
		setScale(height / getContentSize().height);
	}

	public float getRealContentWidth() {
		return getContentSize().width * getScaleX();
	}
}
