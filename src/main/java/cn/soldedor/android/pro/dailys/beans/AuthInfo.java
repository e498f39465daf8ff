/*
 * Serializable record of the auth label, source and url read from the daily JSON.
 */
package cn.soldedor.android.pro.dailys.beans;

import java.io.Serializable;

public class AuthInfo implements Serializable {

	public String label;
	public String source;
	public String url;

}
