// Stand-in for the cocos2d-android engine, which no registry serves: only what this project calls.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCFiniteTimeAction {
	private CGPoint endPosition_;

	public static CCMoveTo action(float duration, CGPoint position) {
		CCMoveTo move = new CCMoveTo();
		move.endPosition_ = position;
		return move;
	}

	@Override
	public void startWithTarget(CCNode target) {
		target.setPosition(endPosition_);
	}
}
