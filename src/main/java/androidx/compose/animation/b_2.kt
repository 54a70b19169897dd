package androidx.compose.animation

import androidx.compose.ui.layout.m_2
import androidx.compose.ui.layout.r_2
import s2.c0_2
import s2.d0_2
import s2.e0_2
import s2.n_2
import s2.o_2
import s3.t_2

/**
 * The custom measure policy used to size the container and place its children.
 */
internal class b_2(val rootScope: AnimatedContentTransitionScopeImpl<*>) :
    d0_2 {
    /**
     * Children overlap in one box, so the container's intrinsic value is the largest child value;
     * 0 with no children.
     */
    override fun o_2.a(
        measurables: List<n_2>,
        width: Int
    ): Int {
        var maxWidth = 0
        if (measurables.isEmpty()) return maxWidth
        maxWidth = measurables[0].t(width)
        for (i in 1..measurables.lastIndex) {
            val curMeasurable = measurables[i]
            val curWidth = curMeasurable.t(width)
            if (curWidth > maxWidth) maxWidth = curWidth
        }
        return maxWidth
    }

    /**
     * Same maximum-over-children rule, using b0; 0 with no children.
     */
    override fun o_2.c(
        measurables: List<n_2>,
        width: Int
    ): Int {
        var maxWidth = 0
        if (measurables.isEmpty()) return maxWidth
        maxWidth = measurables[0].b0(width)
        for (i in 1..measurables.lastIndex) {
            val curMeasurable = measurables[i]
            val curWidth = curMeasurable.b0(width)
            if (curWidth > maxWidth) maxWidth = curWidth
        }
        return maxWidth
    }

    override fun m_2.f(
        measurables: List<c0_2>,
        constraints: Long
    ): e0_2 {
        // Children marked as target content are measured first; the last such child's size
        // is kept as the lookahead size.
        val placeables = arrayOfNulls<r_2>(measurables.size)
        // Keeps this initial value when no child qualifies; a later qualifying child overwrites an
        // earlier one.
        var lookaheadSize = s3.r_2.b.a()
        for (index in measurables.indices) {
            val measurable = measurables[index]
            (measurable.d() as? AnimatedContentTransitionScopeImpl.a_2)?.let {
                if (it.a()) {
                    val placeable = measurable.l0(constraints)
                    // Width goes in the high 32 bits and height in the low 32, so 100x50 packs to
                    // (100 shl 32) or 50.
                    lookaheadSize = s3.r_2.c(
                        (placeable.I0().toLong() shl 32) or (placeable.A0().toLong() and 0xffffffffL)
                    )
                    placeables[index] = placeable
                }
            }
        }
        // Measures every child skipped by the first pass, so each child is measured exactly once
        // and no slot stays null.
        for (index in measurables.indices) {
            if (placeables[index] == null) {
                placeables[index] = measurables[index].l0(constraints)
            }
        }

        // In the lookahead pass the lookahead size is used; otherwise the largest child size
        // is used and reported to the root scope.
        val width = if (z0()) {
            (lookaheadSize shr 32).toInt()
        } else {
            // Largest width among children, 0 if there are none; width and height may come from
            // different children.
            placeables.maxByOrNull { it?.I0() ?: 0 }?.I0() ?: 0
        }
        val height = if (z0()) {
            (lookaheadSize and 0xffffffffL).toInt()
        } else {
            placeables.maxByOrNull { it?.A0() ?: 0 }?.A0() ?: 0
        }
        if (!z0()) {
            rootScope.l(s3.r_2.c((width.toLong() shl 32) or (height.toLong() and 0xffffffffL)))
        }
        // Each child's offset is computed from its own size and the container size, with
        // left-to-right direction.
        return H1(width, height) {
            placeables.forEach {
                it?.let { placeable ->
                    val placeOffset = rootScope.g().a(
                        s3.r_2.c((placeable.I0().toLong() shl 32) or (placeable.A0().toLong() and 0xffffffffL)),
                        s3.r_2.c((width.toLong() shl 32) or (height.toLong() and 0xffffffffL)),
                        t_2.Ltr
                    )
                    z(placeable, s3.n_2.i(placeOffset), s3.n_2.j(placeOffset))
                }
            }
        }
    }

    /**
     * Same maximum-over-children rule, using i0; 0 with no children.
     */
    override fun o_2.h(
        measurables: List<n_2>,
        height: Int
    ): Int {
        var maxHeight = 0
        if (measurables.isEmpty()) return maxHeight
        maxHeight = measurables[0].i0(height)
        for (i in 1..measurables.lastIndex) {
            val curMeasurable = measurables[i]
            val curHeight = curMeasurable.i0(height)
            if (curHeight > maxHeight) maxHeight = curHeight
        }
        return maxHeight
    }

    /**
     * Same maximum-over-children rule, using k0; 0 with no children.
     */
    override fun o_2.j(
        measurables: List<n_2>,
        height: Int
    ): Int {
        var maxHeight = 0
        if (measurables.isEmpty()) return maxHeight
        maxHeight = measurables[0].k0(height)
        for (i in 1..measurables.lastIndex) {
            val curMeasurable = measurables[i]
            val curHeight = curMeasurable.k0(height)
            if (curHeight > maxHeight) maxHeight = curHeight
        }
        return maxHeight
    }
}
