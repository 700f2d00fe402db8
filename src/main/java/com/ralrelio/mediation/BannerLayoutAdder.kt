package com.ralrelio.mediation

import android.view.View
import android.widget.FrameLayout

/**
 * Defines a standard interface for a component responsible for
 * adding a banner `View` to a content layout.
 */
interface BannerLayoutAdder {
    /**
     * Adds a banner View to the Content Layout.
     *
     * @param view The banner View to be added to the layout.
     * @param layoutParams The layout parameters to add the View with.
     */
    fun addToLayout(
        view: View,
        layoutParams: FrameLayout.LayoutParams,
    )
}
