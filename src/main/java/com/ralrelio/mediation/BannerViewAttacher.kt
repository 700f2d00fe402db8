/*
 * Presents a banner instance by letting it attach itself through the layout adder.
 */
package com.ralrelio.mediation

class BannerViewAttacher(private val viewBinder: BannerLayoutAdder) : AdInstancePresenter {
    override fun attachView(bannerAdInstance: BannerAdInstance) {
        bannerAdInstance.attach(viewBinder)
    }

}
