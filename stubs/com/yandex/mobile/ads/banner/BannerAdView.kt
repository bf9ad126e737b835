// Stand-in for the Yandex Mobile Ads SDK's banner: once filled, a solid block in Yandex's colour
// with the network's name.
package com.yandex.mobile.ads.banner

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.MobileAds
import standin.showAd

class AdSize private constructor(val width: Int, val height: Int) {
    companion object {
        @JvmStatic
        fun flexibleSize(width: Int, height: Int) = AdSize(width, height)
    }
}

class BannerAdView(context: Context) : TextView(context) {
    var adUnitId: String? = null
    var adSize: AdSize? = null
        private set

    fun setAdSize(size: AdSize) {
        adSize = size
    }

    private var destroyed = false

    fun loadAd(request: AdRequest) = MobileAds.answer({
        // Reports neither fill nor failure, while the real view tells its BannerAdEventListener of
        // both.
        if (!destroyed) showAd("Yandex", Color.rgb(0xFC, 0x3F, 0x1D))
    }, { })

    /** A destroyed banner answers no pending load. */
    fun destroy() {
        destroyed = true
    }
}
