package com.syvinex.data;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sharkmobi.seasonfashion.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

/**
 * The model that is loaded, from the info.json and config.json files of its folder under assets/,
 * and the game's sounds. Item ids are unique across categories.
 */
public class SyvinexData {
	/** What config.json holds; items are listed per category id, the first one first. */
	private static class Config {
		private HashMap<Integer, DATALastsave> categories;
		private List<Integer> partsOrder;
		private HashMap<Integer, List<DATABody>> items;
	}

	private static final SyvinexData _sharedSyvinexData = new SyvinexData();

	private String _modelName;
	private DATAInfo _info;
	private Config _config;
	/** Index in category 0 of the background getBgItemCircularly gave last; the default is 0. */
	private int _bgIndex;
	/** The activity whose start began the music, and whether the player has it on. */
	private Activity _musicActivity;
	private boolean _musicOn;

	public static SyvinexData sharedSyvinexData() {
		return _sharedSyvinexData;
	}

	/** Loads the model of that asset folder, replacing the one loaded before. */
	public void init(Activity activity, String modelName) throws IOException {
		DATAInfo info = parse(activity, modelName + "/info.json", DATAInfo.class);
		Config config = parse(activity, modelName + "/config.json", Config.class);
		_modelName = modelName;
		_info = info;
		_config = config;
		_bgIndex = 0;
	}

	private static <T> T parse(Activity activity, String path, Class<T> type) throws IOException {
		Reader reader = new InputStreamReader(activity.getAssets().open(path), "UTF-8");
		try {
			return new Gson().fromJson(reader, type);
		} catch (JsonParseException e) {
			throw new IOException("cannot parse " + path, e);
		} finally {
			reader.close();
		}
	}

	public String getModelName() {
		return _modelName;
	}

	public DATAInfo getInfo() {
		return _info;
	}

	public HashMap<Integer, DATALastsave> getLastsaveMap() {
		return _config.categories;
	}

	public List<Integer> getPartsOrder() {
		return _config.partsOrder;
	}

	public HashMap<Integer, DATABody> getImageFromCategory(Integer cateId) {
		HashMap<Integer, DATABody> images = new HashMap<Integer, DATABody>();
		for (DATABody body : _config.items.get(cateId)) {
			images.put(body.getItemId(), body);
		}
		return images;
	}

	public DATABody get1stImageItemFromCategory(Integer cateId) {
		return _config.items.get(cateId).get(0);
	}

	public DATABody getImageInfoByID(Integer itemId) {
		for (List<DATABody> bodies : _config.items.values()) {
			for (DATABody body : bodies) {
				if (body.getItemId() == itemId) {
					return body;
				}
			}
		}
		return null;
	}

	public DATABody getDefaultBackgroundImage() {
		return get1stImageItemFromCategory(0);
	}

	public DATABody getBgItemCircularly() {
		List<DATABody> backgrounds = _config.items.get(0);
		_bgIndex = (_bgIndex + 1) % backgrounds.size();
		return backgrounds.get(_bgIndex);
	}

	public void playSoundEffect(int resId) {
		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), resId);
	}

	/** The first call of each start begins the looping music; later ones pause or resume it. */
	public void toggleBgMusic() {
		Activity activity = CCDirector.sharedDirector().getActivity();
		if (activity != _musicActivity) {
			_musicActivity = activity;
			_musicOn = true;
			SoundEngine.sharedEngine().playSound(activity, R.raw.game, true);
		} else if (_musicOn) {
			_musicOn = false;
			SoundEngine.sharedEngine().pauseSound();
		} else {
			_musicOn = true;
			SoundEngine.sharedEngine().resumeSound();
		}
	}

	public void pauseSound() {
		SoundEngine.sharedEngine().pauseSound();
	}

	/** Leaves the music off when the player turned it off. */
	public void resumeSound() {
		if (_musicOn) {
			SoundEngine.sharedEngine().resumeSound();
		}
	}
}
