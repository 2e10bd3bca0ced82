package com.syvinex.unlock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.sharkmobi.seasonfashion.R;

/**
 * Keeps the app locked until the player installs the sponsored app that the unlock poster offers.
 * Both whether the bonus waits for that install and the unlock itself are kept in the app's
 * preferences, so they last across starts.
 */
public class Unlock {
	private static final String PREFS_NAME = "unlock";
	private static final String KEY_UNLOCKED = "unlocked";
	private static final String KEY_BONUS_WAITING = "bonusWaiting";

	private static Unlock sharedUnlock = null;

	private Context context;
	private WebView redirectWebView;
	private UnlockSuccedListener succUnlockedListener;
	private final InstallBonus installBonus = new InstallBonus(this);

	/** Every call hands over the current activity and its WebView for the sponsor's page. */
	public static Unlock getSharedUnlock(Context context, WebView redirectWebView) {
		if (sharedUnlock == null) {
			sharedUnlock = new Unlock();
		}
		sharedUnlock.context = context;
		sharedUnlock.redirectWebView = redirectWebView;
		return sharedUnlock;
	}

	public boolean hasUnlocked() {
		return getPrefs().getBoolean(KEY_UNLOCKED, false);
	}

	public void showUnlockPoster() {
		new AlertDialog.Builder(context).setTitle("Unlock all items")
				.setMessage("Install a free sponsored app to unlock all items.")
				.setNegativeButton("Later", null)
				.setPositiveButton("Get it free", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						redirectWebView.loadUrl(context.getString(R.string.unlock_offer_url));
						getPrefs().edit().putBoolean(KEY_BONUS_WAITING, true).commit();
					}
				}).show();
	}

	public InstallBonus getInstallBonus() {
		return installBonus;
	}

	public void setSuccUnlockedListener(UnlockSuccedListener listener) {
		succUnlockedListener = listener;
	}

	boolean isBonusWaiting() {
		return getPrefs().getBoolean(KEY_BONUS_WAITING, false);
	}

	Context getContext() {
		return context;
	}

	void unlockApp(int reward) {
		getPrefs().edit().putBoolean(KEY_UNLOCKED, true).putBoolean(KEY_BONUS_WAITING, false).commit();
		if (succUnlockedListener != null) {
			succUnlockedListener.didUserUnlockedApp(reward);
		}
	}

	private SharedPreferences getPrefs() {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
