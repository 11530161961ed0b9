// Stand-in: Compose's BoxWithConstraints scope and window-insets holder. The holder counts its
// accessors; its listener keeps the latest insets the view applied, as an insets and animation
// callback.
package z

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

interface BoxWithConstraintsScope

class BoxWithConstraintsScopeImpl(@JvmField val constraints: Long) : BoxWithConstraintsScope

class WindowInsetsHolder {
    @JvmField var accessCounter = 0
    @JvmField var insets: WindowInsetsCompat? = null
    @JvmField val insetsListener = InsetsListener(this)
}

class InsetsListener(private val holder: WindowInsetsHolder) :
    WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_STOP), OnApplyWindowInsetsListener, View.OnAttachStateChangeListener {

    /**
     * Always stores and returns the insets as given; Compose holds them back while an animation is
     * prepared and can return CONSUMED.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        holder.insets = insets
        return insets
    }

    override fun onProgress(insets: WindowInsetsCompat, running: MutableList<WindowInsetsAnimationCompat>): WindowInsetsCompat {
        holder.insets = insets
        return insets
    }

    override fun onViewAttachedToWindow(view: View) = view.requestApplyInsets()

    override fun onViewDetachedFromWindow(view: View) {}
}
