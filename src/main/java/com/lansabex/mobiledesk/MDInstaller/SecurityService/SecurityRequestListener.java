/*
 * Receives a request's integer result code and message once it completes.
 */
package com.lansabex.mobiledesk.MDInstaller.SecurityService;

public interface SecurityRequestListener {
	public void onResult(int resultCode, String resultMessage);
}
