// Stand-in for the IronSource SDK's test-suite screen TestSuiteActivity; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.testSuite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for the IronSource SDK's test-suite screen: an activity whose content is one empty
 * container for the ads it shows.
 */
public class TestSuiteActivity extends Activity {

    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
    }

    public FrameLayout getContainer() {
        return container;
    }
}
