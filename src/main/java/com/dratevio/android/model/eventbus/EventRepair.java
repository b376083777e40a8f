package com.dratevio.android.model.eventbus;

/**
 * EventBus event: a repair order changed; the clerk's repair lists reload when isRefersh() is true.
 */
public class EventRepair {
	private boolean isRefersh;

	public EventRepair(boolean isRefersh) {
		this.isRefersh = isRefersh;
	}

	public boolean isRefersh() {
		return isRefersh;
	}
}
