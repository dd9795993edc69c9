// Stand-in for the Unity Ads SDK (ad services are not rebuilt): only what the app calls.
package com.unity3d.services.banners.view;

public enum BannerPosition {
    TOP_CENTER, CENTER, BOTTOM_CENTER
}
