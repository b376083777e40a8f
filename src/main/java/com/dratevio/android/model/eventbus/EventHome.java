package com.dratevio.android.model.eventbus;

/**
 * EventBus event: a clerk order or repair changed; the clerk's home counts reload when isRefersh() is true.
 */
public class EventHome {
	private boolean isRefersh;

	public EventHome(boolean isRefersh) {
		this.isRefersh = isRefersh;
	}

	public boolean isRefersh() {
		return isRefersh;
	}
}
