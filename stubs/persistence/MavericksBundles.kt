// Stand-in: Mavericks state persistence, handed on to Mavericks' persistMavericksState.
package persistence

import android.os.Bundle
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.persistMavericksState

object MavericksBundles {
    @JvmStatic
    fun toBundle(state: MavericksState, validate: Boolean): Bundle = persistMavericksState(state, validate)
}
