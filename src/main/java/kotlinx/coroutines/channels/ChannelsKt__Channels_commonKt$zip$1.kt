/*
 * Pairs two values of any type, first then second, into a Pair.
 */
package kotlinx.coroutines.channels

private object `ChannelsKt__Channels_commonKt$zip$1` : (Any?, Any?) -> Pair<Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Pair<Any?, Any?> {
        return p1 to p2
    }
}
