// Stand-in for the AdMob ad service, which is not rebuilt: a request carries nothing.
package com.google.ads;

public class AdRequest {
}
