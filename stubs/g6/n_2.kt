// Stand-in: the minified name of kotlinx Dispatchers.Main (hands on to kotlinx-coroutines-android).
package g6

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

object n_2 {
    @JvmField
    val a: CoroutineContext = Dispatchers.Main
}
