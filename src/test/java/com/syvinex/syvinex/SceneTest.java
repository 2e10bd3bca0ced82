/*
 * Drives the scene through its menu buttons and through direct layer calls. It covers
 * main-category buttons that open the grid, back navigation, the show and replay mode, and the
 * camera. It also covers reset, the music buttons and the exit dialog. Sounds are checked through
 * the last effect played, and the button container is taken as the layer's child 3.
 */
package com.syvinex.syvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import com.sharkmobi.seasonfashion.R;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SceneTest extends AppTestCase {
	static int lastEffect() {
		List<Integer> effects = SoundEngine.sharedEngine().getPlayedEffects();
		// Throws if no effect has been played yet.
		return effects.get(effects.size() - 1);
	}

	static CCNode buttonContainer() {
		return layer().getChildren().get(3);
	}

	@Test
	public void dressButtonOpensItsCategoriesAndTheDressUpView() {
		press("mainCateogryClick", 3);
		assertEquals(View.VISIBLE, grid().getVisibility());
		assertEquals(new HashSet<Integer>(Arrays.asList(-30, -31, -32)), new HashSet<Integer>(cells()));
		// The dress-up view fits the 1000-high canvas into 95% of the 720 screen height: 720 *
		// 0.95 / 1000 = 0.684.
		assertEquals(720 * 0.95f / 1000, model().getScale(), 1e-4);
		// The main-category buttons are hidden through their shared parent menu.
		assertFalse(button("mainCateogryClick", 3).getParent().getVisible());
		assertTrue(button("backToMainCateClick", -1).getVisible());
		assertEquals(R.raw.btnclick, lastEffect());
	}

	@Test
	public void backgroundAndSkinButtonsListTheirItemsAtOnce() {
		press("mainCateogryClick", 0);
		// The background button lists its items with no subcategory step.
		assertEquals(Arrays.asList(1, 2, 3), cells());
		tapId(3);
		assertEquals("model1/bg_3.jpg", background().getImage());

		press("mainCateogryClick", -1);
		// Compared as a set, as the order of these cells is not asserted.
		assertEquals(new HashSet<Integer>(Arrays.asList(150, 151, 152)), new HashSet<Integer>(cells()));
		tapId(152);
		assertEquals("model1/skin_3.png", part(50).getImage());
	}

	@Test
	public void backGoesToTheMainCategoryThenToTheMainMenu() {
		press("mainCateogryClick", 1);
		tapId(-10);
		press("backClick", -1);
		// Back from an item list returns to the subcategories and hides itself there.
		assertEquals(new HashSet<Integer>(Arrays.asList(-10, -11)), new HashSet<Integer>(cells()));
		assertFalse(button("backClick", -1).getVisible());
		press("backToMainCateClick", -1);
		assertEquals(View.INVISIBLE, grid().getVisibility());
		// The second back leaves the grid and shows the main-category buttons again.
		assertTrue(button("mainCateogryClick", 1).getParent().getVisible());
		assertFalse(button("backToMainCateClick", -1).getVisible());
	}

	@Test
	public void showCentresTheModelAndReplayPutsAllBack() {
		press("mainCateogryClick", 1);
		float containerX = buttonContainer().getPosition().x, modelX = model().getPosition().x;
		float cameraX = layer().getChildren().get(2).getPosition().x;
		press("showAndReplay", 1);
		// A 400-wide canvas at scale 0.684 is 273.6 wide, so centring it on 1280 puts its left
		// edge at (1280 - 273.6) / 2 = 503.2.
		float modelWidth = 400 * 720 * 0.95f / 1000;
		assertEquals(View.INVISIBLE, grid().getVisibility());
		// Show moves the button container to x 1280, and child 2 shifts 280 to the left.
		assertEquals(1280, buttonContainer().getPosition().x, 0.01);
		assertEquals((1280 - modelWidth) / 2, model().getPosition().x, 0.01);
		assertEquals(cameraX - 280, layer().getChildren().get(2).getPosition().x, 0.01);
		assertTrue(button("showAndReplay", -1).getVisible());
		assertFalse(button("showAndReplay", 1).getVisible());

		// Replay must restore the positions exactly, hence the zero tolerance.
		press("showAndReplay", -1);
		assertEquals(containerX, buttonContainer().getPosition().x, 0);
		assertEquals(modelX, model().getPosition().x, 0);
		assertEquals(cameraX, layer().getChildren().get(2).getPosition().x, 0);
		assertTrue(button("showAndReplay", 1).getVisible());
		assertTrue(button("mainCateogryClick", 1).getParent().getVisible());
	}

	@Test
	public void cameraSavesThePictureAndSaysSo() {
		press("cameraClick", -1);
		assertEquals(R.raw.takepic, lastEffect());
		File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		// Names are "syvinex" plus the current milliseconds, which keep the same digit count, so a
		// name sort puts the newest picture last.
		Arrays.sort(pictures);
		Bitmap picture = BitmapFactory.decodeFile(pictures[pictures.length - 1].getPath());
		assertEquals(1280, picture.getWidth());
		// The saved picture is the full 1280 width but 200 short of the 720 height.
		assertEquals(720 - 200, picture.getHeight());
		// The toast is posted through the activity's handler, which the idle in press has run.
		assertEquals("Image has been saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resetPutsEveryPartBack() {
		press("mainCateogryClick", 3);
		tapId(-30);
		tapId(301);
		press("backClick", -1);
		press("mainCateogryClick", 1);
		tapId(-10);
		tapId(111);
		press("resetClick", -1);
		// Reset clears the dress and puts the eyes back to their first item.
		assertEquals("null.png", part(30).getImage());
		assertEquals(NONE, lastsave(30));
		assertEquals("model1/eyes_1.png", part(10).getImage());
		assertEquals(110, lastsave(10));
	}

	@Test
	public void soundButtonsStopAndStartTheMusic() {
		press("soundCtrl", 1);
		assertFalse(SoundEngine.sharedEngine().isMusicPlaying());
		// The two sound buttons swap visibility, so only one shows at a time.
		assertFalse(button("soundCtrl", 1).getVisible());
		assertTrue(button("soundCtrl", -1).getVisible());
		press("soundCtrl", -1);
		assertTrue(SoundEngine.sharedEngine().isMusicPlaying());
		assertTrue(button("soundCtrl", 1).getVisible());
		assertFalse(button("soundCtrl", -1).getVisible());
	}

	@Test
	public void exitAsksFirstAndOnlyYesFinishes() {
		press("exitSyvinexClick", -1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure to start over and pick up a new model?",
				shadowOf(dialog).getMessage().toString());
		// Only the negative button is pressed here, so the activity must keep running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());

		// The back key brings up the same exit dialog.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void layerCallsStepBackgroundsOpenCategoriesDressAndShowTheGrid() {
		for (int bg : new int[] { 2, 3, 1 }) {
			// Each call steps to the next background and records its id in category 0's lastsave.
			layer().changeBgClick(null);
			assertEquals("model1/bg_" + bg + ".jpg", background().getImage());
			assertEquals(bg, lastsave(0));
		}
		CCNode sender = new CCNode();
		sender.setTag(-10);
		// A negative tag opens that subcategory, as a subcategory cell would.
		layer().scrollItemClick(sender);
		assertTrue(button("backClick", -1).getVisible());
		// A positive tag chooses that item.
		sender.setTag(112);
		layer().scrollItemClick(sender);
		assertEquals("model1/eyes_3.png", part(10).getImage());
		layer().showScrollview();
		// Direct layer calls are not followed by an idle as press is, so the test idles here
		// before checking the grid.
		idle();
		assertEquals(View.VISIBLE, grid().getVisibility());
	}
}
