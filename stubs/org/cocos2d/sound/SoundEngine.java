// Stand-in for the cocos2d-android engine's sound, a device that is not rebuilt: it plays nothing
// but keeps what was preloaded, the effects played and whether the music plays.
package org.cocos2d.sound;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SoundEngine {
	private static final SoundEngine sharedEngine_ = new SoundEngine();
	private final Set<Integer> preloadedEffects_ = new HashSet<Integer>();
	private final List<Integer> playedEffects_ = new ArrayList<Integer>();
	private boolean isMusicPlaying_;

	public static SoundEngine sharedEngine() {
		return sharedEngine_;
	}

	public void preloadEffect(Context context, int resId) {
		preloadedEffects_.add(resId);
	}

	public void playEffect(Context context, int resId) {
		playedEffects_.add(resId);
	}

	public void playSound(Context context, int resId, boolean loop) {
		isMusicPlaying_ = true;
	}

	public void pauseSound() {
		isMusicPlaying_ = false;
	}

	public void resumeSound() {
		isMusicPlaying_ = true;
	}

	public Set<Integer> getPreloadedEffects() {
		return preloadedEffects_;
	}

	public List<Integer> getPlayedEffects() {
		return playedEffects_;
	}

	public boolean isMusicPlaying() {
		return isMusicPlaying_;
	}
}
