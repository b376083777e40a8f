package com.dratevio.android.model.eventbus;

/**
 * EventBus event: the login or the account changed; the user info is fetched again when isRefersh() is true.
 */
public class EventLogin {
	private boolean isRefersh;

	public EventLogin(boolean isRefersh) {
		this.isRefersh = isRefersh;
	}

	public boolean isRefersh() {
		return isRefersh;
	}
}
