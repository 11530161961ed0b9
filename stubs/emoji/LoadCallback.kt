package emoji

import androidx.compose.runtime.MutableState
import androidx.emoji2.text.EmojiCompat
import app.session.SessionWrapper
import state.FixedState

/**
 * Stand-in for Compose's emoji font-load callback: when EmojiCompat has loaded, the load state
 * becomes true and the owner holds a fixed true; when loading failed, the owner holds a fixed
 * false.
 */
class LoadCallback(private val loaded: MutableState<Boolean>, private val owner: SessionWrapper) : EmojiCompat.InitCallback() {
    override fun onInitialized() {
        loaded.value = true
        owner.value = FixedState(true)
    }

    override fun onFailed(throwable: Throwable?) {
        owner.value = FixedState(false)
    }
}
