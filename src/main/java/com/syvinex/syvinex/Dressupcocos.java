/*
 * Hosts the dress-up screen: a cocos2d GL scene for the chosen model, an icon grid pinned near the
 * right edge, a banner ad and a splash overlay. changeMainCateGridview creates the grid's adapter
 * when a category runnable first runs. Clicks on the grid are forwarded to the GL view as
 * synthetic ACTION_DOWN touches whose coordinates carry category or item ids. The public runnables
 * are posted to cwjHandler so view changes run on the thread that built the activity. Lifecycle
 * callbacks pause and resume sound, the director and analytics together, and onResume wires the
 * unlock listener that refreshes lock overlays.
 */
package com.syvinex.syvinex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syvinex.cocos2d.SyvinexLayer;
import com.syvinex.data.SyvinexData;
import com.syvinex.unlock.Unlock;
import com.syvinex.unlock.UnlockSuccedListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.sharkmobi.seasonfashion.R;
import com.umeng.analytics.MobclickAgent;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

public class Dressupcocos extends Activity {
	private GridView _thumbGridView = null;
	private Unlock unlock;
	private WebView revMobRedirectWebView;

	/**
	 * Created while the activity is constructed, so it is bound to the main looper and anything
	 * posted here may touch views.
	 */
	public final Handler cwjHandler = new Handler();
	public final Runnable popupSavedToast = new Runnable() {
		public void run() {
			Toast.makeText(getApplicationContext(), "Image has been saved", Toast.LENGTH_SHORT).show();
		}
	};
	public final Runnable exitApp = new Runnable() {
		public void run() {
			// Reuses the back-key branch, which never reads the event, so passing null simply
			// brings up the exit confirmation dialog.
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	};

	public final Runnable showMainCateSkin = new Runnable() {
		public void run() {
			// Minus one is the skin case, 0 is background, and every other value lists a main
			// category; see changeMainCateGridview.
			changeMainCateGridview(-1);
		}
	};
	public final Runnable showMainCateMakeup = new Runnable() {
		public void run() {
			changeMainCateGridview(1);
		}
	};
	public final Runnable showMainCateAccessory = new Runnable() {
		public void run() {
			changeMainCateGridview(2);
		}
	};
	public final Runnable showMainCateSyvinex = new Runnable() {
		public void run() {
			changeMainCateGridview(3);
		}
	};
	public final Runnable showMainCateBackground = new Runnable() {
		public void run() {
			changeMainCateGridview(0);
		}
	};

	public final Runnable showGridView = new Runnable() {
		public void run() {
			// The grid starts invisible at the end of onCreate; posting this reveals it.
			_thumbGridView.setVisibility(View.VISIBLE);
		}
	};

	public final Runnable hideGridView = new Runnable() {
		public void run() {
			_thumbGridView.setVisibility(View.INVISIBLE);
		}
	};

	public final Runnable refreshGridView = new Runnable() {
		public void run() {
			SyvinexIconsAdapter syvinexIconsAdapter = (SyvinexIconsAdapter) _thumbGridView.getAdapter();
			if (syvinexIconsAdapter != null) {
				syvinexIconsAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Posted by the unlock listener set in onResume; rereads the unlock status into the adapter so
	 * locked cells redraw without overlays, and does nothing while no category has created the
	 * adapter yet.
	 */
	private final Runnable refreshLockStatus = new Runnable() {
		@Override
		public void run() {
			SyvinexIconsAdapter syvinexIconsAdapter = (SyvinexIconsAdapter) _thumbGridView.getAdapter();
			if (syvinexIconsAdapter != null) {
				syvinexIconsAdapter.refreshLockState();
				syvinexIconsAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		// Hides the splash after a two-second background wait; see initCCSence.
		new initCCSence().execute();

		AdView adView = new AdView(this, AdSize.SMART_BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		LinearLayout layout = (LinearLayout) findViewById(R.id.adView);
		layout.addView(adView);

		AdRequest adRequest = new AdRequest();

		adView.loadAd(adRequest);

		// Create a webview for RevMob's redirect page feature
		revMobRedirectWebView = new WebView(this);

		// Get and set up the shared unlock service
		unlock = Unlock.getSharedUnlock(this, revMobRedirectWebView);

		CCGLSurfaceView mGLSurfaceView = new CCGLSurfaceView(this);
		LinearLayout syvinexStage = (LinearLayout) findViewById(R.id.syvinexStage);

		syvinexStage.addView(mGLSurfaceView);
		syvinexStage.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));
		syvinexStage.layout(0, 0, syvinexStage.getWidth(), syvinexStage.getHeight());

		// Falls back to the first model name resource when the launching intent carries no
		// selection.
		String modelName = getIntent().getStringExtra("sel_model_name");
		if (null == modelName) {
			modelName = getResources().getString(R.string.model1);
		}

		// The GL view must be attached before the director runs a scene; an interval of 1/60
		// targets 60 frames per second.
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);
		CCDirector.sharedDirector().setDeviceOrientation(1);
		CCDirector.sharedDirector().setDisplayFPS(false);
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 60.0f);

		CCScene ccs = SyvinexLayer.scene(modelName);
		CCDirector.sharedDirector().runWithScene(ccs);

		// Grid view on the right side of the screen for icon change
		final Display currentDisplay = getWindowManager().getDefaultDisplay();
		// All sizes derive from display height. With height 720: icon width 720*0.4*0.325 = 93.6,
		// grid height 475.2, zone 93.6*5.5*0.85 = 437.58, vertical spacing (475.2-437.58)/5.5 ≈
		// 6.8 truncated to 6, top edge 201.6 and left edge width minus 100.8.
		final float gridImageAreaWidth = currentDisplay.getHeight() * 0.4f;
		final float gridIconWidth = gridImageAreaWidth * 0.325f;

		float gridZoneWidth = gridIconWidth * 5.5f * 0.85f;
		final float gridImageAreaHeight = currentDisplay.getHeight() * 0.66f;
		final float gridLeftEdge = currentDisplay.getWidth() - currentDisplay.getHeight() * 0.14f;
		final float gridTopEdge = currentDisplay.getHeight() * 0.28f;

		float gridVerticalSpacing = (gridImageAreaHeight - gridZoneWidth) / 5.5f;

		_thumbGridView = (GridView) findViewById(R.id.gridview);

		// AbsoluteLayout params are width, height, x and y, each truncated from the floats above.
		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams((int) gridIconWidth,
				(int) gridImageAreaHeight, (int) gridLeftEdge, (int) gridTopEdge);
		_thumbGridView.setLayoutParams(layoutParams);

		_thumbGridView.setVerticalSpacing((int) gridVerticalSpacing);

		_thumbGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// Every tap reports interaction to the install bonus before it is handled,
				// including taps on locked cells.
				unlock.getInstallBonus().onInteraction();
				SyvinexIconsAdapter syvinexIconsAdapter = (SyvinexIconsAdapter) _thumbGridView.getAdapter();

				// Negative IDs are categories, the rest are items
				Integer cellID = syvinexIconsAdapter.getItemIDbyIndex(position);
				// Category cells carry the negated category id, so cellID -7 opens category 7: the
				// grid switches to its items and the GL view receives a touch at x = -7, y = 1.
				if (cellID < 0) {

					Integer cateID = -cellID;
					syvinexIconsAdapter.setCateSourceItems(cateID);
					syvinexIconsAdapter.notifyDataSetChanged();

					CCDirector.sharedDirector()
							.getOpenGLView()
							.dispatchTouchEvent(
									MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
											MotionEvent.ACTION_DOWN, -cateID, 1, 0));

				} else if (position > 4 && !unlock.hasUnlocked()) {
					// Positions 0 to 4 are free; any later position shows the unlock poster
					// instead, matching the lock overlay the adapter draws.
					unlock.showUnlockPoster();
				} else {
					// Item ids travel as y = -cellID with x fixed at 1, so item 12 becomes a touch
					// at (1, -12).
					syvinexIconsAdapter.notifyDataSetChanged();
					CCDirector.sharedDirector()
							.getOpenGLView()
							.dispatchTouchEvent(
									MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
											MotionEvent.ACTION_DOWN, 1, -cellID, 0));

				}
			}
		});

		// Stays hidden until showGridView is posted.
		_thumbGridView.setVisibility(View.INVISIBLE);

	}

	/**
	 * Builds the adapter on first use with the same icon width as onCreate; its constructor fills
	 * a main-category list that the branches below may replace. Id 0 loads category 0's items and
	 * sends a touch at (0, 1); -1 loads category 50 and sends (-50, 1); any other id lists that
	 * main category's cells.
	 */
	private void changeMainCateGridview(Integer selectedCateId) {

		SyvinexIconsAdapter syvinexIconsAdapter = (SyvinexIconsAdapter) _thumbGridView.getAdapter();

		if (syvinexIconsAdapter == null) {
			Display currentDisplay = getWindowManager().getDefaultDisplay();
			float gridIconWidth = currentDisplay.getHeight() * 0.4f * 0.325f;

			syvinexIconsAdapter = new SyvinexIconsAdapter(this, selectedCateId, gridIconWidth, unlock);

			_thumbGridView.setAdapter(syvinexIconsAdapter);

		}

		if (selectedCateId==0) {
			syvinexIconsAdapter.setCateSourceItems(0);
			CCDirector.sharedDirector()
			.getOpenGLView()
			.dispatchTouchEvent(
					MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
							MotionEvent.ACTION_DOWN, 0, 1, 0));
		}else if (selectedCateId==-1) {
			syvinexIconsAdapter.setCateSourceItems(50);
			CCDirector.sharedDirector()
			.getOpenGLView()
			.dispatchTouchEvent(
					MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
							MotionEvent.ACTION_DOWN, -50, 1, 0));
		} else {
			
			syvinexIconsAdapter.setMainCateSourceItems(selectedCateId);

		}
		
		syvinexIconsAdapter.notifyDataSetChanged();

	}

	/**
	 * The sleep only delays removing the splash, and an interrupt just ends it early;
	 * onPostExecute runs on the main thread, so it may change the view.
	 */
	private class initCCSence extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			LinearLayout syvinexSplash = (LinearLayout) findViewById(R.id.splash);
			syvinexSplash.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Sound, director and analytics are paused here and resumed in the same order in onResume.
		SyvinexData.sharedSyvinexData().pauseSound();
		CCDirector.sharedDirector().pause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		SyvinexData.sharedSyvinexData().resumeSound();
		CCDirector.sharedDirector().resume();
		MobclickAgent.updateOnlineConfig(this);
		MobclickAgent.onResume(this);

		// Fetched again on each resume with a fresh listener; the callback posts to cwjHandler so
		// the adapter refresh runs on the main thread whatever thread reports the unlock.
		unlock = Unlock.getSharedUnlock(this, revMobRedirectWebView);
		unlock.setSuccUnlockedListener(new UnlockSuccedListener() {
			@Override
			public void didUserUnlockedApp(int reward) {
				cwjHandler.post(refreshLockStatus);
			}

		});
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Ends the shared director together with the activity.
		CCDirector.sharedDirector().end();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Back is always consumed: it asks for confirmation, YES finishes the activity and Cancel
		// lets the dialog close by itself.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			new AlertDialog.Builder(this).setTitle("Exit").setMessage("Are you sure to start over and pick up a new model?")
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setPositiveButton("YES", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
					}).show();

			result = true;

		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

}
