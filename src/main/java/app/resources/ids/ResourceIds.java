/*
 * Holds two non-final static int resource identifiers, which any code can reassign.
 */
package app.resources.ids;

public final class ResourceIds {
    public static int activity_endisable_service = 2131558430;
    public static int hwpush_trans_activity = 2131559065;
}
