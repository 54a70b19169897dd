/*
 * Wraps a Boolean lambda as a b_2.b_3. a() calls the lambda, and equality and hash follow the
 * wrapped function rather than the adapter instance.
 */
package app.injection3

import h7.b_2
import kotlin.jvm.internal.FunctionAdapter

class BooleanFunctionAdapter(val function: () -> Boolean) :
    b_2.b_3, FunctionAdapter {

    override fun a(): Boolean = function()

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean =
        other is b_2.b_3 && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
