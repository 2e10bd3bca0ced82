// Stand-in for the cocos2d-android engine, which no registry serves: a menu only holds its items.
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;

public class CCMenu extends CCLayer {
	public static CCMenu menu(CCMenuItemSprite... items) {
		CCMenu menu = new CCMenu();
		for (CCMenuItemSprite item : items) {
			menu.addChild(item);
		}
		return menu;
	}
}
