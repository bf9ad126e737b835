/*
 * Shows Google banner and interstitial ads, falling back to Yandex units when a Google load fails.
 * BannerAds starts in a loading state. It swaps in the Google view once that loads, or builds a
 * Yandex banner of the same size if it fails. Interstitials share the isYandexFullScreen flag: a
 * failed Google load sets it and requests a Yandex ad, and showInterstitial reads it to pick the
 * network. Both SDKs are initialized when an Ads object is constructed.
 */
package selrovik.stickers

import android.content.Context
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.yandex.mobile.ads.banner.AdSize as YandexAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.MobileAds as YandexMobileAds
import com.yandex.mobile.ads.interstitial.InterstitialAd as YandexInterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener

/**
 * Banner states read by BannerAds: 0 draws nothing, 1 the Google view, 2 a Yandex view.
 */
const val LOADING = 0
const val GOOGLE = 1
const val YANDEX = 2

class Ads(private val context: Context) {

    /**
     * Set by a successful Google load and cleared after dismissal or a failed show; null means no
     * Google ad is ready.
     */
    private var mInterstitialAdGoogle: InterstitialAd? = null
    private var mInterstitialAdYa: YandexInterstitialAd? = null
    /**
     * True after a Google interstitial load fails. It is reset by loadingInterstitial and by a
     * successful Google load.
     */
    private var isYandexFullScreen = false
    /**
     * One listener instance is attached to every Yandex interstitial built in
     * loadingInterstitialAdYa.
     */
    private val interstitialAdEventListener = InterstitialAdYandexAdsEventListener()

    @Composable
    fun BannerAds() {
        val configuration = LocalConfiguration.current
        // The adaptive Google size takes its height from the current screen width in dp.
        val adSize = AdSize.getPortraitAnchoredAdaptiveBannerAdSize(
            context,
            configuration.screenWidthDp
        )
        // This dp height sizes the column and the Yandex flexible banner, so both networks fill
        // the same slot.
        val adViewHeight: Int = adSize.height
        // remember keeps the state and the AdView across recompositions, so the Google request is
        // sent only when the composable first enters composition.
        val bannerState = remember { mutableStateOf(LOADING) }
        val adView = remember { loadBannerGoogle(adSize) }
        DisposableEffect(adView) { onDispose { adView.destroy() } }
        // Reassigned on each recomposition; every copy writes into the same remembered state.
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                bannerState.value = GOOGLE
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                bannerState.value = YANDEX
            }
        }
        // The fixed height keeps the layout from shifting when the state moves from LOADING to an
        // ad.
        Column(Modifier
            .fillMaxWidth()
            .height(adViewHeight.dp)
            .background(Color(0xFFECB5E7)),
            Arrangement.Center,
            Alignment.CenterHorizontally
        ) {
            when (bannerState.value) {
                // While waiting, the coloured column acts as a placeholder.
                LOADING -> { }
                GOOGLE -> { AndroidView(factory = {
                    adView.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                    adView
                }) }
                // The Yandex banner is created only after the Google load fails, and onRelease
                // destroys it when it leaves composition.
                YANDEX -> { AndroidView(factory = {
                    val adViewYa = loadBannerYandex(configuration.screenWidthDp, adViewHeight)
                    adViewYa.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                    adViewYa
                }, onRelease = { it.destroy() }) }
            }
        }
    }

    init {
        // The completion callbacks are empty, so nothing here waits for initialization to finish.
        MobileAds.initialize(context) { }
        YandexMobileAds.initialize(context) { }

    }

    /**
     * Each new cycle starts from Google, with the Yandex flag cleared first.
     */
    fun loadingInterstitial() {
        isYandexFullScreen = false
        loadingInterstitialAdGoogle()
    }

    /**
     * Example: a Google load fails, the flag becomes true and a Yandex load starts, so this call
     * shows Yandex. On dismissal the Yandex listener calls loadingInterstitial and Google is tried
     * again.
     */
    fun showInterstitial() {
        if (!isYandexFullScreen) {
            showInterstitialGoogle()
        } else {
            showInterstitialYa()
        }
    }

    private fun loadBannerGoogle(adSize: AdSize): AdView {
        return AdView(context).apply {
            adUnitId = context.getString(R.string.bannerGoogle)
            setAdSize(adSize)
            // Loading begins as soon as the view is built, and the result reaches the adListener
            // set in BannerAds.
            loadAd(AdRequest
                .Builder()
                .build())
        }
    }

    private fun loadBannerYandex(screenWidthDp: Int, adViewHeight: Int): BannerAdView {
        val adRequest = com.yandex.mobile.ads.common.AdRequest.Builder().build()
        return BannerAdView(context).apply {
            adUnitId = context.getString(R.string.bannerYa)
            setAdSize(YandexAdSize.flexibleSize(screenWidthDp, adViewHeight))
            loadAd(adRequest)
        }
    }

    private fun loadingInterstitialAdGoogle() {
        val adRequest = AdRequest.Builder().build()
        val idAds = context.getString(R.string.interstitialAdGoogle)
        InterstitialAd.load(
            context,
            idAds,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAdGoogle = interstitialAd
                    isYandexFullScreen = false
                }

                // The failure path is the only place that switches interstitials over to Yandex.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    mInterstitialAdGoogle = null
                    isYandexFullScreen = true
                    loadingInterstitialAdYa()
                }
            })
    }

    private fun showInterstitialGoogle() {
        // With no ad ready, nothing is shown on this call; a new load is started for a later call.
        if (mInterstitialAdGoogle != null) {
            mInterstitialAdGoogle?.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // After dismissal the next Google ad is loaded in advance.
                        mInterstitialAdGoogle = null
                        loadingInterstitialAdGoogle()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        // No reload happens here; the next showInterstitial call reaches the null
                        // branch and reloads.
                        mInterstitialAdGoogle = null
                    }

                }
            // The cast requires the context to be a MainActivity; any other context throws
            // ClassCastException.
            mInterstitialAdGoogle?.show(context as MainActivity)
        } else {
            loadingInterstitialAdGoogle()
        }
    }

    private fun loadingInterstitialAdYa() {
        val adRequest = com.yandex.mobile.ads.common.AdRequest.Builder().build()
        val idAds = context.getString(R.string.interstitialAdYa)

        // This replaces any earlier Yandex ad object, and the reference is set as soon as the load
        // begins.
        mInterstitialAdYa = YandexInterstitialAd(context).apply {
            adUnitId = idAds
            setInterstitialAdEventListener(interstitialAdEventListener)
            loadAd(adRequest)
        }
    }

    private fun showInterstitialYa() {
        // The reference is null only if no Yandex load has been started yet.
        if (mInterstitialAdYa != null) {
            mInterstitialAdYa?.show()
        } else {
            loadingInterstitialAdYa()
        }
    }

    /**
     * Only dismissal does anything: it restarts the cycle through loadingInterstitial, so Yandex
     * is used again only after another Google failure.
     */
    private inner class InterstitialAdYandexAdsEventListener : InterstitialAdEventListener {
        override fun onAdDismissed() {
            loadingInterstitial()
        }

        override fun onAdShown() {

        }

        override fun onAdFailedToLoad(error: AdRequestError) {

        }

        override fun onAdLoaded() {

        }

        override fun onAdClicked() {

        }

        override fun onLeftApplication() {

        }

        override fun onReturnedToApplication() {

        }

        override fun onImpression(impressionData: ImpressionData?) {

        }
    }
}
