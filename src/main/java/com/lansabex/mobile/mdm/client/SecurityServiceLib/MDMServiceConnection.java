/*
 * Callback pair for connection and disconnection of the service.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib;

public interface MDMServiceConnection {
	void onServiceDisconnected();
	
	void onServiceConnected();
}
