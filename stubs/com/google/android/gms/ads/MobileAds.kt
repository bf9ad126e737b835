// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that the
// app calls. Loads are answered on a later turn of the main looper, filled unless MobileAds.fill
// is false; a filled banner is a solid block in Google's colour with the network's name.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import standin.showAd

object MobileAds {
    /** Whether Google fills its ad requests; only a test sets it false. */
    @JvmStatic
    var fill = true

    /**
     * Calls the listener at once with no argument, whereas the real SDK passes its listener an
     * InitializationStatus.
     */
    @JvmStatic
    fun initialize(context: Context, listener: () -> Unit) = listener()

    internal fun answer(filled: () -> Unit, failed: (LoadAdError) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            if (fill) filled() else failed(LoadAdError())
        }
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        /** Keeps the width; the height is a sixth of it, between 50 and 90 dp. */
        @JvmStatic
        fun getPortraitAnchoredAdaptiveBannerAdSize(context: Context, width: Int) =
            AdSize(width, (width / 6).coerceIn(50, 90))
    }
}

open class AdError

class LoadAdError : AdError()

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
}

class AdView(context: Context) : TextView(context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    /** The banner block takes the size of its layout. */
    fun setAdSize(adSize: AdSize) = Unit

    private var destroyed = false

    /**
     * Nothing checks that a size and unit ID were set, which the real AdView requires before
     * loadAd.
     */
    fun loadAd(request: AdRequest) = MobileAds.answer({
        if (!destroyed) {
            showAd("Google", Color.rgb(0x1A, 0x73, 0xE8))
            adListener?.onAdLoaded()
        }
    }, { if (!destroyed) adListener?.onAdFailedToLoad(it) })

    /** A destroyed banner answers no pending load. */
    fun destroy() {
        destroyed = true
    }
}
