/*
 * Forwards one external broadcast to an in-app broadcast, copying all extras under
 * ACTION_INTERNAL_RECEIVE_SERVICE; any other action is dropped.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SecurityServiceReceiverForMemoryOptimization extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if(SecurityServiceReceiverCodes.ACTION_BROADCAST_SERVICE_FOR_MEMORY_OPTIMIZATION.equals(intent.getAction())) {
			intent.setAction(SecurityServiceReceiverCodes.ACTION_INTERNAL_RECEIVE_SERVICE);
			Intent internalIntent = new Intent(SecurityServiceReceiverCodes.ACTION_INTERNAL_RECEIVE_SERVICE);
			// setPackage keeps other apps from receiving the forwarded extras.
			internalIntent.setPackage(context.getPackageName());
			internalIntent.replaceExtras(intent);
			context.sendBroadcast(internalIntent);
			
		}
	}
}
