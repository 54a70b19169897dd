/*
 * Pairs each attribute-id array with index constants that name positions inside it. A TypedArray
 * obtained with one of these arrays is read at those indices, so ExpandableCardView_icon = 2 picks
 * the third entry, 2130969240. Inserting into or reordering an array shifts every position after
 * the change and leaves its constants pointing at the wrong attribute.
 */
package app.resources2;

public final class StyleableRes {
    /**
     * In each array the ids rise from first to last, and the index constants follow their
     * attribute suffixes in alphabetical order; here maxWidth = 2 selects 2130969524.
     */
    public static int[] AVLoadingIndicatorView = {2130969264, 2130969519, 2130969524, 2130969532, 2130969536};
    public static int AVLoadingIndicatorView_indicatorColor = 0;
    public static int AVLoadingIndicatorView_maxHeight = 1;
    public static int AVLoadingIndicatorView_maxWidth = 2;
    public static int AVLoadingIndicatorView_minHeight = 3;
    public static int AVLoadingIndicatorView_minWidth = 4;
    public static int[] ExpandableCardView = {2130968638, 2130969077, 2130969240, 2130969272, 2130969273, 2130969800, 2130970002};
    public static int ExpandableCardView_animationDuration = 0;
    public static int ExpandableCardView_expandOnClick = 1;
    public static int ExpandableCardView_icon = 2;
    public static int ExpandableCardView_inner_view = 3;
    public static int ExpandableCardView_inner_view_as_html = 4;
    public static int ExpandableCardView_startExpanded = 5;
    public static int ExpandableCardView_title = 6;
    public static int[] FButton = {2130968576, 2130968577, 2130968578, 2130968579, 2130968580};
    public static int FButton_FBbuttonColor = 0;
    public static int FButton_FBcornerRadius = 1;
    public static int FButton_FBshadowColor = 2;
    public static int FButton_FBshadowEnabled = 3;
    public static int FButton_FBshadowHeight = 4;
}
