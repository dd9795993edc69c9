// Stand-in for the Unity Ads SDK (ad services are not rebuilt): only what the app calls.
package com.unity3d.ads;

/** The stand-in's switch: by default no ad is to be had; a test may set fill. */
public final class StandIn {
    public static boolean fill;

    private StandIn() {
    }
}
