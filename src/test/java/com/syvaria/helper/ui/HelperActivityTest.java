package com.syvaria.helper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.helper.HelperResConfig;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.foundation.ActManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The help screen: a base screen of the launcher that loads the help site a second after it
 * opens, behind a loading overlay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyvariaApplication.class)
public class HelperActivityTest {

    private static String errorText(HelperActivity helper) {
        return ((TextView) helper.findViewById(R.id.text_error)).getText().toString();
    }

    @Test
    public void opensTheHelpSiteBehindALoadingOverlay() {
        // what the launcher's start does when the build shows the helper
        HelperResConfig.init(RuntimeEnvironment.getApplication());
        ActivityController<HelperActivity> controller = Robolectric.buildActivity(HelperActivity.class).setup();
        HelperActivity helper = controller.get();
        assertSame(helper, ActManager.getInstance().getTopActivity());
        assertEquals(View.VISIBLE, helper.findViewById(R.id.layout_loading).getVisibility());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        WebView page = (WebView) helper.findViewById(R.id.webview);
        assertEquals("http://help.syvaria.example/helper/index.html", shadowOf(page).getLastLoadedUrl());

        helper.onLoaded();
        assertEquals(View.GONE, helper.findViewById(R.id.layout_loading).getVisibility());
        // a load error of the page itself shows the general error text
        helper.onError(-1000);
        assertEquals(View.VISIBLE, helper.findViewById(R.id.layout_error).getVisibility());
        assertEquals(helper.getString(R.string.text_error), errorText(helper));
        controller.destroy();
    }
}
