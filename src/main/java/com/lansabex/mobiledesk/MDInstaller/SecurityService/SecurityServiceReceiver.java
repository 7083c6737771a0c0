/*
 * Routes broadcasts from the MDM security library. A transfer-status action goes straight to
 * BackwardCompatibilityUtils, and every other action is parsed by SecurityServiceReceiverAnalyzer,
 * which calls back into the adapter overridden here. On activation, checkKnoxUser looks up
 * container sets with alias "MMS". If one exists, it records MDM_EVENT_KNOX_CREATED in
 * SecurityPolicy; otherwise it opens InstallHub flagged "zeroTypeUser". On deactivation or
 * container creation, the callbacks read SecurityPolicy and the static
 * InstallService.bInstallServiceStarted flag to decide whether to open InstallHub or start the
 * install service.
 */
package com.lansabex.mobiledesk.MDInstaller.SecurityService;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.widget.Toast;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.SecurityService2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ContainerSetDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.ContainerSetResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.receiver.SecurityServiceAdapter;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.receiver.SecurityServiceReceiverAnalyzer;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.BackwardCompatibilityUtils;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.ContextStore;
import com.lansabex.mobiledesk.MDInstaller.MDInstallerApp;
import com.lansabex.mobiledesk.MDInstaller.app.InstallHub;
import com.lansabex.mobiledesk.MDInstaller.service.InstallService;
import com.lansabex.squaremail.MDInstaller.R;

import java.util.List;

public class SecurityServiceReceiver extends BroadcastReceiver {

    static final String TAG = SecurityServiceReceiver.class.getName();

     @Override
     public void onReceive(Context context, Intent intent) {
         // The application context is stored before either branch runs, so library code reached
         // from both paths can find a context. The application context is used because a
         // receiver's own context is only valid during onReceive.
         ContextStore.setContext(context.getApplicationContext());
         String action = intent.getAction();

         if ("com.lansabex.mobile.mdm.client.MDMService.receiver.TransferStatus".equals(action)) {
             // If the sender left out the "Status" extra, info is null, and it is passed on
             // unchanged.
             String info = intent.getStringExtra("Status");
             BackwardCompatibilityUtils.onTransferStatus(info);
         } else {
             analyzeViaSecurityServiceReceiverAnalyzer(context, intent);
         }
     }


    private void analyzeViaSecurityServiceReceiverAnalyzer(Context context, Intent intent) {
        // The analyzer reads the intent and picks which adapter callback to fire. Each override
        // below does its own work first and then calls super, so the adapter's default handling
        // still runs afterwards.
        SecurityServiceReceiverAnalyzer.analyze(intent, new SecurityServiceAdapter() {


            /*
                MDM이 Activated 된 경우 불린다. Knox 사용자 여부를 확인한다.
             */
            @Override
            public void onActivated() {
                Log.d(TAG, "MDM Activated");

                // checkKnoxUser returns before its lookup completes, because the container list
                // arrives later through ContainerSetResultAdapter2. So super.onActivated runs
                // before the outcome is known.
                checkKnoxUser();
                super.onActivated();
            }

            /*
                MDM이 inactivated 된 경우 불린다.
             */
            @Override
            public void onDeactivated() {
                // Only acts when SecurityPolicy is waiting for MDM_EVENT_DEACTIVATED. Any other
                // deactivation is only logged and passed to super.
                if (SecurityPolicy.getMdmEventWait4() == SecurityPolicy.MDM_EVENT_DEACTIVATED) {
                    try {
                        Intent it = new Intent(MDInstallerApp.getAppContext(), InstallHub.class);
                        it.putExtra("onDeactivated", true);
                        // FLAG_ONE_SHOT lets this PendingIntent be sent only once. Any exception
                        // from building or sending it is printed and swallowed, so logging and
                        // super still run.
                        PendingIntent pi = PendingIntent.getActivity(MDInstallerApp.getAppContext(), 0, it, PendingIntent.FLAG_ONE_SHOT);
                        pi.send();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Log.d(TAG, "MDM Inactivated");
                super.onDeactivated();
            }

            @Override
            public void onKnoxContainerCreated(String containerId, int userId, String alias, boolean success) {
                Log.d(TAG, "KNOX Container Created: Alias: " + alias + ", containerId: " + containerId);
                /*
                    knox 1.0 지원하는 기종은 "sec_container_1.com.sds.squaremail.ui" 앱이 없을 때에만 MDInstaller 서비스를 시작하고,
                    knox 2.0 지원하는 기종은 바로 설치를 시작한다.
                 */
                if (SecurityPolicy.getKnoxVersion() == 1) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setPackage("sec_container_1.com.sds.squaremail.ui");

                    // resolveActivity returns null when no activity in the named package handles
                    // ACTION_MAIN. Here, null is what triggers the install service for version 1.
                    ResolveInfo ri = MDInstallerApp.getAppContext().getPackageManager().resolveActivity(intent, 0);
                    if (ri == null) {
                        // The static flag stops a second start if InstallService already reports
                        // that it is running.
                        if (InstallService.bInstallServiceStarted == false) {
                            Intent serviceIntent = new Intent("com.lansabex.MDInstaller.KnoxCreated");
                            // setPackage limits the action intent to this app, so only this app's
                            // own service can receive it. The "onKnoxContainerCreated" extra lets
                            // that service tell how it was started.
                            serviceIntent.setPackage(context.getPackageName());
                            serviceIntent.putExtra("onKnoxContainerCreated", true);
                            context.startService(serviceIntent);
                        }
                    }
                } else {
                    // Any version other than 1 skips the package check and starts at once, after a
                    // long toast. It is still guarded by the same started flag.
                    if (InstallService.bInstallServiceStarted == false) {
                        MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(), R.drawable.actionbar_icon, MDInstallerApp.getAppContext().getString(R.string.knox_created), Toast.LENGTH_LONG).show();

                        Intent serviceIntent = new Intent("com.lansabex.MDInstaller.KnoxCreated");
                        serviceIntent.setPackage(context.getPackageName());
                        serviceIntent.putExtra("onKnoxContainerCreated", true);
                        context.startService(serviceIntent);
                    }
                }

                // The success argument is never read here, so the service start above does not
                // depend on it.
                super.onKnoxContainerCreated(containerId, userId, alias, success);
            }

            @Override
            public void onKnoxContainerRemoved(String containerId, int userId, String alias, boolean success) {

                super.onKnoxContainerRemoved(containerId, userId, alias, success);
            }

        });
    }

