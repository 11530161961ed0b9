/*
 * One shared instance whose toString prints kotlin.Unit.
 */
package app.coroutines;

public final class Unit {
    public static final Unit INSTANCE = new Unit();

    public final String toString() {
        return "kotlin.Unit";
    }
}
