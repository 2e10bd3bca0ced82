/*
 * Starts the app the way a launcher would. It finds the launcher activity of this package through
 * the package manager and builds it with Robolectric. It then waits for the splash view to hide,
 * polling at most 100 times, 50 ms apart, which is about 5 s, and idling the main looper each
 * round. The test only prints what the scene shows and does not assert.
 */
package com.syvinex.syvinex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;

import com.sharkmobi.seasonfashion.R;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The app's start in its host here, Robolectric: the activity that the launcher intent resolves
 * to, on a 1280x720 landscape screen, once the splash has passed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class Start {
	public static ActivityController<? extends Activity> launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// Takes the first activity that resolves; get(0) throws if none does.
		ActivityInfo launcher = context.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo;
		// An explicit class name makes the intent go to that activity.
		intent.setClassName(launcher.packageName, launcher.name);
		ActivityController<? extends Activity> controller = Robolectric
				.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), intent).setup();
		View splash = controller.get().findViewById(R.id.splash);
		// The loop stops as soon as the splash is hidden; if the splash is still shown after 100
		// rounds, the controller is returned anyway.
		for (int i = 0; i < 100 && splash.getVisibility() == View.VISIBLE; i++) {
			// Real time passes between idles.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return controller;
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch().get();
		System.out.println("Started " + activity.getClass().getName() + ", splash "
				+ (activity.findViewById(R.id.splash).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
		// The same child indices as AppTestCase uses: the layer first, then the background and the
		// model inside it.
		CCNode layer = CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
		System.out.println("Background " + ((CCSprite) layer.getChildren().get(0)).getImage());
		for (CCNode part : layer.getChildren().get(1).getChildren()) {
			System.out.println("Model part " + ((CCSprite) part).getImage());
		}
		System.out.println("Music " + (SoundEngine.sharedEngine().isMusicPlaying() ? "on" : "off"));
	}
}
