package com.lansabex.mobile.mdm.client.SecurityServiceLib.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.connector.AIDLHelper;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer.IKeyEstablishmentObserver;
import com.lansabex.mobile.mdm.client.broadcastmessenger.IEstablishSecureKey;

public class ClientService extends IntentService {
	
	// AIDL이 연결되는 Stub
    IBinder establishSecureKey = new IEstablishSecureKey.Stub() {

		@Override
		public void establishSessionKey(String sessionKey, long expirationTimeInMilliseconds) throws RemoteException {
			// Both static fields must be set before a client binds; if either is still null this
			// callback throws a NullPointerException. The observer is told first, and only then
			// does the helper drain its queue.
			observer.onKeyEstablished(helper.getService(), sessionKey, expirationTimeInMilliseconds);
			helper.proceedQueue();
		}
	};
	
	/**
	 * Static, so the last setHelper call applies to every instance and binding of this service.
	 */
	private static AIDLHelper helper;
	private static IKeyEstablishmentObserver observer;
	
	
	/**
	 * helper를 설정한다.
	 * @param helper 세션키 협상을 위한 Helper 클래스 객체
	 */
	public static void setHelper(AIDLHelper helper) {
		ClientService.helper = helper;
	}
	
	/**
	 * 현재 사용중인 observer를 설정한다.
	 * @param observer 세션키 성립 이벤트를 수신하는 observer
	 */
	public static void setCurrentObserver(IKeyEstablishmentObserver observer) {
		ClientService.observer = observer;
	}
	
	public ClientService() {
		super("ClientService");
	}

	public ClientService(String name) {
		super(name);
	}

	/**
	 * Binding always returns the key-establishment stub; the intent is not examined.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return establishSecureKey;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Background 프로세스로 자원소모가 큰 후속 작업이 있다면 여기에서 처리.
	}
	
}
