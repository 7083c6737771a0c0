/*
 * Registers a receiver for the app-internal MDM broadcast action and forwards each matching intent
 * to SecurityServiceReceiverAnalyzer with the listener given at construction.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class InternalSecurityServiceReceiver extends BroadcastReceiver {
	private final ISecurityServiceListener listener;
	
	public static void register(Context context, InternalSecurityServiceReceiver receiver){
		IntentFilter filter = new IntentFilter("com.lansabex.mobile.mdm.client.service.MDMManager.receiver.BroadcastService");	
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// On Android 13 and later, RECEIVER_NOT_EXPORTED blocks broadcasts from other apps, so
			// delivery must come from within this app, as SecurityServiceReceiver's broadcast
			// does.
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			// Before Android 13 only senders holding this app's signature permission reach it.
			context.registerReceiver(receiver, filter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
	}
	
	public static void unregister(Context context, InternalSecurityServiceReceiver receiver){
		// Must be given the same instance that was passed to register. Android throws
		// IllegalArgumentException for a receiver that is not registered.
		context.unregisterReceiver(receiver);
	}
	
	
	public InternalSecurityServiceReceiver(ISecurityServiceListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Rechecks the action so that only this broadcast reaches the analyzer.
		if ("com.lansabex.mobile.mdm.client.service.MDMManager.receiver.BroadcastService".equals(intent.getAction())) {
			SecurityServiceReceiverAnalyzer.analyze(intent, listener);
		}		
	}
}
