/*
 * Stand-in for the Baidu location SDK's LocationClientOption (the SDK can't be had here): the settings are kept;
 * the stand-in client has no device to apply them to.
 */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String prodName;
	String addrType;
	String coorType;
	int scanSpan;
	boolean disableCache;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void disableCache(boolean disableCache) {
		this.disableCache = disableCache;
	}
}
