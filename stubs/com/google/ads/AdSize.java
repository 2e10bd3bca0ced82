// Stand-in for the AdMob ad service, which is not rebuilt: only what this project calls.
package com.google.ads;

public enum AdSize {
	SMART_BANNER
}
