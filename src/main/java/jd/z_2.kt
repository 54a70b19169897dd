@file:JvmName("z_2")

package jd

import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * Creates a CoroutineScope with a SupervisorJob and an exception handler
 * that logs uncaught exceptions to the given logger, if there is one.
 */
fun c(logger: de.t_2?): CoroutineScope {
    // SupervisorJob keeps one failing child from cancelling the scope or its other children.
    val job = SupervisorJob()

    val handler = object :
        kotlin.coroutines.AbstractCoroutineContextElement(kotlinx.coroutines.CoroutineExceptionHandler.Key),
        kotlinx.coroutines.CoroutineExceptionHandler {
        // With a null logger the exception is dropped and nothing else happens.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            if (logger != null) {
                de.u_2.a(logger, "RealImageLoader", exception)
            }
        }
    }

    return CoroutineScope(job + handler)
}

fun d(logger: de.t_2?): CoroutineScope {
    return c(logger)
}

/**
 * Registers the common mappers, keyers and fetcher factories.
 */
fun h_2.a_2.e(): h_2.a_2 =
    k(sd.f_2(), String::class)
        .k(sd.d_2(), f60.b0_2::class)
        .j(rd.b_2(), h0_2::class)
        .j(rd.d_2(), h0_2::class)
        .h(pd.k_2.a_2(), h0_2::class)
        .h(pd.c_2.a_2(), ByteArray::class)
        .h(pd.g_2.b_2(), h0_2::class)

/**
 * When the options allow it, adds the fetcher and decoder factories
 * contributed through the service loader; they are read lazily.
 */
fun h_2.a_2.f(options: w_2.a_2): h_2.a_2 {
    if (t_2.a(options)) {
        o { jd.g() }
        n { jd.h() }
    }
    return this
}

/**
 * Loads fetcher factories with their types from the service loader, in descending order of a().
 */
fun g(): List<Pair<pd.j_2.a_2<*>, KClass<*>>> {
    // Higher a() comes first; sortedByDescending is stable, so ties keep the service loader's
    // order.
    val factories = de.b0_2.a.f().sortedByDescending { it.a() }
    return buildList {
        factories.forEach {
            val target = it as de.i_2<Any>
            // An entry is added only when both b() and type() are non-null; otherwise it is
            // skipped.
            val pair = target.b()?.let { fetcher ->
                target.type()?.let { type -> fetcher to type }
            }
            if (pair != null) add(pair)
        }
    }
}

/**
 * Loads decoder factories from the service loader, in descending order of a().
 */
fun h(): List<nd.i_2.a_2> {
    val factories = de.b0_2.a.e().sortedByDescending { it.a() }
    return buildList {
        factories.forEach {
            // Null results from b() are dropped.
            it.b()?.let(this::add)
        }
    }
}
