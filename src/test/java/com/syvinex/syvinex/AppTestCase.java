/*
 * Base class for the app's Robolectric tests. Before each test it launches the app through
 * Start.launch and keeps the controller and the activity. Its helpers reach the running scene's
 * layer, background, model and model parts by child index, and find menu buttons by selector and
 * tag. They also read and tap the grid's cells. Each press or tap ends by idling the main looper,
 * so the work it queues is done before a test asserts.
 */
package com.syvinex.syvinex;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.GridView;

import com.sharkmobi.seasonfashion.R;
import com.syvinex.cocos2d.SyvinexLayer;
import com.syvinex.data.SyvinexData;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Starts the app as Start does and drives it through its grid and its scene's buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public abstract class AppTestCase {
	/**
	 * The id a category's lastsave holds when it shows no item, as DATALastsave gives it; the grid
	 * also lists it as the cell that clears a part.
	 */
	static final int NONE = 354821;
	ActivityController<Dressupcocos> controller;
	Dressupcocos activity;

	/**
	 * Generics are erased, so this cast cannot fail itself; if the launcher activity were not a
	 * Dressupcocos, the assignment to activity would throw.
	 */
	@SuppressWarnings("unchecked")
	@Before
	public void startApp() throws Exception {
		controller = (ActivityController<Dressupcocos>) Start.launch();
		activity = controller.get();
	}

	static void idle() {
		// Runs the tasks queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static SyvinexLayer layer() {
		// The tests rely on the layer being the scene's first child, with the background as its
		// child 0 and the model as its child 1.
		return (SyvinexLayer) CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	static CCSprite background() {
		return (CCSprite) layer().getChildren().get(0);
	}

	static CCSprite model() {
		return (CCSprite) layer().getChildren().get(1);
	}

	/** The model part of that category; parts are drawn in getPartsOrder's order. */
	static CCSprite part(int cateId) {
		// indexOf gives -1 for a category missing from getPartsOrder, and get(-1) then throws.
		return (CCSprite) model().getChildren().get(SyvinexData.sharedSyvinexData().getPartsOrder().indexOf(cateId));
	}

	static int lastsave(int cateId) {
		return SyvinexData.sharedSyvinexData().getLastsaveMap().get(cateId).getLastSaveID();
	}

	/**
	 * Searches depth-first and returns the first item, in child order, that matches both selector
	 * and tag, since several buttons share a selector; it returns null if none does, and press
	 * would then throw.
	 */
	static CCMenuItemSprite button(CCNode node, String selector, int tag) {
		for (CCNode child : node.getChildren()) {
			if (child instanceof CCMenuItemSprite && ((CCMenuItemSprite) child).getSelector().equals(selector)
					&& child.getTag() == tag) {
				return (CCMenuItemSprite) child;
			}
			CCMenuItemSprite found = button(child, selector, tag);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static CCMenuItemSprite button(String selector, int tag) {
		return button(CCDirector.sharedDirector().getRunningScene(), selector, tag);
	}

	/** Presses the scene's button, as a touch on it would. */
	static void press(String selector, int tag) {
		// activate calls the item's selector on its target with the item as sender, without any
		// touch geometry.
		button(selector, tag).activate();
		idle();
	}

	GridView grid() {
		return (GridView) activity.findViewById(R.id.gridview);
	}

	SyvinexIconsAdapter adapter() {
		return (SyvinexIconsAdapter) grid().getAdapter();
	}

	List<Integer> cells() {
		List<Integer> ids = new ArrayList<Integer>();
		// Collects the cell ids in adapter order, so a list's index is the cell's position.
		for (int i = 0; i < adapter().getCount(); i++) {
			ids.add(adapter().getItemIDbyIndex(i));
		}
		return ids;
	}

	/** Taps the grid's cell at that position. */
	void tap(int position) {
		// The cell view is built afresh for each tap, and its position also serves as the row id.
		grid().performItemClick(adapter().getView(position, null, grid()), position, position);
		idle();
	}

	/** The image a grid cell shows, with its lock or glow. */
	Bitmap cellImage(int position) {
		// The casts assume each cell is an ImageView showing a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) adapter().getView(position, null, grid())).getDrawable()).getBitmap();
	}

	void tapId(int id) {
		// The id must be in the grid; otherwise indexOf gives -1 and that position is tapped.
		tap(cells().indexOf(id));
	}
}
