// Stand-in for the Google Mobile Ads SDK (see README.md and STANDINS): not served here.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
