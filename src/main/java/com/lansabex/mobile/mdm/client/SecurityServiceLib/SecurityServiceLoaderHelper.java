/*
 * Keeps one process-wide SecurityService2 and relays its events to optional external observers.
 * Each getService call reconnects: it fetches the instance for the stored context's package,
 * installs the internal result handler and calls connect. The internal observers log each event;
 * on disconnect they also reconnect, then forward to the external observer if one is set.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer.IServiceConnectionObserver;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.IResultObserver2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.ContainerUtils;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.ContextStore;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.LogUtils;

public class SecurityServiceLoaderHelper {
	/**
	 * Null until getService has run once; disconnect and ok dereference it without checking.
	 */
	private static SecurityService2 service = null;

	/**
	 * External observers may stay null; each forward checks for null first.
	 */
	private static IServiceConnectionObserver externalServiceConnectionObserver;
	private static IResultObserver2 externalGlobalEventHandler;

	public static IResultObserver2 getGlobalEventHandler() {
		return externalGlobalEventHandler;
	}

	public static void setGlobalEventHandler(IResultObserver2 externalGlobalEventHandler) {
		SecurityServiceLoaderHelper.externalGlobalEventHandler = externalGlobalEventHandler;
	}

	public static IServiceConnectionObserver getServiceConnectionObserver() {
		return externalServiceConnectionObserver;
	}

	public static void setServiceConnectionObserver(IServiceConnectionObserver externalServiceConnectionObserver) {
		SecurityServiceLoaderHelper.externalServiceConnectionObserver = externalServiceConnectionObserver;
	}

	/**
	 * Runs connect on every call and ignores whether it succeeded, returning the stored service
	 * either way.
	 */
	public static SecurityService2 getService() {
		connect();
		return service;
	}

	/**
	 * Requires an earlier getService call, since the stored service starts out null.
	 */
	public static void disconnect() {
		service.disconnect();
	}

	public static boolean ok(ResultDto dto) {
		return service.ok(dto);
	}

	private static boolean connect() {
		service = SecurityService2.getInstance(ContextStore.getContext(), ContextStore.getContext().getPackageName(), internalServiceConnectionObserver);
		service.setGlobalResultEventHandler(internalGlobalEventHandler);
		return service.connect();
	}

	public static boolean isSupport() {
		return SecurityService2.isSupportSecurityServiceLibrary(ContextStore.getContext());
	}

	public static boolean isSupportContainerLibrary() {
		return ContainerUtils.isSupportContainerLibrary();
	}

	/**
	 * The reconnect happens before the external observer hears of the disconnect.
	 */
	private static IServiceConnectionObserver internalServiceConnectionObserver = new IServiceConnectionObserver() {
		@Override
		public void onServiceDisconnected() {
			LogUtils.info(null, null, "Service Disconnected");
			// Reconnect right away, then let the external observer know.
			SecurityServiceLoaderHelper.connect();
			if (externalServiceConnectionObserver != null) {
				externalServiceConnectionObserver.onServiceDisconnected();
			}
		}

		@Override
		public void onServiceConnected() {
			LogUtils.info(null, null, "Service Connected");
			if (externalServiceConnectionObserver != null) {
				externalServiceConnectionObserver.onServiceConnected();
			}
		}
	};

	/**
	 * Logs each result code, then forwards it to the external handler if one is set.
	 */
	private static IResultObserver2 internalGlobalEventHandler = new IResultObserver2() {
		@Override
		public void onReturned(ResultDto result) {
			LogUtils.info(null, null, "onReturned: " + result.getResultCode());
			if (externalGlobalEventHandler != null) {
				externalGlobalEventHandler.onReturned(result);
			}
		}

		@Override
		public void onError(ResultDto result) {
			LogUtils.error(null, null, "onError: " + result.getResultCode());
			if (externalGlobalEventHandler != null) {
				externalGlobalEventHandler.onError(result);
			}
		}
	};

}
