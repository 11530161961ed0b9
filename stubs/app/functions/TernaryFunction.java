// Stand-in for Kotlin's three-argument function type: a kotlin.jvm.functions.Function3.
package app.functions;

import kotlin.jvm.functions.Function3;

public interface TernaryFunction extends Function3<Object, Object, Object, Object> {
}
