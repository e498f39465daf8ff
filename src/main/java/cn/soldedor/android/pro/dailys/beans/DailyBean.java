package cn.soldedor.android.pro.dailys.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One day's item of a daily type. state: "11" offline or no reply, "12" unparsable, "13" no
 * content, "14" complete (see DailyBeanFactory.isBeanReady).
 */
public class DailyBean implements Parcelable {

	public static final Parcelable.Creator<DailyBean> CREATOR = new DailyBeanCreator();

	public String type;
	public String date;
	public String html;
	public String ver;
	public String state;
	public String pic;
	public String favorite;
	public String dshare;
	public String dtitle;
	public String dtext;
	public String sound;
	public AuthInfo authInfo;
	public ArrayList<String> res;

	public DailyBean() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Written in the order DailyBeanCreator reads.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeString(date);
		dest.writeString(html);
		dest.writeString(ver);
		dest.writeString(state);
		dest.writeString(favorite);
		dest.writeString(dshare);
		dest.writeString(dtitle);
		dest.writeString(dtext);
		dest.writeValue(authInfo);
		dest.writeList(res);
		dest.writeString(pic);
		dest.writeString(sound);
	}
}
