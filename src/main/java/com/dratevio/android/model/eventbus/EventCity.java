package com.dratevio.android.model.eventbus;

/**
 * EventBus event: the user picked a county; carries its longitude, latitude and name.
 */
public class EventCity {
	private boolean isRefersh;
	private String lon;
	private String lat;
	private String county;

	public EventCity(boolean isRefersh, String lon, String lat, String county) {
		this.isRefersh = isRefersh;
		this.lon = lon;
		this.lat = lat;
		this.county = county;
	}

	public boolean isRefersh() {
		return isRefersh;
	}

	public String getLon() {
		return lon;
	}

	public String getLat() {
		return lat;
	}

	public String getCounty() {
		return county;
	}
}
