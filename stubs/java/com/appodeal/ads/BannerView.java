// Stand-in for the Appodeal ad SDK (not served by any registry here): the banner slot that
// layouts hold as @id/adView. It stays empty, as no ad network is behind it.
package com.appodeal.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
