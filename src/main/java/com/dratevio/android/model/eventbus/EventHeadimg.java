package com.dratevio.android.model.eventbus;

/**
 * EventBus event: the avatar changed; screens showing it reload it when isRefersh() is true.
 */
public class EventHeadimg {
	private boolean isRefersh;

	public EventHeadimg(boolean isRefersh) {
		this.isRefersh = isRefersh;
	}

	public boolean isRefersh() {
		return isRefersh;
	}
}
