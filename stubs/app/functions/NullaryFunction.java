// Stand-in for Kotlin's function type () -> Any?: a kotlin.jvm.functions.Function0.
package app.functions;

import kotlin.jvm.functions.Function0;

public interface NullaryFunction extends Function0<Object> {
}
