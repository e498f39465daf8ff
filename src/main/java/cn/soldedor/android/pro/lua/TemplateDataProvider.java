/*
 * Contract the Lua runtime uses to fetch config, page text, Lua source and image choices from
 * assets or disk.
 */
package cn.soldedor.android.pro.lua;

public interface TemplateDataProvider {
	public String readHomeConfigData();
	public String readIndexHtml();
	public void checkHomeResFile();
	public byte[] getLuaByteData(String name);
	public String getLuaTextData(String name);
	
	public String getHtmlTextData(String path);
	public String getResorceTextData(String path);
	public String getImageData(String params);
}
