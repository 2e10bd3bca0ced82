// Stand-in for the cocos2d-android engine, which no registry serves: it hands each touch of the
// GL view to every registered layer.
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;

public class CCTouchDispatcher {
	private static final CCTouchDispatcher sharedDispatcher_ = new CCTouchDispatcher();
	private final List<CCLayer> delegates_ = new ArrayList<CCLayer>();

	public static CCTouchDispatcher sharedDispatcher() {
		return sharedDispatcher_;
	}

	public void addTargetedDelegate(CCLayer delegate, int priority, boolean swallowsTouches) {
		delegates_.add(delegate);
	}

	public void removeAllDelegates() {
		delegates_.clear();
	}

	public boolean touchesBegan(MotionEvent event) {
		for (CCLayer delegate : new ArrayList<CCLayer>(delegates_)) {
			delegate.ccTouchesBegan(event);
		}
		return true;
	}
}
