// Stand-in: Compose's AndroidViewHolder: a view group holding the interop view it is given.
package interop

import android.content.Context
import android.view.View
import android.widget.FrameLayout

class InteropViewHolder(context: Context) : FrameLayout(context) {
    var view: View? = null
        set(value) {
            if (value !== field) {
                field = value
                removeAllViews()
                if (value != null) addView(value)
            }
        }
}
