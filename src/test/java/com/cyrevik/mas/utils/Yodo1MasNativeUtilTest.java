/*
 * Places one Yodo1MasNativeAdView through Yodo1MasNativeUtil twice: first by an anchored position
 * with an offset, then by x and y. The test checks the layout params each time, and that the same
 * view ends up under the yodo1_mas_root container without being added twice. Finally it checks
 * that removal detaches the view.
 */
package com.cyrevik.mas.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyrevik.mas.R;
import com.cyrevik.mas.UntiyYodo1Mas;
import com.cyrevik.mas.nativeads.Yodo1MasNativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Yodo1MasNativeUtilTest {

    @Test
    public void placesByPositionOrByXYAndMovesTheSameView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Yodo1MasNativeAdView view = new Yodo1MasNativeAdView(activity);

        UntiyYodo1Mas.NativeAdConfig config = new UntiyYodo1Mas.NativeAdConfig();
        config.position = 34; // bottom | centre
        config.offsetY = -10;
        config.width = 300;
        Yodo1MasNativeUtil.addNativeView(activity, view, config);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(R.id.yodo1_mas_root, ((ViewGroup) view.getParent()).getId());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        // The offsetY of -10 becomes a bottom margin of 10.
        assertEquals(10, params.bottomMargin);
        assertEquals(300, params.width);
        // No height was set, so it stays wrap content.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, params.height);

        config = new UntiyYodo1Mas.NativeAdConfig();
        config.x = 15;
        config.y = 25;
        config.height = 120;
        Yodo1MasNativeUtil.addNativeView(activity, view, config);
        params = (FrameLayout.LayoutParams) view.getLayoutParams();
        ViewGroup root = activity.findViewById(R.id.yodo1_mas_root);
        // Adding the same view a second time moves it, and the root still holds exactly one child.
        assertEquals(1, root.getChildCount());
        // With x and y set and no position, gravity becomes top-left, and x and y become the left
        // and top margins.
        assertEquals(Gravity.TOP | Gravity.LEFT, params.gravity);
        assertEquals(15, params.leftMargin);
        assertEquals(25, params.topMargin);
        assertEquals(120, params.height);

        Yodo1MasNativeUtil.removeNativeView(view);
        assertNull(view.getParent());
    }
}
