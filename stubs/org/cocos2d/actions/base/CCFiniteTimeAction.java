// Stand-in for the cocos2d-android engine, which no registry serves: an action takes its node
// straight to where it ends.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCFiniteTimeAction {
	public abstract void startWithTarget(CCNode target);
}
