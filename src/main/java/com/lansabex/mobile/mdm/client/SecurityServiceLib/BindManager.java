/*
 * Binds to the separate MDM service by explicit component and action, and keeps the resulting
 * messenger binder in static state shared with AIDLHelper and the cached AppManager. bind must run
 * first, because the binder stays null until the system delivers onServiceConnected
 * asynchronously. Each connect or disconnect event replaces or clears the binder and drops the
 * cached AppManager, so the next getAppManager call wraps whatever binder is current. The caller's
 * callback is also static, so it is shared by every connection this class has made.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.connector.AIDLHelper;
import com.lansabex.mobile.mdm.client.broadcastmessenger.IBroadcastMessenger;

import java.net.BindException;

/**
 * MDM 서비스 연결 및 해제를 관리
 * 
 * @see com.lansabex.mobile.mdm.client.SecurityServiceLib.MDMServiceConnection
 *
 */
public final class BindManager {

  private static final String MDM_SERVICE_PACKAGE_NAME = "com.lansabex.mobile.mdm.client.MDMService";
  private static final String MDM_SERVICE_CLS_NAME = MDM_SERVICE_PACKAGE_NAME + ".ui.service.MDMService";
  private static final String ACTION_BROADCAST_MESSENGER = MDM_SERVICE_PACKAGE_NAME + ".ui.service.BroadcastMessenger";

  private static IBroadcastMessenger binder = null;
  private static AppManager appManager = null;
  private static MDMServiceConnection callback;

  /**
   * 서비스 인스턴스를 연결. 연결 완료후 MDMServiceConnection 의 onServiceConnected 가 callback 됨
   * 
   * @param context 컨텍스트 
   * @param callback 연결 콜백
   */
  public static void bind(Context context, MDMServiceConnection callback) throws BindException {
    Log.i("SecurityService", SecurityService2.getReleaseInfo());
    // Stored before binding because both connection events read the static field, so a later bind
    // call redirects events from earlier connections to the newest callback too.
    BindManager.callback = callback;
    Intent intent = new Intent();
    intent.setComponent(new ComponentName(MDM_SERVICE_PACKAGE_NAME, MDM_SERVICE_CLS_NAME));
    intent.setAction(ACTION_BROADCAST_MESSENGER);
    ServiceConnection serviceConnection = new ServiceConnection() {
      @Override
      public void onServiceConnected(ComponentName comp, IBinder service) {
        BindManager.binder = IBroadcastMessenger.Stub.asInterface(service);
        // Dropping the cached AppManager forces getAppManager to construct a new one around this
        // binder rather than reuse one built around an earlier or null binder.
        BindManager.appManager = null;
        AIDLHelper.setBinder(BindManager.binder);
        if (BindManager.callback != null)
          BindManager.callback.onServiceConnected();
      }

      @Override
      public void onServiceDisconnected(ComponentName comp) {
        // Both are cleared, so a getAppManager call made before reconnection builds an AppManager
        // holding a null binder.
        BindManager.binder = null;
        BindManager.appManager = null;
        if (BindManager.callback != null)
          BindManager.callback.onServiceDisconnected();
      }
    };
    // BIND_AUTO_CREATE starts the service if it is not running; the boolean result is not checked,
    // so a failed bind only shows as the callback never firing.
    context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
  }

  /**
   * AppManager instance 를 반환
   * 
   * @return AppManager
   * @see com.lansabex.mobile.mdm.client.SecurityServiceLib.AppManager
   */
  public static AppManager getAppManager() {
    // Lazily created and then reused until a connection event resets it to null.
    if (appManager == null) {
      appManager = new AppManager(binder);
    }
    return appManager;
  }
  
  /**
   * Only affects AppManager instances built afterwards; appManager is not reset here, so an
   * already cached instance keeps using the binder it was constructed with.
   */
  public static void setBinder(IBroadcastMessenger bi) {
	    binder = bi;
	  }

  private BindManager() {
  }
}
