package com.syvinex.unlock;

/**
 * Told when the player has unlocked the app, with the reward earned.
 */
public interface UnlockSuccedListener {
	void didUserUnlockedApp(int reward);
}
