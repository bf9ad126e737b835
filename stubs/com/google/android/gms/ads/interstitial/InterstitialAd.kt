// Stand-in for the Google Mobile Ads SDK's interstitials: a loaded ad shows once, as a plain
// full-screen dialog with the network's name; closing it reports the dismissal.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds

class InterstitialAd private constructor() {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    private var shown = false

    fun show(activity: Activity) {
        if (shown) {
            fullScreenContentCallback?.onAdFailedToShowFullScreenContent(AdError())
            return
        }
        shown = true
        Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setContentView(TextView(activity).apply {
                text = "Google"
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.rgb(0x1A, 0x73, 0xE8))
            })
            setOnDismissListener { fullScreenContentCallback?.onAdDismissedFullScreenContent() }
            show()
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