    /**
     * Does nothing unless SecurityServiceLoader.isSupport() is true. The result comes back
     * asynchronously through onReturned or onError.
     */
    private void checkKnoxUser() {
        SecurityService2 service = SecurityServiceLoader.getService();
        if (SecurityServiceLoader.isSupport()) {
            // The service is asked for sets with alias "MMS". Each returned alias is then checked
            // again, so a non-matching entry in the list does not count.
            service.getKnoxContainerService().getContainerSetListByAlias("MMS", new ContainerSetResultAdapter2() {

                @Override
                public void onReturned(ResultDto result, List<ContainerSetDto> containerSetLists) {
                    // Because the loop breaks at the first match, knoxCnt ends as either 0 or 1.
                    int knoxCnt = 0;

                    if (containerSetLists != null) {
                        for (ContainerSetDto item : containerSetLists) {
                            String alias = item.getAlias();

                            if (alias.equals("MMS")) {
                                knoxCnt++;
                                break;
                            }
                        }
                    }

                    if (knoxCnt > 0) {
                        // A matching set exists, so only the awaited event is recorded, and
                        // nothing is launched.
                        SecurityPolicy.setWait4MdmEvent(SecurityPolicy.MDM_EVENT_KNOX_CREATED);
                    } else {
                        try {
                            // Covers both a null list and a list with no match. The toast shows
                            // first, and InstallHub is deferred by an alarm.
                            MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(), R.drawable.actionbar_icon, MDInstallerApp.getAppContext().getString(R.string.prepare_in_progress), Toast.LENGTH_LONG).show();

                            Intent it = new Intent(MDInstallerApp.getAppContext(), InstallHub.class);
                            it.putExtra("zeroTypeUser", true);
                            PendingIntent pi = PendingIntent.getActivity(MDInstallerApp.getAppContext(), 0, it, PendingIntent.FLAG_ONE_SHOT);
                            AlarmManager am = (AlarmManager)MDInstallerApp.getAppContext().getSystemService(Context.ALARM_SERVICE);
                            // RTC_WAKEUP fires at wall-clock now + 10 * 1000 = 10,000 ms, and
                            // wakes the device if it is asleep.
                            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10 * 1000, pi);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(ResultDto result) {
                    // On error, InstallHub opens immediately with the same "zeroTypeUser" flag,
                    // with no toast and no ten-second delay.
                    try {
                        Intent it = new Intent(MDInstallerApp.getAppContext(), InstallHub.class);
                        it.putExtra("zeroTypeUser", true);
                        PendingIntent pi = PendingIntent.getActivity(MDInstallerApp.getAppContext(), 0, it, PendingIntent.FLAG_ONE_SHOT);
                        pi.send();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
