package com.dratevio.android.model.eventbus;

/**
 * EventBus event: an address changed; the address list reloads when isRefersh() is true.
 */
public class EventRefreshAddress {
	private boolean isRefersh;

	public EventRefreshAddress(boolean isRefersh) {
		this.isRefersh = isRefersh;
	}

	public boolean isRefersh() {
		return isRefersh;
	}
}
