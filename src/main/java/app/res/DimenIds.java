/*
 * Holds dimension ids as mutable static ints: literal values in the 0x7f07 range, ascending in
 * name order, followed by two fields copied from same-named R.dimen entries when the class
 * initializes.
 */
package app.res;

import com.obvoza.security.fox.R;

public final class DimenIds {
    public static int custom_margin_xxgiant = 0x7f07006c;

    public static int custom_margin_xxxgiant = 0x7f07006d;

    public static int default_circle_indicator_radius = 0x7f070071;

    public static int default_circle_indicator_stroke_width = 0x7f070072;

    /**
     * The 23 margin_ entries take every value from 0x7f070340 to 0x7f070356; being sorted
     * alphabetically, they are not in size order, so margin_tiny falls between margin_small and
     * margin_xgiant.
     */
    public static int margin_giant = 0x7f070340;

    public static int margin_giant_x = 0x7f070341;

    public static int margin_large = 0x7f070342;

    public static int margin_large_x = 0x7f070343;

    public static int margin_large_xx = 0x7f070344;

    public static int margin_large_xxx = 0x7f070345;

    public static int margin_little = 0x7f070346;

    public static int margin_medium = 0x7f070347;

    public static int margin_medium_large = 0x7f070348;

    public static int margin_medium_small = 0x7f070349;

    public static int margin_small = 0x7f07034a;

    public static int margin_tiny = 0x7f07034b;

    public static int margin_xgiant = 0x7f07034c;

    public static int margin_xlarge = 0x7f07034d;

    public static int margin_xmedium_small = 0x7f07034e;

    public static int margin_xsmall = 0x7f07034f;

    public static int margin_xxlarge = 0x7f070350;

    public static int margin_xxmedium_large = 0x7f070351;

    public static int margin_xxsmall = 0x7f070352;

    public static int margin_xxxlarge = 0x7f070353;

    public static int margin_xxxmedium_large = 0x7f070354;

    public static int margin_xxxsmall = 0x7f070355;

    public static int margin_xxxxlarge = 0x7f070356;

    /**
     * no_margin stands apart from the margin_ run, at 0x7f070442.
     */
    public static int no_margin = 0x7f070442;

    public static int support_phone_max_width = 0x7f07046a;

    public static int tablet_max_view_width = 0x7f07046b;

    /** Read by callers but missing from the table above: the linked ids. */
    public static int threat_count_size = R.dimen.threat_count_size;
    /**
     * Like threat_count_size above it, this field takes its value at class initialization rather
     * than from a literal.
     */
    public static int threat_detected_counter_text_size = R.dimen.threat_detected_counter_text_size;
}
