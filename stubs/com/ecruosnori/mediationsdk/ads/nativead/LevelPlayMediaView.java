// Stand-in for the IronSource SDK's LevelPlayMediaView; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the IronSource SDK's LevelPlayMediaView: the view a native ad's media goes into.
 */
public class LevelPlayMediaView extends FrameLayout {

    public LevelPlayMediaView(Context context) {
        super(context);
    }

    public LevelPlayMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LevelPlayMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
