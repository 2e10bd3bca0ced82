package com.syvinex.cocos2d;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.types.CGPoint;

/**
 * Makes the scene's buttons: a press calls target.selectorName(sender), and the tag tells buttons
 * that share a selector apart.
 */
public class SyvinexButton {
	public static CCMenuItemSprite getButtonItem(String image, CGPoint position, Object target, String selectorName) {
		SyvinexSprite pressedSprite = SyvinexSprite.sprite(image);
		// The pressed state shows the same image a little smaller.
		pressedSprite.setScale(0.9f);
		CCMenuItemSprite item = CCMenuItemSprite.item(SyvinexSprite.sprite(image), pressedSprite, target, selectorName);
		item.setPosition(position);
		return item;
	}

	public static CCMenuItemSprite getButtonItem(String image, CGPoint position, Object target, String selectorName,
			int tag) {
		CCMenuItemSprite item = getButtonItem(image, position, target, selectorName);
		item.setTag(tag);
		return item;
	}

	public static CCMenu getButtonMenu(CGPoint position, CCMenuItemSprite... items) {
		CCMenu menu = CCMenu.menu(items);
		menu.setPosition(position);
		return menu;
	}
}
