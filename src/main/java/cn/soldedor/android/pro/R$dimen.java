/*
 * Holds IDs of dimension resources, type byte 0x08, which code resolves into pixel sizes through
 * the resource system using the current display density. Names such as dp10, px100, sp14 and
 * font_size_15 carry a number in the name only. The field holds an ID such as 0x7f080050, and the
 * size comes from the resource that ID points to. These are compile-time constants that callers
 * embed, so an edit here only takes effect in code that is compiled again.
 */
package cn.soldedor.android.pro;

public final class R$dimen {
    /**
     * activity_horizontal_margin and activity_vertical_margin are entries 0x63 and 0x64, placed
     * after the font_size group.
     */
    public static final int activity_horizontal_margin = 0x7f080063;
    public static final int activity_vertical_margin = 0x7f080064;
    /**
     * The default_... indicator dimensions occupy 0x68 through 0x74, the highest entries in this
     * type. line_width at 0x6a is listed after gap_width at 0x6b.
     */
    public static final int default_circle_indicator_radius = 0x7f080068;
    public static final int default_circle_indicator_stroke_width = 0x7f080069;
    public static final int default_line_indicator_gap_width = 0x7f08006b;
    public static final int default_line_indicator_line_width = 0x7f08006a;
    public static final int default_line_indicator_stroke_width = 0x7f08006c;
    public static final int default_title_indicator_clip_padding = 0x7f08006d;
    public static final int default_title_indicator_footer_indicator_height = 0x7f08006f;
    public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f080070;
    public static final int default_title_indicator_footer_line_height = 0x7f08006e;
    public static final int default_title_indicator_footer_padding = 0x7f080071;
    public static final int default_title_indicator_text_size = 0x7f080072;
    public static final int default_title_indicator_title_padding = 0x7f080073;
    public static final int default_title_indicator_top_padding = 0x7f080074;
    /**
     * The dp entries run from 0x4c to 0x56 in size order dp2, dp4, dp6, dp8, dp10 and so on. The
     * listing sorts them as text, so dp2 appears after dp18.
     */
    public static final int dp10 = 0x7f080050;
    public static final int dp12 = 0x7f080051;
    public static final int dp14 = 0x7f080052;
    public static final int dp16 = 0x7f080053;
    public static final int dp18 = 0x7f080054;
    public static final int dp2 = 0x7f08004c;
    public static final int dp20 = 0x7f080055;
    public static final int dp22 = 0x7f080056;
    public static final int dp4 = 0x7f08004d;
    public static final int dp6 = 0x7f08004e;
    public static final int dp8 = 0x7f08004f;
    /**
     * The three floatwindow entries take 0x65 to 0x67, with satellite_distance first in index
     * order and diff last.
     */
    public static final int floatwindow_diff = 0x7f080067;
    public static final int floatwindow_move_space = 0x7f080066;
    public static final int floatwindow_satellite_distance = 0x7f080065;
    /**
     * font_size_15 at 0x7f080057 is entry 0x57, which is 87 in decimal. Each following font_size
     * field in the listing is one index higher, up to font_size_50 at 0x62.
     */
    public static final int font_size_15 = 0x7f080057;
    public static final int font_size_18 = 0x7f080058;
    public static final int font_size_20 = 0x7f080059;
    public static final int font_size_22 = 0x7f08005a;
    public static final int font_size_24 = 0x7f08005b;
    public static final int font_size_26 = 0x7f08005c;
    public static final int font_size_28 = 0x7f08005d;
    public static final int font_size_30 = 0x7f08005e;
    public static final int font_size_32 = 0x7f08005f;
    public static final int font_size_36 = 0x7f080060;
    public static final int font_size_42 = 0x7f080061;
    public static final int font_size_50 = 0x7f080062;
    /**
     * The px group spans 0x08 to 0x4b. px3 is entry 0x08 and px10 is entry 0x0c, so text order
     * here differs from index order.
     */
    public static final int px10 = 0x7f08000c;
    public static final int px100 = 0x7f08002c;
    public static final int px105 = 0x7f08002d;
    public static final int px110 = 0x7f08002e;
    public static final int px111 = 0x7f08002f;
    public static final int px12 = 0x7f08000d;
    public static final int px120 = 0x7f080030;
    public static final int px130 = 0x7f080031;
    public static final int px14 = 0x7f08000e;
    public static final int px140 = 0x7f080032;
    public static final int px150 = 0x7f080033;
    public static final int px156 = 0x7f080034;
    public static final int px16 = 0x7f08000f;
    public static final int px165 = 0x7f080035;
    public static final int px175 = 0x7f080036;
    public static final int px18 = 0x7f080010;
    public static final int px180 = 0x7f080037;
    public static final int px184 = 0x7f080038;
    public static final int px20 = 0x7f080011;
    public static final int px200 = 0x7f080039;
    public static final int px22 = 0x7f080012;
    public static final int px220 = 0x7f08003a;
    public static final int px230 = 0x7f08003b;
    public static final int px232 = 0x7f08003c;
    public static final int px24 = 0x7f080013;
    public static final int px240 = 0x7f08003d;
    public static final int px250 = 0x7f08003e;
    public static final int px26 = 0x7f080014;
    public static final int px270 = 0x7f08003f;
    public static final int px28 = 0x7f080015;
    /**
     * px3, px4, px6 and px8 hold entries 0x08 to 0x0b, just before px10 at 0x0c, so their indices
     * follow the numeric order of their names.
     */
    public static final int px3 = 0x7f080008;
    public static final int px30 = 0x7f080016;
    public static final int px300 = 0x7f080040;
    public static final int px308 = 0x7f080041;
    public static final int px32 = 0x7f080017;
    public static final int px320 = 0x7f080042;
    public static final int px36 = 0x7f080018;
    public static final int px360 = 0x7f080043;
    public static final int px378 = 0x7f080044;
    public static final int px38 = 0x7f080019;
    public static final int px390 = 0x7f080045;
    public static final int px4 = 0x7f080009;
    public static final int px40 = 0x7f08001a;
    public static final int px420 = 0x7f080046;
    public static final int px435 = 0x7f080047;
    public static final int px450 = 0x7f080048;
    public static final int px46 = 0x7f08001b;
    public static final int px48 = 0x7f08001c;
    public static final int px480 = 0x7f080049;
    public static final int px50 = 0x7f08001d;
    public static final int px500 = 0x7f08004a;
    /**
     * px507 at 0x4b is the last px entry, and dp2 follows it at 0x4c.
     */
    public static final int px507 = 0x7f08004b;
    public static final int px54 = 0x7f08001e;
    public static final int px57 = 0x7f08001f;
    public static final int px58 = 0x7f080020;
    public static final int px6 = 0x7f08000a;
    public static final int px60 = 0x7f080021;
    public static final int px62 = 0x7f080022;
    public static final int px64 = 0x7f080023;
    public static final int px70 = 0x7f080024;
    public static final int px72 = 0x7f080025;
    public static final int px76 = 0x7f080026;
    public static final int px8 = 0x7f08000b;
    public static final int px80 = 0x7f080027;
    public static final int px82 = 0x7f080028;
    public static final int px87 = 0x7f080029;
    public static final int px90 = 0x7f08002a;
    public static final int px96 = 0x7f08002b;
    /**
     * The sp group holds the lowest entries, 0x00 through 0x07, from sp14 to sp30, so sp14 at
     * 0x7f080000 is entry 0.
     */
    public static final int sp14 = 0x7f080000;
    public static final int sp16 = 0x7f080001;
    public static final int sp18 = 0x7f080002;
    public static final int sp20 = 0x7f080003;
    public static final int sp22 = 0x7f080004;
    public static final int sp24 = 0x7f080005;
    public static final int sp26 = 0x7f080006;
    /**
     * sp30 is entry 7, the highest sp index, so it comes just before px3 at 0x08.
     */
    public static final int sp30 = 0x7f080007;
}
