/*
 * Checks the bridge's banner size helpers after an init has given them an activity. Sizes in dp
 * come straight from the size code, and pixel sizes are scaled by the xhdpi density set through
 * the Config qualifier.
 */
package com.cyrevik.mas;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cyrevik.mas.banner.Yodo1MasBannerAdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class BannerSizeHelpersTest {

    @Test
    public void answersDpAndPixelsForASizeCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty app key fails at once, but the helper has taken the activity by then.
        UntiyYodo1Mas.initMas(activity, "", "Game", "OnMas");

        assertEquals(300, UntiyYodo1Mas.getBannerWidth(Yodo1MasBannerAdSize.IABMediumRectangle.getValue()));
        assertEquals(250, UntiyYodo1Mas.getBannerHeight(Yodo1MasBannerAdSize.IABMediumRectangle.getValue()));
        // At xhdpi one dp is two pixels, so the large banner's 320 by 100 dp comes out as 640 by
        // 200.
        assertEquals(640f, UntiyYodo1Mas.getBannerWidthInPixels(Yodo1MasBannerAdSize.LargeBanner.getValue()), 0);
        assertEquals(200f, UntiyYodo1Mas.getBannerHeightInPixels(Yodo1MasBannerAdSize.LargeBanner.getValue()), 0);
        // an unknown code counts as Banner
        assertEquals(50, UntiyYodo1Mas.getBannerHeight(99));
    }
}
