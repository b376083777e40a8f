package com.dratevio.android.model.eventbus;

/**
 * EventBus event: a delivery order changed; the clerk's delivery lists reload when isRefersh() is true.
 */
public class EventDelivey {
	private boolean isRefersh;

	public EventDelivey(boolean isRefersh) {
		this.isRefersh = isRefersh;
	}

	public boolean isRefersh() {
		return isRefersh;
	}
}
