// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): only what the app calls.
package com.google.android.gms.ads;

/** The media of a native ad; the stand-in has none to play. */
public final class MediaContent {
}
