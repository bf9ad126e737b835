// Stand-in for the Google Mobile Ads SDK's interstitials: a loaded ad shows once, as a plain
// full-screen dialog with the network's name; closing it reports the dismissal.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.graphics.Color
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import standin.showFullScreenAd

class InterstitialAd private constructor() {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    private var shown = false

    fun show(activity: Activity) {
        if (shown) {
            fullScreenContentCallback?.onAdFailedToShowFullScreenContent(AdError())
            return
        }
        shown = true
        // Only the dismissal is reported; the real SDK also calls onAdShowedFullScreenContent and
        // onAdImpression when the ad opens.
        showFullScreenAd(activity, "Google", Color.rgb(0x1A, 0x73, 0xE8)) {
            fullScreenContentCallback?.onAdDismissedFullScreenContent()
        }
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) =
            MobileAds.answer({ callback.onAdLoaded(InterstitialAd()) }, callback::onAdFailedToLoad)
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(interstitialAd: InterstitialAd) {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}
