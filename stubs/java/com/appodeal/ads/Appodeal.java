// Stand-in for the Appodeal ad SDK (not served by any registry here). No ad network is behind it:
// it keeps the SDK's state (which ad types are initialized and cached, the banner view id, the
// listeners) so the app's own ad rules run. As the SDK does by default, initialize caches the
// types at once (autocache); a cached ad is blank: an interstitial reports shown and closed at
// once, a banner shows its empty BannerView.
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER = 4;
    public static final int BANNER_VIEW = 64;

    private static int initializedTypes;
    private static int loadedTypes;
    private static int bannerViewId = -1;
    private static InterstitialCallbacks interstitialCallbacks;
    private static BannerCallbacks bannerCallbacks;

    public static void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
        initializedTypes |= adTypes;
        cache(activity, adTypes);
    }

    public static boolean isInitialized(int adType) {
        return (initializedTypes & adType) != 0;
    }

    public static boolean isLoaded(int adType) {
        return (loadedTypes & adType) != 0;
    }

    public static boolean show(Activity activity, int adType) {
        if (adType == INTERSTITIAL) {
            if (!isLoaded(INTERSTITIAL)) {
                if (interstitialCallbacks != null) {
                    interstitialCallbacks.onInterstitialShowFailed();
                }
                return false;
            }
            loadedTypes &= ~INTERSTITIAL;
            if (interstitialCallbacks != null) {
                interstitialCallbacks.onInterstitialShown();
                interstitialCallbacks.onInterstitialClosed();
            }
            cache(activity, INTERSTITIAL);
            return true;
        }
        View view = bannerViewId != -1 ? activity.findViewById(bannerViewId) : null;
        if (!isInitialized(BANNER) || !(view instanceof BannerView)) {
            if (bannerCallbacks != null) {
                bannerCallbacks.onBannerShowFailed();
            }
            return false;
        }
        view.setVisibility(View.VISIBLE);
        if (bannerCallbacks != null) {
            bannerCallbacks.onBannerShown();
        }
        return true;
    }

    public static void hide(Activity activity, int adType) {
        // Only the banner view is hidden here. The SDK's hide also hides its other banner types.
        if ((adType & BANNER_VIEW) != 0 && bannerViewId != -1) {
            View view = activity.findViewById(bannerViewId);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /** Caches the initialized ones among adTypes; the others fail to load. */
    public static void cache(Activity activity, int adTypes) {
        loadedTypes |= adTypes & initializedTypes;
        if ((adTypes & INTERSTITIAL) != 0 && interstitialCallbacks != null) {
            if (isInitialized(INTERSTITIAL)) {
                interstitialCallbacks.onInterstitialLoaded(false);
            } else {
                interstitialCallbacks.onInterstitialFailedToLoad();
            }
        }
        if ((adTypes & BANNER) != 0 && bannerCallbacks != null) {
            if (isInitialized(BANNER)) {
                // Every banner load reports a fixed height of 50 and precache false, whereas the
                // SDK reports the loaded ad's own height and precache state.
                bannerCallbacks.onBannerLoaded(50, false);
            } else {
                bannerCallbacks.onBannerFailedToLoad();
            }
        }
    }

    public static void destroy(int adTypes) {
        loadedTypes &= ~adTypes;
    }

    public static BannerView getBannerView(Context context) {
        return new BannerView(context);
    }

    public static void setBannerViewId(int id) {
        bannerViewId = id;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
        bannerCallbacks = callbacks;
    }
}
