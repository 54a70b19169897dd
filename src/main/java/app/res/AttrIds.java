/*
 * Maps names to fixed int ids, one public static field per name, so other code can refer to an id
 * by name. Each value here starts with 0x7f04, and every hex value in the other tables of this
 * package has a different prefix, so ids from two tables never coincide. The fields are not final,
 * hence not compile-time constants: readers load the current field value at run time, and any code
 * may reassign it.
 */
package app.res;

public final class AttrIds {
    /**
     * Values rise strictly down the file while names run alphabetically, e.g. borderColor
     * 0x7f040082 before borderWidth 0x7f040086.
     */
    public static int borderColor = 0x7f040082;

    public static int borderWidth = 0x7f040086;

    public static int buttonColor = 0x7f04009f;

    public static int centered = 0x7f0400c1;

    public static int certificate = 0x7f0400c2;

    public static int clipPadding = 0x7f0400f2;

    public static int endRadius = 0x7f0401e4;

    public static int fadeDelay = 0x7f040221;

    public static int fadeLength = 0x7f040222;

    public static int fades = 0x7f040223;

    public static int fileTitle = 0x7f040229;

    public static int fillColor = 0x7f04022a;

    /**
     * The six footer entries hold consecutive values, 0x7f040261 through 0x7f040266.
     */
    public static int footerColor = 0x7f040261;

    public static int footerIndicatorHeight = 0x7f040262;

    public static int footerIndicatorStyle = 0x7f040263;

    public static int footerIndicatorUnderlinePadding = 0x7f040264;

    public static int footerLineHeight = 0x7f040265;

    public static int footerPadding = 0x7f040266;

    public static int gapWidth = 0x7f04026c;

    public static int linePosition = 0x7f04033d;

    public static int lineWidth = 0x7f04033f;

    public static int pageColor = 0x7f04041d;

    public static int pressedColor = 0x7f040441;

    public static int radius = 0x7f04044d;

    public static int selectedBold = 0x7f04047b;

    public static int selectedColor = 0x7f04047c;

    public static int shadow = 0x7f040480;

    public static int showClear = 0x7f04049c;

    public static int showcaseViewStyle = 0x7f0404a4;

    public static int snap = 0x7f0404b4;

    public static int startRadius = 0x7f0404d1;

    public static int strokeColor = 0x7f0404e0;

    public static int strokeWidth = 0x7f0404e1;

    /**
     * The ten sv_ entries run without gaps from 0x7f0404f3 to 0x7f0404fc.
     */
    public static int sv_backgroundColor = 0x7f0404f3;

    public static int sv_buttonBackgroundColor = 0x7f0404f4;

    public static int sv_buttonForegroundColor = 0x7f0404f5;

    public static int sv_buttonText = 0x7f0404f6;

    public static int sv_detailTextAppearance = 0x7f0404f7;

    public static int sv_detailTextColor = 0x7f0404f8;

    public static int sv_showcaseColor = 0x7f0404f9;

    public static int sv_tintButtonColor = 0x7f0404fa;

    public static int sv_titleTextAppearance = 0x7f0404fb;

    public static int sv_titleTextColor = 0x7f0404fc;

    public static int titlePadding = 0x7f04059d;

    public static int topPadding = 0x7f0405ad;

    public static int unselectedColor = 0x7f0405d3;

    public static int verticalLine = 0x7f0405da;

    /**
     * The six vpi entries close the table with consecutive values 0x7f0405e4 to 0x7f0405e9, the
     * largest here.
     */
    public static int vpiCirclePageIndicatorStyle = 0x7f0405e4;

    public static int vpiIconPageIndicatorStyle = 0x7f0405e5;

    public static int vpiLinePageIndicatorStyle = 0x7f0405e6;

    public static int vpiTabPageIndicatorStyle = 0x7f0405e7;

    public static int vpiTitlePageIndicatorStyle = 0x7f0405e8;

    public static int vpiUnderlinePageIndicatorStyle = 0x7f0405e9;
}
