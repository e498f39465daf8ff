/*
 * Holds IDs of boolean resources, type byte 0x0b, each naming a default flag. The true or false
 * value itself is read through the resource system, not from these fields.
 */
package cn.soldedor.android.pro;

public final class R$bool {
    public static final int default_circle_indicator_centered = 0x7f0b0000;
    public static final int default_circle_indicator_snap = 0x7f0b0001;
    public static final int default_line_indicator_centered = 0x7f0b0002;
    public static final int default_title_indicator_selected_bold = 0x7f0b0003;
    public static final int default_underline_indicator_fades = 0x7f0b0004;
}
