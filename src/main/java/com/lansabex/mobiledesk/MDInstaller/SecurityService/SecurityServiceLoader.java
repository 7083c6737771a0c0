/*
 * Subclasses SecurityServiceLoaderHelper only to register two observers, a result observer and a
 * service-connection observer, whose callbacks all do nothing.
 */
package com.lansabex.mobiledesk.MDInstaller.SecurityService;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.SecurityServiceLoaderHelper;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer.IServiceConnectionObserver;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.IResultObserver2;

public class SecurityServiceLoader extends SecurityServiceLoaderHelper {
	private static IResultObserver2 globalEventHandler = new IResultObserver2() {

		@Override
		public void onReturned(ResultDto result) {

		}

		@Override
		public void onError(ResultDto result) {

		}

	};

	private static IServiceConnectionObserver serviceConnectionObserver = new IServiceConnectionObserver() {

		@Override
		public void onServiceDisconnected() {

		}

		@Override
		public void onServiceConnected() {

		}

	};

	static {
		// Runs once, when this class is initialized. Calling an inherited static method through
		// the subclass name does not trigger it, because Java initializes only the class that
		// declares the method.
		setGlobalEventHandler(globalEventHandler);
		setServiceConnectionObserver(serviceConnectionObserver);
	}

}
