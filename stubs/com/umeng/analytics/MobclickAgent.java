// Stand-in for the Umeng analytics service, which is not rebuilt: it only records the calls.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
	/** The calls so far, each as its method name. */
	public static final List<String> calls = new ArrayList<String>();

	public static void onResume(Context context) {
		calls.add("onResume");
	}

	public static void onPause(Context context) {
		calls.add("onPause");
	}

	public static void updateOnlineConfig(Context context) {
		calls.add("updateOnlineConfig");
	}
}
