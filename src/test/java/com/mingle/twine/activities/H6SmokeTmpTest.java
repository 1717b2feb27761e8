package com.mingle.twine.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.mingle.twine.TwineApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TwineApplication.class)
public class H6SmokeTmpTest {
    @Test
    public void screens() throws Exception {
        standin.StandInServer server = standin.StandInServer.start();
        TermConditionsActivity t = Robolectric.setupActivity(TermConditionsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("TERMS " + shadowOf((WebView) t.findViewById(com.mingle.meetmarket.R.id.webView)).getLastLoadedUrl());
        PrivacyPolicyActivity p = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("PRIVACY " + shadowOf((WebView) p.findViewById(com.mingle.meetmarket.R.id.webView)).getLastLoadedUrl());
        WebViewDialogActivity w = Robolectric.buildActivity(WebViewDialogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewDialogActivity.class).putExtra("url", server.baseUrl() + "/info/meetmarket/privacy_policy")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("DIALOG " + shadowOf((WebView) w.findViewById(com.mingle.meetmarket.R.id.webView)).getLastLoadedUrl());
        System.out.println("PAGE " + shared.common.core.utils.HttpUtils.get(server.baseUrl() + "/info/meetmarket/term_of_service?language_preference=en"));
        VerifyAccountActivity v = Robolectric.setupActivity(VerifyAccountActivity.class);
        System.out.println("VERIFY ok " + v);
        server.stop();
    }
}
