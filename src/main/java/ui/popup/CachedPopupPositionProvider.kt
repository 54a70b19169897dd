/*
 * Memoizes another PopupPositionProvider. Its last offset is returned again while window size,
 * layout direction and popup content size match the values stored with it. Otherwise the wrapped
 * provider is called, and all four fields are overwritten with the new inputs and result.
 */
package ui.popup

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

class CachedPopupPositionProvider(
        val popupPositionProvider: PopupPositionProvider
) : PopupPositionProvider {

    /**
     * These four start as null and are written together by calculatePosition, so a non-null
     * cachedPopupResult set here comes with the other three filled in.
     */
    var lastLayoutDirection: LayoutDirection? = null
    var cachedWindowSize: IntSize? = null
    var cachedPopupContentSize: IntSize? = null
    var cachedPopupResult: IntOffset? = null

    override fun calculatePosition(
            anchorBounds: IntRect,
            windowSize: IntSize,
            layoutDirection: LayoutDirection,
            popupContentSize: IntSize
    ): IntOffset {
        // Copied to a local so the null check smart-casts it for the early return.
        val cached = cachedPopupResult
        return if (cached != null) {
            // anchorBounds is not compared, so a call with a moved anchor but the same sizes and
            // direction gets the cached offset.
            if (this.cachedWindowSize == windowSize
                    && lastLayoutDirection == layoutDirection
                    && cachedPopupContentSize == popupContentSize) {
                // we have a cache that can be used!
                return cached
            } else {
                popupPositionProvider.calculatePosition(
                        anchorBounds,
                        windowSize,
                        layoutDirection,
                        popupContentSize
                ).also { result ->
                    // cache result
                    cachedWindowSize = windowSize
                    lastLayoutDirection = layoutDirection
                    cachedPopupContentSize = popupContentSize
                    cachedPopupResult = result
                }

            }
        } else {
            popupPositionProvider.calculatePosition(
                    anchorBounds,
                    windowSize,
                    layoutDirection,
                    popupContentSize
            ).also { result ->
                // cache result
                cachedWindowSize = windowSize
                lastLayoutDirection = layoutDirection
                cachedPopupContentSize = popupContentSize
                cachedPopupResult = result
            }
        }
    }
}
