package cn.soldedor.android.pro.home;

/**
 * The scene vocabularies the home page offers before the user has opened any: id, name, type and icon.
 */
public class HomeCategories {
	public static final String[] shopping = { "shopping", "购物", "scene", "file:///android_asset/home/icon_vc_shopping.png" };
	public static final String[] travel = { "travel", "旅游", "scene", "file:///android_asset/home/icon_vc_travel.png" };
	public static final String[] tvDrama = { "tvDrama", "美剧", "scene", "file:///android_asset/home/icon_vc_tvdrama.png" };
}
