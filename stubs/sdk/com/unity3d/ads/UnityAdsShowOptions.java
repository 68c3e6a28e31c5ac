// Stand-in for Unity Ads (see README.md and STANDINS): not served here.
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
