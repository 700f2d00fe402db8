/*
 * Declares the six Activity lifecycle callbacks that a mediation adapter receives: create, start,
 * resume, pause, stop and destroy.
 */
package com.cyrevik.mas.mediation;

import android.app.Activity;
import android.os.Bundle;

public interface Yodo1MasAdapterLifecycle {
    void onActivityCreate(Activity activity, Bundle savedInstanceState);

    void onActivityResume(Activity activity);

    void onActivityStart(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityStop(Activity activity);

    void onActivityDestroy(Activity activity);
}
