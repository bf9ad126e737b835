/*
 * Creates Ads for this activity, calls its loadingInterstitial before setting its BannerAds as the
 * content, and routes every back press to showInterstitial.
 */
package selrovik.stickers

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity(), BtnBackListener {

    private lateinit var ads: Ads

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ads = Ads(this)
        ads.loadingInterstitial()
        setContent { ads.BannerAds() }
        // The callback is enabled from the start, so back never reaches the default handling that
        // would finish the activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = pressBtnBack()
        })
    }

    override fun pressBtnBack() {
        ads.showInterstitial()
    }
}
