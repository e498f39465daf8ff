/*
 * Rebuilds a DailyBean from a Parcel. createFromParcel hands off to parseBean, which reads nine
 * strings, then the auth object and the res list, and newArray hands off to newBeanArray for typed
 * arrays.
 */
package cn.soldedor.android.pro.dailys.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

class DailyBeanCreator implements Parcelable.Creator<DailyBean> {

	DailyBeanCreator() {
		super();
	}

	public DailyBean parseBean(Parcel parcel) {
		// Parcel values are read one after another, so this order must match the order in which
		// they were written.
		DailyBean bean = new DailyBean();
		bean.type = parcel.readString();
		bean.date = parcel.readString();
		bean.html = parcel.readString();
		bean.ver = parcel.readString();
		bean.state = parcel.readString();
		bean.favorite = parcel.readString();
		bean.dshare = parcel.readString();
		bean.dtitle = parcel.readString();
		bean.dtext = parcel.readString();

		bean.authInfo = (AuthInfo) parcel.readValue(AuthInfo.class
				.getClassLoader());
		bean.res = parcel.readArrayList(ArrayList.class.getClassLoader());

		return bean;
	}

	public DailyBean[] newBeanArray(int size) {
		return new DailyBean[size];
	}

	@Override
	public DailyBean createFromParcel(Parcel parcel) {

		return parseBean(parcel);
	}

	@Override
	public DailyBean[] newArray(int size) {

		return newBeanArray(size);
	}
}
