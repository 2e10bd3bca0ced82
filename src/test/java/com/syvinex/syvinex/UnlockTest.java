/*
 * Checks that cell five of the category reached by openEyes is drawn in the lock colour, and that
 * tapping it only shows a new dialog, whichever button closes that dialog. Once the
 * unlock_app_package package is installed in Robolectric's package manager, a tap selects the item
 * and the cell stays unlocked after startApp().
 */
package com.syvinex.syvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.sharkmobi.seasonfashion.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class UnlockTest extends AppTestCase {
	static final int LOCK_COLOUR = 0xFFB71C1C;

	/**
	 * Samples the middle pixel, such as (50, 40) of a 100 by 80 image, which is where a locked
	 * cell shows the lock colour.
	 */
	int cellCentre(int position) {
		Bitmap image = cellImage(position);
		return image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
	}

	void openEyes() {
		press("mainCateogryClick", 1);
		tapId(-10);
	}

	/** Taps the locked cell; the poster opens and nothing changes. */
	AlertDialog tapLockedCell() {
		// Read before the tap so that assertNotSame proves this tap showed a fresh dialog.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		tap(5);
		assertEquals(110, lastsave(10));
		assertEquals("model1/eyes_1.png", part(10).getImage());
		AlertDialog poster = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(before, poster);
		assertTrue(poster.isShowing());
		return poster;
	}

	@Test
	public void cellsPastFourAreLockedAndOpenThePoster() {
		openEyes();
		assertNotEquals(LOCK_COLOUR, cellCentre(4));
		assertEquals(LOCK_COLOUR, cellCentre(5));
		tapLockedCell().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		tapLockedCell();
	}

	@Test
	public void installingTheSponsoredAppUnlocksForGood() throws Exception {
		openEyes();
		tapLockedCell().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// accepted but not installed: still locked
		tapLockedCell();

		PackageInfo sponsored = new PackageInfo();
		sponsored.packageName = activity.getString(R.string.unlock_app_package);
		shadowOf(activity.getPackageManager()).installPackage(sponsored);
		// Read before tapping, because once the cell is unlocked, slot 10 must hold this cell's
		// item.
		int item = cells().get(5);
		tap(5);
		assertEquals(item, lastsave(10));
		assertNotEquals(LOCK_COLOUR, cellCentre(5));

		// The unlock must also hold for a newly started app.
		startApp();
		openEyes();
		assertNotEquals(LOCK_COLOUR, cellCentre(5));
	}
}
