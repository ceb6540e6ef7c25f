// Stand-in for the Baidu Location SDK's LocationClientOption: keeps the options set.
package com.baidu.location;

public class LocationClientOption {
	LocationMode locationMode = LocationMode.Hight_Accuracy;
	String coorType = "gcj02";
	int scanSpan;
	boolean isNeedAddress;

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
		locationMode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/**
	 * Only stored: the stub client sends one fix per start(), while the real client repeats at
	 * this interval.
	 */
	public void setScanSpan(int span) {
		scanSpan = span;
	}

	public void setIsNeedAddress(boolean need) {
		isNeedAddress = need;
	}
}
