package androidx.compose.animation

import androidx.compose.ui.d_2
import s3.r_2
import y.d4_2
import y.h0_2
import y.l_2

/**
 * Adds a size animation after this modifier; the default is a spring with stiffness 400, with no
 * finished listener unless one is passed.
 */
fun d_2.a(
    animationSpec: h0_2<r_2> =
        l_2.j(
            stiffness = 400.0f,
            visibilityThreshold = d4_2.f(r_2.b)
        ),
    finishedListener: ((initialValue: r_2, targetValue: r_2) -> Unit)? = null
): d_2 {
    return y1.f_2.b(this).q(
        SizeAnimationModifierElement(
            animationSpec,
            u1.e_2.a.o(),
            finishedListener
        )
    )
}

/**
 * A sentinel value that indicates that the size has not been specified.
 */
internal val c = r_2.c((Int.MIN_VALUE.toLong() and 0xffffffffL) or (Int.MIN_VALUE.toLong() shl 32))

/**
 * Returns whether this size has been specified.
 */
internal val Long.isValid get() = !r_2.e(this, c)
