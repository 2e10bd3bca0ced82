// Stand-in for the cocos2d-android engine, which no registry serves: a touch-enabled layer gets
// the touches that the GL view receives.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
	private boolean isTouchEnabled_;

	public void setIsTouchEnabled(boolean enabled) {
		isTouchEnabled_ = enabled;
	}

	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}

	/** Returns whether the touch was claimed; a plain layer claims none. */
	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	@Override
	public void onEnter() {
		if (isTouchEnabled_) {
			registerWithTouchDispatcher();
		}
		super.onEnter();
	}
}
