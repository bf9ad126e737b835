/*
 * Defines a callback for the back button press, implemented elsewhere.
 */
package selrovik.stickers

interface BtnBackListener {
    fun pressBtnBack()
}
