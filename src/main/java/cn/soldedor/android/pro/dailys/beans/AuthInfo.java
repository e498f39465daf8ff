package cn.soldedor.android.pro.dailys.beans;

import java.io.Serializable;

/**
 * Serializable so DailyBeanCreator can restore it through Parcel.readValue.
 */
public class AuthInfo implements Serializable {

	public String pronounce;
	public String type;
	public String url;

}
