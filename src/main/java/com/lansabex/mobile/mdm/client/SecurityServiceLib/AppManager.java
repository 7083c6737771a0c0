/*
 * Forwards this app's start and finish notifications to the bound messenger service and wraps
 * remote-call failures in MdmException.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib;

import android.os.RemoteException;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.exception.MdmException;
import com.lansabex.mobile.mdm.client.broadcastmessenger.IBroadcastMessenger;

/**
 * MDM 보안서비스에 앱의 시작/종료를 알리는 Operation을 제공.
 *
 */
public class AppManager {
  private static AppManager instance = null;
  private static IBroadcastMessenger api = null;

  /**
   * Package-private so instances come from BindManager.getAppManager; api is static, so building a
   * newer instance switches the binder used by every existing instance.
   */
  AppManager(IBroadcastMessenger binder) {
    api = binder;
  }
  
  public void notifyAppStarted() throws MdmException {
    try {
      api.notifyAppStarted();
    } catch (RemoteException e) {
      throw new MdmException(e);
    }
  }
  
  public void notifyAppFinished() throws MdmException {
    try {
      api.notifyAppFinished();
    } catch (RemoteException e) {
      throw new MdmException(e);
    }
  }
}
