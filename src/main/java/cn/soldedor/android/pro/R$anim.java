/*
 * Holds Android resource IDs for animation resources as int constants, which code passes to
 * resource loaders instead of using the numbers directly. Each ID packs the package byte 0x7f, a
 * type byte 0x04 shared by every field here, and a 16-bit entry index, so gallery_animation_in at
 * 0x7f040000 is entry 0.
 */
package cn.soldedor.android.pro;

public final class R$anim {
    public static final int gallery_animation_in = 0x7f040000;
    public static final int gallery_animation_out = 0x7f040001;
    public static final int guide_animation = 0x7f040002;
    public static final int oppsite_gallery_animation_in = 0x7f040003;
    public static final int oppsite_gallery_animation_out = 0x7f040004;
    public static final int round_loading = 0x7f040005;
    public static final int sat_item_anim_click = 0x7f040006;
    /**
     * Entries named as interpolators share the same 0x04 type as the animations around them, so
     * the type byte alone does not tell the two kinds apart.
     */
    public static final int sat_item_anticipate_interpolator = 0x7f040007;
    public static final int sat_item_click_interpolator = 0x7f040008;
    public static final int sat_item_in_rotate_interpolator = 0x7f040009;
    public static final int sat_item_out_rotate_interpolator = 0x7f04000a;
    public static final int sat_item_overshoot_interpolator = 0x7f04000b;
    public static final int sat_main_rotate_left = 0x7f04000c;
    public static final int sat_main_rotate_right = 0x7f04000d;
    public static final int scb_content_pop_enter = 0x7f04000e;
    public static final int scb_content_pop_exit = 0x7f04000f;
    public static final int scb_filter_pop_enter = 0x7f040010;
    public static final int scb_filter_pop_exit = 0x7f040011;
}
