package com.dratevio.android.model.eventbus;

/**
 * EventBus event: the cart changed; cart screens reload it when isRefersh() is true.
 */
public class EventCart {
	private boolean isRefersh;

	public EventCart(boolean isRefersh) {
		this.isRefersh = isRefersh;
	}

	public boolean isRefersh() {
		return isRefersh;
	}
}
