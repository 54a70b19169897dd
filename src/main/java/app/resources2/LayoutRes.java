/*
 * Holds int ids for layout resources as public static fields, one per layout name, so other code
 * can refer to a layout by id. The class has no methods and keeps no state beyond these fields,
 * which callers read directly.
 */
package app.resources2;

public final class LayoutRes {
    public static int chooser_activity = 2131558638;
    public static int counter_layout = 2131558730;
    public static int dialog_clear_events = 2131558748;
    public static int dialog_fragment_alert = 2131558749;
    public static int dialog_three_buttons = 2131558751;
    public static int dialog_two_buttons = 2131558752;
    public static int expandable_item_view_holder = 2131558755;
    public static int extensive_log_dialog_layout = 2131558756;
    public static int fragment_combined_settings = 2131558757;
    public static int fragment_debug_mode = 2131558758;
    public static int fragment_persistent_events = 2131558761;
    /**
     * The values are not one contiguous run: this id jumps well past the previous entry, so no
     * layout id can be worked out by adding an offset to another.
     */
    public static int horizontal_divider_view = 2131559063;
    public static int link_scanning_initial_layout = 2131559081;
    public static int main_activity = 2131559089;
    public static int nav_header_main = 2131559136;
    public static int qr_layout = 2131559145;
    public static int row_table_with_pink_circle = 2131559711;
    public static int separator_text_layout = 2131559716;
    public static int toolbar_main = 2131559727;
}
