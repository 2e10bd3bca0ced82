package com.syvinex.unlock;

import android.content.pm.PackageManager;

import com.sharkmobi.seasonfashion.R;

/**
 * Unlocks the app once the player, having accepted the unlock poster, has installed the sponsored
 * app. It checks on every interaction the app reports.
 */
public class InstallBonus {
	/** One install unlocks every item. */
	private static final int INSTALL_REWARD = 1;
	private final Unlock unlock;

	InstallBonus(Unlock unlock) {
		this.unlock = unlock;
	}

	public void onInteraction() {
		if (unlock.isBonusWaiting() && isSponsoredAppInstalled()) {
			unlock.unlockApp(INSTALL_REWARD);
		}
	}

	private boolean isSponsoredAppInstalled() {
		try {
			unlock.getContext().getPackageManager()
					.getPackageInfo(unlock.getContext().getString(R.string.unlock_app_package), 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
