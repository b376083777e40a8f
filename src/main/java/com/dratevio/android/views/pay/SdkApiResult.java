/*
 * The callback a payment reports through: onSuccess, or onFailure with a message.
 */
package com.dratevio.android.views.pay;

public interface SdkApiResult {
	public void onSuccess();
	public void onFailure(String message);
}
