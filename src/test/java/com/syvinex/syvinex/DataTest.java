/*
 * Checks model1's data and how grid taps change it: clear cells, the glow on the chosen item,
 * recorded lastsave ids, dress against top and bottom, the skin's linked part, lookups by id, and
 * the background cycle. It also checks what a second init does.
 */
package com.syvinex.syvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import com.syvinex.data.SyvinexData;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class DataTest extends AppTestCase {
	@Test
	public void categoryCellListsItsItemsWithAClearCellOutsideMakeup() {
		press("mainCateogryClick", 3);
		tapId(-30);
		// Category -30 lists the clear cell first, then its items in config order.
		assertEquals(Arrays.asList(NONE, 300, 301), cells());
		assertTrue(button("backClick", -1).getVisible());
		press("backClick", -1);
		press("mainCateogryClick", 1);
		tapId(-11);
		// Category -11 under main category 1 has no clear cell.
		assertEquals(Arrays.asList(120, 121), cells());
	}

	@Test
	public void itemShowsAtItsPlaceIsRecordedAndGlowsAndClearEmptiesThePart() {
		press("mainCateogryClick", 2);
		tapId(-20);
		// Both images are taken before the tap, so the comparisons below show what the tap
		// changed.
		Bitmap plain = cellImage(cells().indexOf(201)), other = cellImage(cells().indexOf(200));
		tapId(201);
		assertEquals("model1/hat_2.png", part(20).getImage());
		assertEquals(110, part(20).getPosition().x, 0);
		// With a 1000-high canvas and the sprite anchored at its top-left, an origin y of 90
		// counted down from the top becomes 1000 - 90 = 910 counted up.
		assertEquals(1000 - 90, part(20).getPosition().y, 0);
		assertEquals(201, lastsave(20));
		// the grid glows the chosen item alone
		assertFalse(plain.sameAs(cellImage(cells().indexOf(201))));
		assertTrue(other.sameAs(cellImage(cells().indexOf(200))));
		tapId(NONE);
		// Clearing shows the null.png image instead of removing the part.
		assertEquals("null.png", part(20).getImage());
		assertEquals(NONE, lastsave(20));
	}

	@Test
	public void dressTakesOffTopAndBottomAndTheyTakeOffTheDress() {
		press("mainCateogryClick", 3);
		tapId(-31);
		tapId(310);
		press("backClick", -1);
		tapId(-32);
		tapId(321);
		press("backClick", -1);
		tapId(-30);
		tapId(300);
		assertEquals("model1/dress_1.png", part(30).getImage());
		// Choosing the dress clears both the top and the bottom chosen before.
		assertEquals("null.png", part(31).getImage());
		assertEquals(NONE, lastsave(31));
		assertEquals("null.png", part(32).getImage());
		assertEquals(NONE, lastsave(32));
		press("backClick", -1);
		tapId(-32);
		tapId(320);
		assertEquals("model1/bottom_1.png", part(32).getImage());
		// A bottom in turn clears the dress.
		assertEquals("null.png", part(30).getImage());
		assertEquals(NONE, lastsave(30));
	}

	@Test
	public void skinItemAlsoSetsTheLinkedPart() {
		press("mainCateogryClick", -1);
		// Main category -1 lists skin items straight away; 151 minus a skin-linked offset of 50
		// gives the arms item 101.
		tapId(151);
		assertEquals("model1/skin_2.png", part(50).getImage());
		assertEquals(151, lastsave(50));
		assertEquals("model1/arms_2.png", part(51).getImage());
		assertEquals(101, lastsave(51));
	}

	@Test
	public void itemsAreFoundFirstByIdAndBackgroundsInACircle() {
		SyvinexData data = SyvinexData.sharedSyvinexData();
		assertEquals(110, data.get1stImageItemFromCategory(10).getItemId());
		assertEquals("bottom_2.png", data.getImageInfoByID(321).getItemName());
		assertEquals(1, data.getDefaultBackgroundImage().getItemId());
		for (int bg : new int[] { 2, 3, 1, 2 }) {
			// _bgIndex starts at 0, so the first call returns index 1 (id 2), then index 2 (id 3),
			// then (2 + 1) % 3 = 0 (id 1), then id 2 again.
			assertEquals(bg, data.getBgItemCircularly().getItemId());
		}
	}

	@Test
	public void aSecondInitReplacesTheFirstAndAMissingModelFails() throws IOException {
		SyvinexData data = SyvinexData.sharedSyvinexData();
		data.getBgItemCircularly();
		data.init(activity, "model1");
		// The categories are parsed afresh, so this is config.json's value rather than the 110 the
		// running scene had set.
		assertEquals(0, lastsave(10));
		// init reset _bgIndex to 0 after the step above, so the next background is id 2 again.
		assertEquals(2, data.getBgItemCircularly().getItemId());
		try {
			// init parses both files before assigning any field, so when this fails, model1 stays
			// loaded.
			data.init(activity, "model2");
			fail();
		} catch (IOException expected) {
		}
	}
}
