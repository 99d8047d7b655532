/*
 * Callback pair reporting a fetched switch value or a failed fetch.
 */
package com.ixviza.sdk.listener;

public interface WELVETOGetSwitchListener {
	void getSwitchSuccess(boolean isOpen);

	void getSwitchFailed();
}
