/*
 * Holds IDs of color resources, all with type byte 0x07, which code turns into actual colors
 * through the resource system. The hex digits in names such as color_ff361b belong to the name
 * only. Each field's own value is a resource ID, not a packed color, so passing one straight to a
 * method that expects a color int would draw the wrong color. Entry indices do not follow the
 * listing: app_title at 0x7f070000 is entry 0, while app_bg is entry 1.
 */
package cn.soldedor.android.pro;

public final class R$color {
    public static final int app_bg = 0x7f070001;
    public static final int app_dialog_top = 0x7f070003;
    public static final int app_line = 0x7f070002;
    public static final int app_title = 0x7f070000;
    public static final int category_item_tip01 = 0x7f070040;
    public static final int category_item_tip02 = 0x7f070041;
    /**
     * color_000000 at 0x7f07000c is entry 12, and its field value is 0x7f07000c, not zero, so the
     * ID must not be mixed up with the color it names.
     */
    public static final int color_000000 = 0x7f07000c;
    public static final int color_009fe6 = 0x7f070010;
    public static final int color_00a4a2 = 0x7f070004;
    public static final int color_00b2c2 = 0x7f070007;
    public static final int color_00bee1 = 0x7f070008;
    public static final int color_00c7da = 0x7f070039;
    public static final int color_017683 = 0x7f07002e;
    public static final int color_01b1af = 0x7f070005;
    public static final int color_06adbd = 0x7f070030;
    public static final int color_0b8d8b = 0x7f07002c;
    public static final int color_1c1c1c = 0x7f07000d;
    public static final int color_1dad9e = 0x7f07002b;
    public static final int color_2e8c00 = 0x7f07000e;
    public static final int color_333333 = 0x7f070038;
    public static final int color_404d4d = 0x7f07002f;
    public static final int color_494848 = 0x7f070023;
    public static final int color_515151 = 0x7f07000a;
    public static final int color_60b1f0 = 0x7f07000f;
    public static final int color_676767 = 0x7f07003a;
    public static final int color_67bec9 = 0x7f070011;
    public static final int color_6e6e6e = 0x7f070034;
    public static final int color_7f7f7f = 0x7f070022;
    public static final int color_827f80 = 0x7f07002d;
    public static final int color_8c8c8c = 0x7f070021;
    public static final int color_8dd0d9 = 0x7f070037;
    public static final int color_909d9d = 0x7f070029;
    public static final int color_9b9b9b = 0x7f07002a;
    public static final int color_a1a1a1 = 0x7f070036;
    public static final int color_a8a8a8 = 0x7f070006;
    public static final int color_b0b0b0 = 0x7f070033;
    public static final int color_b2b2b2 = 0x7f070027;
    public static final int color_b4b3b3 = 0x7f070035;
    public static final int color_bababa = 0x7f070017;
    public static final int color_bfbfbf = 0x7f07001e;
    public static final int color_c4c4c4 = 0x7f070013;
    public static final int color_c6c6c6 = 0x7f070015;
    public static final int color_c7c7c7 = 0x7f070014;
    public static final int color_cccccc = 0x7f070012;
    public static final int color_cfcfcf = 0x7f070016;
    public static final int color_d0d0d0 = 0x7f070024;
    public static final int color_d6d6d6 = 0x7f070025;
    public static final int color_dadada = 0x7f07000b;
    public static final int color_dddddd = 0x7f070026;
    public static final int color_e0e0e0 = 0x7f070028;
    public static final int color_e0e0ed = 0x7f070031;
    public static final int color_e3e3e3 = 0x7f07001b;
    public static final int color_e5e5e5 = 0x7f07001f;
    public static final int color_eeeeee = 0x7f070020;
    public static final int color_f0f0f0 = 0x7f070018;
    public static final int color_f4f4f4 = 0x7f070019;
    public static final int color_f6f6f6 = 0x7f07001a;
    public static final int color_f8f8f8 = 0x7f07001d;
    public static final int color_f9f9f9 = 0x7f07001c;
    /**
     * color_ff361b is entry 0x32, which is 50 in decimal.
     */
    public static final int color_ff361b = 0x7f070032;
    public static final int color_ffffff = 0x7f070009;
    /**
     * The default_..._indicator colors occupy consecutive indices 0x4d through 0x55, after the pwd
     * and vpi__ holo entries.
     */
    public static final int default_circle_indicator_fill_color = 0x7f07004d;
    public static final int default_circle_indicator_page_color = 0x7f07004e;
    public static final int default_circle_indicator_stroke_color = 0x7f07004f;
    public static final int default_line_indicator_selected_color = 0x7f070050;
    public static final int default_line_indicator_unselected_color = 0x7f070051;
    public static final int default_title_indicator_footer_color = 0x7f070052;
    public static final int default_title_indicator_selected_color = 0x7f070053;
    public static final int default_title_indicator_text_color = 0x7f070054;
    public static final int default_underline_indicator_selected_color = 0x7f070055;
    /**
     * pwd_line_n, pwd_line_nor and pwd_line_p take consecutive entries 0x42, 0x43 and 0x44.
     */
    public static final int pwd_line_n = 0x7f070042;
    public static final int pwd_line_nor = 0x7f070043;
    public static final int pwd_line_p = 0x7f070044;
    public static final int qiuck_home_bg = 0x7f07003e;
    public static final int text_bg = 0x7f07003f;
    /**
     * The vpi__ holo colors run from 0x45 to 0x4c. The two bright_foreground_holo entries at 0x47
     * and 0x48 are listed after the disabled ones at 0x49 and 0x4a.
     */
    public static final int vpi__background_holo_dark = 0x7f070045;
    public static final int vpi__background_holo_light = 0x7f070046;
    public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f070049;
    public static final int vpi__bright_foreground_disabled_holo_light = 0x7f07004a;
    public static final int vpi__bright_foreground_holo_dark = 0x7f070047;
    public static final int vpi__bright_foreground_holo_light = 0x7f070048;
    public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f07004b;
    public static final int vpi__bright_foreground_inverse_holo_light = 0x7f07004c;
    /**
     * vpi__dark_theme and vpi__light_theme are entries 0x56 and 0x57, so the highest index in this
     * type is 0x57, or 87.
     */
    public static final int vpi__dark_theme = 0x7f070056;
    public static final int vpi__light_theme = 0x7f070057;
    /**
     * word_tab_noselect, word_tab_select and word_tab_select_special hold entries 0x3b, 0x3c and
     * 0x3d, that is 59 to 61.
     */
    public static final int word_tab_noselect = 0x7f07003b;
    public static final int word_tab_select = 0x7f07003c;
    public static final int word_tab_select_special = 0x7f07003d;
}
