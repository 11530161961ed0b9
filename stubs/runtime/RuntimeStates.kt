// Stand-in: Compose runtime state under the names the merged library code uses; hands on to
// androidx.compose.runtime (snapshot state and its structural equality policy).
package runtime

import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.structuralEqualityPolicy

typealias ReadableState = androidx.compose.runtime.State<Any?>
typealias State = androidx.compose.runtime.State<Any?>
typealias ComposeState = androidx.compose.runtime.MutableState<Any?>
typealias MutableStateImpl = androidx.compose.runtime.MutableState<Any?>

object EqualityPolicies {
    @JvmField
    val STRUCTURAL: SnapshotMutationPolicy<Any?> = structuralEqualityPolicy()
}

object RuntimeHelpers {
    @JvmStatic
    fun mutableStateOf(value: Any?, policy: SnapshotMutationPolicy<Any?>): ComposeState =
        androidx.compose.runtime.mutableStateOf(value, policy)

    @JvmStatic
    fun throwException(message: String): Nothing = throw IllegalStateException(message)
}
