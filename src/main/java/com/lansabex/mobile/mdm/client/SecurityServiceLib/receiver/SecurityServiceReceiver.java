/*
 * Listens for the MDM service's broadcast action and re-sends its extras under the internal
 * action, addressed to this app's own package.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SecurityServiceReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.lansabex.mobile.mdm.client.MDMService.receiver.BroadcastService".equals(intent.getAction())) {
			intent.setAction("com.lansabex.mobile.mdm.client.service.MDMManager.receiver.BroadcastService");
			// Re-broadcast the extras inside this app only
			Intent sendIntent = new Intent("com.lansabex.mobile.mdm.client.service.MDMManager.receiver.BroadcastService");
			// Limiting delivery to this package lets the not-exported
			// InternalSecurityServiceReceiver receive the broadcast.
			sendIntent.setPackage(context.getPackageName());
			// Copies only the extras. The incoming intent's other fields are not carried over.
			sendIntent.replaceExtras(intent);		
			context.sendBroadcast(sendIntent);
		}
	}

}
