/*
 * Carries one store visit between components as a Parcelable. The parcel constructor and
 * writeToParcel must handle the same four fields in the same order.
 */
package com.torvodor.yoop.zdbpromoter.business.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 执行门店：传给拍照页面的门店及拜访计划信息（Parcelable，按 "MapBean" 放入 Intent）。
 */
public class MapBean implements Parcelable {

	private long storeId;//门店ID
	private String storeName;//门店名称
	private String planDate;//计划日期
	private int routeId;//线路ID

	public MapBean() {
	}

	/**
	 * Reads long, String, String, int exactly as writeToParcel writes them. A new field must be
	 * added at the same position in both.
	 */
	protected MapBean(Parcel in) {
		storeId = in.readLong();
		storeName = in.readString();
		planDate = in.readString();
		routeId = in.readInt();
	}

	public static final Creator<MapBean> CREATOR = new Creator<MapBean>() {
		@Override
		public MapBean createFromParcel(Parcel in) {
			return new MapBean(in);
		}

		@Override
		public MapBean[] newArray(int size) {
			return new MapBean[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(storeId);
		dest.writeString(storeName);
		dest.writeString(planDate);
		dest.writeInt(routeId);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	public long getStoreId() {
		return storeId;
	}

	public void setStoreId(long storeId) {
		this.storeId = storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getPlanDate() {
		return planDate;
	}

	public int getRouteId() {
		return routeId;
	}
}
