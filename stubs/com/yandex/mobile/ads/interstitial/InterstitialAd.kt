// Stand-in for the Yandex Mobile Ads SDK's interstitials: once filled, show() displays a plain
// full-screen dialog with the network's name and reports onAdShown; closing it reports onAdDismissed.
package com.yandex.mobile.ads.interstitial

import android.content.Context
import android.graphics.Color
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.MobileAds
import standin.showFullScreenAd

class InterstitialAd(private val context: Context) {
    var adUnitId: String? = null
    private var listener: InterstitialAdEventListener? = null
    private var loaded = false

    fun setInterstitialAdEventListener(listener: InterstitialAdEventListener) {
        this.listener = listener
    }

    fun loadAd(request: AdRequest) = MobileAds.answer({
        loaded = true
        listener?.onAdLoaded()
    }, { listener?.onAdFailedToLoad(it) })

    fun show() {
        if (!loaded) return
        showFullScreenAd(context, "Yandex", Color.rgb(0xFC, 0x3F, 0x1D)) { listener?.onAdDismissed() }
        // Nothing here calls onImpression or onAdClicked, while the real interstitial reports an
        // impression through onImpression once shown.
        listener?.onAdShown()
    }
}

interface InterstitialAdEventListener {
    fun onAdLoaded()
    fun onAdFailedToLoad(error: AdRequestError)
    fun onAdShown()
    fun onAdDismissed()
    fun onAdClicked()
    fun onLeftApplication()
    fun onReturnedToApplication()
    fun onImpression(impressionData: ImpressionData?)
}
