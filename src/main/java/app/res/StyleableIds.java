/*
 * Holds styleable attribute tables: each int[] lists attribute resource values for one styleable,
 * and each Name_attr int is the position of that attribute inside the array of the same prefix. A
 * caller passes an array when reading styled attributes and then reads each value with the
 * matching index field. Every array has exactly as many entries as its prefix has index fields, so
 * each index is below its array's length. Each array is sorted in ascending order. The indices
 * therefore follow array position rather than the alphabetical order of the field names.
 */
package app.res;

/**
 * The fields are static but not final, so reads see their values at run time instead of copies
 * inlined into callers as compile-time constants.
 */
public final class StyleableIds {
    /**
     * Example: CirclePageIndicator_fillColor = 3 selects the fourth entry of CirclePageIndicator,
     * 2130969130; android_orientation is 0 and android_background is 1, because the index follows
     * array order and not field name order.
     */
    public static int CirclePageIndicator_android_background = 1;
    public static int CirclePageIndicator_android_orientation = 0;
    public static int CirclePageIndicator_centered = 2;
    public static int CirclePageIndicator_fillColor = 3;
    public static int CirclePageIndicator_pageColor = 4;
    public static int CirclePageIndicator_radius = 5;
    public static int CirclePageIndicator_snap = 6;
    public static int CirclePageIndicator_strokeColor = 7;
    public static int CirclePageIndicator_strokeWidth = 8;
    /**
     * Four fields index the four-entry CirclePulseLayout array, from borderColor at 0 to
     * startRadius at 3.
     */
    public static int CirclePulseLayout_borderColor = 0;
    public static int CirclePulseLayout_borderWidth = 1;
    public static int CirclePulseLayout_endRadius = 2;
    public static int CirclePulseLayout_startRadius = 3;
    public static int CustomTheme_showcaseViewStyle = 0;
    public static int FileSelectLayout_certificate = 0;
    public static int FileSelectLayout_fileTitle = 1;
    public static int FileSelectLayout_showClear = 2;
    /**
     * LinePageIndicator_centered = 1 points at 2130968769, the same value that
     * CirclePageIndicator_centered finds at index 2, so an index is only valid with its own array.
     */
    public static int LinePageIndicator_android_background = 0;
    public static int LinePageIndicator_centered = 1;
    public static int LinePageIndicator_gapWidth = 2;
    public static int LinePageIndicator_lineWidth = 3;
    public static int LinePageIndicator_selectedColor = 4;
    public static int LinePageIndicator_strokeWidth = 5;
    public static int LinePageIndicator_unselectedColor = 6;
    /**
     * The ten ShowcaseView indices run 0 to 9 over ten consecutive values, so sv_buttonText = 3
     * reads 2130969846.
     */
    public static int ShowcaseView_sv_backgroundColor = 0;
    public static int ShowcaseView_sv_buttonBackgroundColor = 1;
    public static int ShowcaseView_sv_buttonForegroundColor = 2;
    public static int ShowcaseView_sv_buttonText = 3;
    public static int ShowcaseView_sv_detailTextAppearance = 4;
    public static int ShowcaseView_sv_detailTextColor = 5;
    public static int ShowcaseView_sv_showcaseColor = 6;
    public static int ShowcaseView_sv_tintButtonColor = 7;
    public static int ShowcaseView_sv_titleTextAppearance = 8;
    public static int ShowcaseView_sv_titleTextColor = 9;
    /**
     * Here android_textSize is 0, android_textColor is 1 and android_background is 2, the reverse
     * of their name order, because the indices follow array position.
     */
    public static int TitlePageIndicator_android_background = 2;
    public static int TitlePageIndicator_android_textColor = 1;
    public static int TitlePageIndicator_android_textSize = 0;
    public static int TitlePageIndicator_clipPadding = 3;
    public static int TitlePageIndicator_footerColor = 4;
    public static int TitlePageIndicator_footerIndicatorHeight = 5;
    public static int TitlePageIndicator_footerIndicatorStyle = 6;
    public static int TitlePageIndicator_footerIndicatorUnderlinePadding = 7;
    public static int TitlePageIndicator_footerLineHeight = 8;
    public static int TitlePageIndicator_footerPadding = 9;
    public static int TitlePageIndicator_linePosition = 10;
    public static int TitlePageIndicator_selectedBold = 11;
    public static int TitlePageIndicator_selectedColor = 12;
    public static int TitlePageIndicator_titlePadding = 13;
    public static int TitlePageIndicator_topPadding = 14;
    /**
     * UnderlinePageIndicator_selectedColor = 4 reads 2130969724, which also sits at
     * LinePageIndicator index 4 and TitlePageIndicator index 12, each matching that styleable's
     * own selectedColor field.
     */
    public static int UnderlinePageIndicator_android_background = 0;
    public static int UnderlinePageIndicator_fadeDelay = 1;
    public static int UnderlinePageIndicator_fadeLength = 2;
    public static int UnderlinePageIndicator_fades = 3;
    public static int UnderlinePageIndicator_selectedColor = 4;
    /**
     * The six ViewPagerIndicator style indices, 0 to 5, point to six consecutive values.
     */
    public static int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
    public static int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
    public static int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
    public static int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
    public static int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 4;
    public static int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
    public static int colorButton_buttonColor = 0;
    public static int colorButton_pressedColor = 1;
    public static int colorButton_shadow = 2;
    public static int colorLineButton_verticalLine = 0;
    /**
     * Fields with an android_ prefix always index the leading entries, such as 16842948 and
     * 16842964 here, ahead of the larger values.
     */
    public static int[] CirclePageIndicator = {16842948, 16842964, 2130968769, 2130969130, 2130969629, 2130969677, 2130969780, 2130969824, 2130969825};
    public static int[] CirclePulseLayout = {2130968706, 2130968710, 2130969060, 2130969809};
    public static int[] CustomTheme = {2130969764};
    public static int[] FileSelectLayout = {2130968770, 2130969129, 2130969756};
    public static int[] LinePageIndicator = {16842964, 2130968769, 2130969196, 2130969407, 2130969724, 2130969825, 2130970067};
    public static int[] ShowcaseView = {2130969843, 2130969844, 2130969845, 2130969846, 2130969847, 2130969848, 2130969849, 2130969850, 2130969851, 2130969852};
    /**
     * This is the largest table, with fifteen entries for indices 0 to 14; topPadding = 14 selects
     * the last entry, 2130970029.
     */
    public static int[] TitlePageIndicator = {16842901, 16842904, 16842964, 2130968818, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969405, 2130969723, 2130969724, 2130970013, 2130970029};
    public static int[] UnderlinePageIndicator = {16842964, 2130969121, 2130969122, 2130969123, 2130969724};
    public static int[] ViewPagerIndicator = {2130970084, 2130970085, 2130970086, 2130970087, 2130970088, 2130970089};
    public static int[] colorButton = {2130968735, 2130969665, 2130969728};
    /**
     * The one-entry tables, colorLineButton and CustomTheme, are read only at index 0.
     */
    public static int[] colorLineButton = {2130970074};
}
