/*
 * Callback for a key setup request. Success delivers a broadcast messenger, a session key and an
 * expiry in milliseconds, and refusal delivers a result.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.observer;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;
import com.lansabex.mobile.mdm.client.broadcastmessenger.IBroadcastMessenger;

public interface IKeyEstablishmentObserver {
	public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String sessionKey, long expirationPeriodInMilliseconds);
	public void onRequestDenied(ResultDto resultDto);
}
