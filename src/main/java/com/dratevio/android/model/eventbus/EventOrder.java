package com.dratevio.android.model.eventbus;

/**
 * EventBus event: an order changed; the order lists reload when isRefersh() is true.
 */
public class EventOrder {
	private boolean isRefersh;

	public EventOrder(boolean isRefersh) {
		this.isRefersh = isRefersh;
	}

	public boolean isRefersh() {
		return isRefersh;
	}
}
