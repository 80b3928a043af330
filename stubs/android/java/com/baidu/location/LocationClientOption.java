package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options. LocationClient reads whether GPS may be used, the
 * interval between fixes and whether an address is wanted; the coordinate type is only kept.
 */
public class LocationClientOption {

	boolean openGps;
	String coorType;
	int scanSpan;
	boolean needAddress;

	public boolean isOpenGps() {
		return openGps;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Interval between fixes in ms; below 1000 a single fix is taken. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	/** "all" asks for the address with each fix. */
	public void setAddrType(String addrType) {
		this.needAddress = "all".equals(addrType);
	}
}
