// Stand-in: Compose UI's AndroidComposeView (internal there) with the handler of its interop views,
// and the accessibility delegate it gives each interop view.
package androidx.compose.ui.platform

import android.content.Context
import android.widget.FrameLayout
import androidx.core.view.AccessibilityDelegateCompat
import interop.InteropViewHolder
import node.LayoutNodeHolder
import node.NodeOwner

class AndroidViewsHandler(context: Context) : FrameLayout(context) {
    val holderToLayoutNode: MutableMap<InteropViewHolder, LayoutNodeHolder> = HashMap()
    val layoutNodeToHolder: MutableMap<LayoutNodeHolder, InteropViewHolder> = HashMap()
}

class AndroidComposeView(context: Context) : FrameLayout(context), NodeOwner {
    /**
     * This handler is built and added at once here, while Compose's AndroidComposeView creates it
     * on first use.
     */
    val androidViewsHandler = AndroidViewsHandler(context).also { addView(it) }
}

class AndroidViewAccessibilityDelegate(@JvmField val node: LayoutNodeHolder, @JvmField val view: AndroidComposeView, @JvmField val view2: AndroidComposeView) :
    AccessibilityDelegateCompat()
