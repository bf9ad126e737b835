// Shared by the ad SDK stand-ins in stubs/: the plain solid block with a network's name that stands
// for its banner, and the full-screen dialog holding one that stands for its interstitial.
package standin

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

internal fun TextView.showAd(network: String, colour: Int) {
    text = network
    gravity = Gravity.CENTER
    setTextColor(Color.WHITE)
    setBackgroundColor(colour)
}

internal fun showFullScreenAd(context: Context, network: String, colour: Int, onClosed: () -> Unit) =
    Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
        setContentView(TextView(context).apply { showAd(network, colour) })
        setOnDismissListener { onClosed() }
        show()
    }
