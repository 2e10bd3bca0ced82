/*
 * Checks the state right after launch: the hidden splash, the first background and first items at
 * their canvas places, an empty dress, and the playing music. It also checks the preloaded effect
 * and the requested ad. It then checks that pause and resume stop and start the music and the
 * director and report to analytics, and that music the player turned off stays off.
 */
package com.syvinex.syvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.AdView;
import com.sharkmobi.seasonfashion.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;

public class StartTest extends AppTestCase {
	@Test
	public void startShowsTheModelPlaysMusicAndRequestsAnAd() {
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.splash).getVisibility());
		assertEquals("model1/bg_1.jpg", background().getImage());
		assertEquals(1, lastsave(0));
		// makeup and body parts start with their first item, at their place on the canvas
		assertEquals("model1/eyes_1.png", part(10).getImage());
		assertEquals(110, lastsave(10));
		assertEquals(150, part(10).getPosition().x, 0);
		// The eyes' origin y of 200 counted down becomes 1000 - 200 = 800 on the 1000-high canvas.
		assertEquals(1000 - 200, part(10).getPosition().y, 0);
		assertEquals("model1/skin_1.png", part(50).getImage());
		assertEquals("model1/arms_1.png", part(51).getImage());
		// Skin 150 minus the offset of 50 gives arms item 100.
		assertEquals(100, lastsave(51));
		assertEquals("null.png", part(30).getImage());
		assertEquals(NONE, lastsave(30));
		assertTrue(SoundEngine.sharedEngine().isMusicPlaying());
		assertTrue(SoundEngine.sharedEngine().getPreloadedEffects().contains(R.raw.changeitem));
		LinearLayout adLayout = (LinearLayout) activity.findViewById(R.id.adView);
		assertNotNull(((AdView) adLayout.getChildAt(0)).getRequest());
	}

	@Test
	public void pauseAndResumeStopAndStartMusicDirectorAndTellAnalytics() {
		// The same list is read again after each call, so its last entry is the newest call.
		List<String> analytics = MobclickAgent.calls;
		controller.pause();
		assertFalse(SoundEngine.sharedEngine().isMusicPlaying());
		assertTrue(CCDirector.sharedDirector().getIsPaused());
		assertEquals("onPause", analytics.get(analytics.size() - 1));
		controller.resume();
		assertTrue(SoundEngine.sharedEngine().isMusicPlaying());
		assertFalse(CCDirector.sharedDirector().getIsPaused());
		assertEquals("onResume", analytics.get(analytics.size() - 1));

		// music the player turned off stays off
		press("soundCtrl", 1);
		// resumeSound checks whether the player left the music on, so the resume does not restart
		// it.
		controller.pause().resume();
		assertFalse(SoundEngine.sharedEngine().isMusicPlaying());
	}
}
