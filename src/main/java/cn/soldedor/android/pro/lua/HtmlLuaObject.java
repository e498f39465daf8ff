package cn.soldedor.android.pro.lua;

/**
 * The argument of the Lua function html4Android: the page JSON, read by the script with
 * getJson().
 */
public class HtmlLuaObject {
	private String json = null;

	public void setJson(String json) {
		this.json = json;
	}

	public String getJson() {
		return json;
	}
}
