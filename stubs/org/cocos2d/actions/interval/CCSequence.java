// Stand-in for the cocos2d-android engine, which no registry serves: only what this project calls.
package org.cocos2d.actions.interval;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCFiniteTimeAction {
	private final List<CCFiniteTimeAction> actions_ = new ArrayList<CCFiniteTimeAction>();

	public static CCSequence actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest) {
		CCSequence sequence = new CCSequence();
		sequence.actions_.add(first);
		sequence.actions_.addAll(Arrays.asList(rest));
		return sequence;
	}

	@Override
	public void startWithTarget(CCNode target) {
		// Starts all actions at once, not one after another as in cocos2d.
		for (CCFiniteTimeAction action : actions_) {
			action.startWithTarget(target);
		}
	}
}
