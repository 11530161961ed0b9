// Stand-in: a back-press callback running its action (androidx.activity OnBackPressedCallback).
package backhandler

import androidx.activity.OnBackPressedCallback

class BackCallback(enabled: Boolean, private val onBack: () -> Unit) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() = onBack()
}
