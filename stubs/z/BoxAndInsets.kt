// Stand-in: Compose's BoxWithConstraints scope and window-insets holder as minified. The holder's
// listener keeps the latest insets the view applied, as an insets and animation callback.
package z

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

interface s_2

class t_2(@JvmField val b: Long) : s_2

class e0_2 {
    @JvmField var s = 0
    @JvmField var insets: WindowInsetsCompat? = null
    @JvmField val t = InsetsListener(this)
}

class InsetsListener(private val holder: e0_2) :
    WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_STOP), OnApplyWindowInsetsListener, View.OnAttachStateChangeListener {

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
