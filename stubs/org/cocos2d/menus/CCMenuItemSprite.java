// Stand-in for the cocos2d-android engine, which no registry serves: touches are not hit-tested,
// so whoever presses the button calls activate().
package org.cocos2d.menus;

import java.lang.reflect.InvocationTargetException;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCMenuItemSprite extends CCNode {
	private CCSprite normalImage_, selectedImage_;
	private Object target_;
	private String selector_;

	public static CCMenuItemSprite item(CCSprite normalImage, CCSprite selectedImage, Object target, String selector) {
		CCMenuItemSprite item = new CCMenuItemSprite();
		item.normalImage_ = normalImage;
		item.selectedImage_ = selectedImage;
		item.target_ = target;
		item.selector_ = selector;
		item.setContentSize(normalImage.getContentSize().width, normalImage.getContentSize().height);
		return item;
	}

	public String getSelector() {
		return selector_;
	}

	/** Calls the target's public method of the selector's name with this item as its argument. */
	public void activate() {
		try {
			target_.getClass().getMethod(selector_, Object.class).invoke(target_, this);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
