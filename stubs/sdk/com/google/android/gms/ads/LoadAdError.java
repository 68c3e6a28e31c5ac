// Stand-in for the Google Mobile Ads SDK (see README.md and STANDINS): not served here.
package com.google.android.gms.ads;

/** Given when a load gets no fill. */
public class LoadAdError extends AdError {
}
