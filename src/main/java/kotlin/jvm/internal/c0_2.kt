/*
 * Wraps a Java class as an h_2 whose equality and hash depend only on that class, so two instances
 * with different module names compare equal.
 */
package kotlin.jvm.internal

class c0_2(
    jClass: Class<*>,
    moduleName: String
) : h_2 {
    private val a: Class<*> = jClass
    private val b: String = moduleName

    override fun f(): Class<*> = a

    override fun equals(other: Any?): Boolean {
        return other is c0_2 && f() == other.f()
    }

    override fun hashCode(): Int {
        return f().hashCode()
    }

    override fun toString(): String {
        return f().toString() + " (Kotlin reflection is not available)"
    }
}
