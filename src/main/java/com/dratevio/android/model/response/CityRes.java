/*
 * Holds one location entry as five text fields with plain accessors; no field is checked or
 * derived from another.
 */
package com.dratevio.android.model.response;

/**
 * A province, city or county of the location list, with its coordinates.
 */
public class CityRes {
	private String province;
	private String city;
	private String county;
	/**
	 * Coordinates stay as text, so a caller needing numbers must parse them and handle null or
	 * malformed values itself.
	 */
	private String longitude;
	private String latitude;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}
