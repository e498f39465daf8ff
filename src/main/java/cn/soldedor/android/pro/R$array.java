/*
 * Holds the one array resource ID, with type byte 0x06 and entry 0.
 */
package cn.soldedor.android.pro;

public final class R$array {
    public static final int setting_clear_cashe_entry = 0x7f060000;
}
