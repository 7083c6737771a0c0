package com.lansabex.mobile.mdm.client.SecurityServiceLib.observer;

/**
 * Implementations must expect disconnection after connection.
 */
public interface IServiceConnectionObserver {
	/** Called when the service is connected */
	public void onServiceConnected();

	/** Called when the service is refused (or interrupted) */
	public void onServiceDisconnected();
}
