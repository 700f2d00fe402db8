/*
 * Subclasses LevelPlayMediaView without adding behavior. It forwards each of the three standard
 * Android view constructors to the parent, so the view can be created in code or inflated from XML
 * with attributes and a default style.
 */
package com.ralrelio.mediation

import android.content.Context
import android.util.AttributeSet
import com.ecruosnori.mediationsdk.ads.nativead.LevelPlayMediaView

class NativeAdMediaView : LevelPlayMediaView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
