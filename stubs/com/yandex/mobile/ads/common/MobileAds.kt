// Stand-in for the Yandex Mobile Ads SDK, which no registry here serves: only the members that the
// app calls. Loads are answered on a later turn of the main looper, filled unless MobileAds.fill
// is false.
package com.yandex.mobile.ads.common

import android.content.Context
import android.os.Handler
import android.os.Looper

object MobileAds {
    /** Whether Yandex fills its ad requests; only a test sets it false. */
    @JvmStatic
    var fill = true

    @JvmStatic
    fun initialize(context: Context, listener: () -> Unit) = listener()

    internal fun answer(filled: () -> Unit, failed: (AdRequestError) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            if (fill) filled() else failed(AdRequestError())
        }
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

/**
 * Carries no code or description, unlike the real AdRequestError.
 */
class AdRequestError

interface ImpressionData
