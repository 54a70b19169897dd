/*
 * Holds the immutable screen state for link scanning: the status circle, the URL, the labels and
 * the visibility flags.
 */
package app.torbetix

import app.composables.StatusCircleState
import app.resources2.StringResourceIds

/**
 * The text fields hold string resource ids, not strings; null url and details mean nothing has
 * been scanned yet.
 */
internal data class TorbeTixState(
    val statusCircleMode: StatusCircleState = StatusCircleState.Idle,
    val url: String? = null,
    val scanText: Int = StringResourceIds.link_scanning_scanning_link,
    val openVisible: Boolean = false,
    val reportVisible: Boolean = false,
    val reportEnabled: Boolean = true,
    val recommendedActionText: Int? = null,
    val recommendedActionTextBold: Boolean = false,
    val details: TorbeTixDetails? = null,
)
