/*
 * Drives MainActivity under Robolectric against the ad SDK stubs and checks which network fills
 * the banner and which interstitial a back press opens. Tests flip the stubs' global fill flags
 * before launching, then idle the main looper so the answers the stubs post to it arrive. The
 * network is read back as the text on the view found in the window.
 */
package selrovik.stickers

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.yandex.mobile.ads.banner.BannerAdView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.google.android.gms.ads.MobileAds as GoogleMobileAds
import com.yandex.mobile.ads.common.MobileAds as YandexMobileAds

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * The flags sit on singleton objects, so a false left by one test would leak into later ones.
     */
    @After
    fun fillBoth() {
        GoogleMobileAds.fill = true
        YandexMobileAds.fill = true
    }

    /**
     * The idle hands out the load answers the stubs posted, so ads are filled before a test acts.
     */
    private fun launch(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Searches depth-first, checking the view itself before its children, and gives null when
     * nothing matches.
     */
    private fun <T : View> View.find(type: Class<T>): T? = when {
        type.isInstance(this) -> type.cast(this)
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(type) }
        else -> null
    }

    /** The network named on the interstitial that is showing, or null when none is. */
    private fun shownInterstitial(): String? = ShadowDialog.getLatestDialog()
        ?.takeIf { it.isShowing }?.window?.decorView?.find(TextView::class.java)?.text?.toString()

    private fun MainActivity.pressBack() = onBackPressedDispatcher.onBackPressed()

    @Test
    fun bannerSlotHoldsGoogleBanner() {
        val banner = launch().window.decorView.find(AdView::class.java)
        assertEquals("Google", banner?.text)
    }

    @Test
    fun bannerSlotHoldsYandexBannerWhenGoogleHasNoFill() {
        GoogleMobileAds.fill = false
        val activity = launch()
        val decor = activity.window.decorView
        assertNull(decor.find(AdView::class.java))
        val banner = decor.find(BannerAdView::class.java)!!
        assertEquals("Yandex", banner.text)
        val widthDp = activity.resources.configuration.screenWidthDp
        assertEquals(widthDp, banner.adSize!!.width)
        // In the stub, Google's adaptive height is a sixth of the width kept within 50 to 90, so a
        // 360 dp width gives 60.
        assertEquals(AdSize.getPortraitAnchoredAdaptiveBannerAdSize(activity, widthDp).height, banner.adSize!!.height)
    }

    @Test
    fun backPressShowsGoogleInterstitialAndClosingItLoadsTheNext() {
        val activity = launch()
        activity.pressBack()
        assertEquals("Google", shownInterstitial())
        val first = ShadowDialog.getLatestDialog()
        // Closing the dialog reports the dismissal, and the idle then delivers the reload, so the
        // next press gets a new ad.
        first.dismiss()
        idle()
        activity.pressBack()
        assertEquals("Google", shownInterstitial())
        assertNotSame(first, ShadowDialog.getLatestDialog())
    }

    @Test
    fun backPressBeforeAnyAdHasLoadedShowsNothingAndALaterOneDoes() {
        // There is no setup() and no idle, so the first load answer is still queued and the first
        // press has no ad to show.
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().start().resume().get()
        activity.pressBack()
        assertNull(shownInterstitial())
        idle()
        activity.pressBack()
        assertEquals("Google", shownInterstitial())
    }

    @Test
    fun backPressShowsYandexInterstitialWhenGoogleHasNoFillAndClosingItReturnsToGoogle() {
        GoogleMobileAds.fill = false
        val activity = launch()
        activity.pressBack()
        assertEquals("Yandex", shownInterstitial())
        // The flag is restored before the dismissal, so the reload that follows closing the Yandex
        // ad is answered by Google.
        GoogleMobileAds.fill = true
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        activity.pressBack()
        assertEquals("Google", shownInterstitial())
    }

    @Test
    fun failedGoogleShowClearsTheAdSoTheNextPressLoadsANewOne() {
        val activity = launch()
        activity.pressBack()
        val first = ShadowDialog.getLatestDialog()
        // The shown dialog takes back presses, so the listener is called while it covers the screen.
        activity.pressBtnBack()
        activity.pressBtnBack()
        // Neither call opened a dialog: the first reached the already-shown ad, whose stub reports
        // a failed show, and no load can land before the idle.
        assertEquals(first, ShadowDialog.getLatestDialog())
        idle()
        activity.pressBtnBack()
        assertNotSame(first, ShadowDialog.getLatestDialog())
        assertEquals("Google", shownInterstitial())
    }

    @Test
    fun yandexShowBeforeItsFillShowsNothing() {
        GoogleMobileAds.fill = false
        // With no fill, the Yandex stub never marks its ad loaded, so show() returns without
        // opening a dialog.
        YandexMobileAds.fill = false
        val activity = launch()
        activity.pressBack()
        assertNull(shownInterstitial())
    }
}
