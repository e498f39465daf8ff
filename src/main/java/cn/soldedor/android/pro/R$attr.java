/*
 * Holds resource IDs for custom XML attributes, all with type byte 0x01. These IDs identify
 * attribute names that layouts and styles set, not the values those attributes hold. The fields
 * are listed by name, so their entry indices jump around: roundWidth at 0x7f010000 is entry 0 and
 * roundHeight is entry 1. Each field is a static final constant, so callers compile the number in,
 * and any change here needs those callers rebuilt.
 */
package cn.soldedor.android.pro;

public final class R$attr {
    /**
     * centered at 0x7f010014 is entry 20, one above the last of the vpi style attributes at 0x13.
     */
    public static final int centered = 0x7f010014;
    public static final int clipPadding = 0x7f01001f;
    public static final int closeOnClick = 0x7f01000a;
    public static final int expandDuration = 0x7f010009;
    public static final int fadeDelay = 0x7f01002b;
    public static final int fadeLength = 0x7f01002c;
    public static final int fades = 0x7f01002a;
    public static final int fillColor = 0x7f010018;
    public static final int footerColor = 0x7f010020;
    public static final int footerIndicatorHeight = 0x7f010023;
    public static final int footerIndicatorStyle = 0x7f010022;
    public static final int footerIndicatorUnderlinePadding = 0x7f010024;
    public static final int footerLineHeight = 0x7f010021;
    public static final int footerPadding = 0x7f010025;
    public static final int gapWidth = 0x7f01001e;
    public static final int gif = 0x7f010008;
    public static final int is_last_one = 0x7f010002;
    public static final int is_swtich_on = 0x7f010006;
    public static final int linePosition = 0x7f010026;
    public static final int lineWidth = 0x7f01001d;
    public static final int mainImage = 0x7f01000d;
    public static final int new_flag_key = 0x7f010005;
    public static final int pageColor = 0x7f010019;
    /**
     * radius is entry 0x1a, that is 26, taken from the low 16 bits of 0x7f01001a.
     */
    public static final int radius = 0x7f01001a;
    public static final int roundHeight = 0x7f010001;
    public static final int roundWidth = 0x7f010000;
    public static final int satelliteDistance = 0x7f01000c;
    public static final int selectedBold = 0x7f010027;
    public static final int selectedColor = 0x7f010015;
    public static final int snap = 0x7f01001b;
    public static final int strokeColor = 0x7f01001c;
    public static final int strokeWidth = 0x7f010016;
    public static final int summery = 0x7f010004;
    public static final int switch_flag_key = 0x7f010007;
    public static final int title = 0x7f010003;
    public static final int titlePadding = 0x7f010028;
    public static final int topPadding = 0x7f010029;
    public static final int totalSpacingDegree = 0x7f01000b;
    public static final int unselectedColor = 0x7f010017;
    /**
     * The six vpi...Style fields occupy consecutive indices 0x0e through 0x13, but the tab entry
     * at 0x12 is listed before the title entry at 0x11, so listing order is not index order.
     */
    public static final int vpiCirclePageIndicatorStyle = 0x7f01000e;
    public static final int vpiIconPageIndicatorStyle = 0x7f01000f;
    public static final int vpiLinePageIndicatorStyle = 0x7f010010;
    public static final int vpiTabPageIndicatorStyle = 0x7f010012;
    public static final int vpiTitlePageIndicatorStyle = 0x7f010011;
    public static final int vpiUnderlinePageIndicatorStyle = 0x7f010013;
}
