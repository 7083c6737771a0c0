/*
 * Runs as a started, unbound service that installs a set of packages into a device container by
 * chaining asynchronous security-service callbacks through one main-thread Handler. After a 4000
 * ms delay it loads the security service, checks support and activation, lists created container
 * sets with alias "MMS", reads a user policy and a container policy to pick a site code, reads a
 * version from inventory, and then downloads server and site XML to learn which packages to fetch.
 * When the downloads finish it uninstalls the listed packages from the container, installs them
 * one at a time with up to three attempts each, launches the last attempted package and finally
 * deletes its own package. Each callback reports by posting a message code to mHandler. Failure
 * codes update notification mNotificationId, show a toast and call stopSelf, except the uninstall
 * failure, which only interrupts the uninstall thread.
 */
package com.lansabex.mobiledesk.MDInstaller.service;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.SecurityService2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ActivePolicyDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ContainerPolicyDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ContainerSetDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ContainerSoftwareDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.InventoryDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.ActivePolicyResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.ContainerPolicyResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.ContainerSetResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.ContainerSoftwareResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.InventoryResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.ResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.ContextStore;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.ConvertUtils;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.vo.RequestContainerPolicyVO;
import com.lansabex.mobile.mdm.client.broadcastmessenger.SecurityServiceCodes;
import com.lansabex.mobiledesk.MDInstaller.MDInstallerApp;
import com.lansabex.mobiledesk.MDInstaller.SecurityService.SecurityPolicy;
import com.lansabex.mobiledesk.MDInstaller.SecurityService.SecurityServiceLoader;
import com.lansabex.mobiledesk.MDInstaller.app.InstallHub;
import com.lansabex.mobiledesk.MDInstaller.manager.install.DownloadListener;
import com.lansabex.mobiledesk.MDInstaller.manager.install.IInstallManager;
import com.lansabex.mobiledesk.MDInstaller.manager.install.InstallManager;
import com.lansabex.mobiledesk.MDInstaller.manager.install.SiteInfo;
import com.lansabex.mobiledesk.MDInstaller.utils.InstallHistory;
import com.lansabex.mobiledesk.MDInstaller.utils.InstallerPreference;
import com.lansabex.mobiledesk.MDInstaller.utils.ParseListener;
import com.lansabex.mobiledesk.MDInstaller.utils.XmlManager;
import com.lansabex.squaremail.MDInstaller.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class InstallService extends Service {
	private final String TAG = "MDInstallerApp " + getClass().getName();

	/**
	 * Static flag other code can read to see whether an instance is running: onCreate sets it true
	 * and the end of onDestroy sets it false.
	 */
	public static boolean bInstallServiceStarted = false;

	/**
	 * Static, so the record outlives the service instance; deviceInfo replaces it with a new
	 * InstallHistory on each onCreate, and later steps fill in site, version, package and
	 * activation fields before historyMaker reads it.
	 */
	public static InstallHistory installHistory;

	// Security Service
	private SecurityService2 mSecurityService;
	/**
	 * Set from SecurityServiceLoader.isSupport() in activateSecurityService and again in
	 * getKnoxContainerList; together with mIsSecurityServiceActivated it gates setPolicyList and
	 * both worker threads.
	 */
	private boolean mIsSecurityServiceSupport;
	/**
	 * Written by the isActivated callbacks in activateSecurityService and checkActivated: true
	 * only when the result is ok and its value converts to true.
	 */
	private boolean mIsSecurityServiceActivated;
	/**
	 * Rebuilt on each container-list callback and holds only sets that report isCreated; getPolicy
	 * checks its size, and getContainerPolicy and the uninstall thread scan it for alias "MMS".
	 */
	private List<ContainerSetDto> mContainerSetList;

	/**
	 * One-based position of the package to install next; requestInstallPackages reads entry
	 * mInstallIndex - 1, and only a successful install advances it, so a failed attempt retries
	 * the same entry.
	 */
	private int mInstallIndex = 1;

	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder mBuilder;
	/**
	 * Every notify call uses this one id, so each status update replaces the previous notification
	 * instead of adding a new one.
	 */
	private final int mNotificationId = 1;

	/**
	 * Set by getContainerPolicy to the id of the last "MMS" set in mContainerSetList, and stays
	 * empty when none match; installSoftware and runSoftware target it.
	 */
	private String mContainerSetID = "";
	/**
	 * Empty until getContainerPolicy maps the container policy value: "1" gives NKXA2, any other
	 * non-null value gives NKXB2, and a null value leaves it unchanged. requestDownloadPackages
	 * passes it to the XML parser and to isAType and isBType.
	 */
	private String mSiteCode = "";
	/**
	 * Package count as a string from XmlManager.siteInfoParser; onProgress parses it with
	 * Integer.parseInt, so it must hold digits by the time downloads report progress.
	 */
	private String mPackageCount = "";
	/**
	 * Number of parsed package entries with a non-empty URL, counted in the MESSAGE_DOWNLOAD_XML
	 * case; it is the denominator in progress text and the total that ends the install chain.
	 */
	private int requestInstallCount = 0;

	/**
	 * Attempts allowed per package; once mRequestCount goes above it, the run ends with the
	 * count-over message.
	 */
	private final int REQUEST_INSTALL_MAX_COUNT = 3;

	/**
	 * Shared instance from IInstallManager.getInstance(); it holds the site infos, file names and
	 * package count, and runs the download that reports to mDownloadListener.
	 */
	private InstallManager mInstallManager;

	/**
	 * Outcome of the latest install callback; completion needs it true while the last index is
	 * being installed.
	 */
	private boolean isInstallSuccess = false;

	/*
	 * Message
	 */
	private final int MESSAGE_MDM_IS_ACTIVE = 0x00001000;
	private final int MESSAGE_MDM_WAIT_4_CREATING_KNOX = 0x00001001;
	private final int MESSAGE_MDM_IS_INACTIVE = 0x00002000;
	private final int MESSAGE_MDM_INACTIVE_FAILED = 0x00002002;
	private final int MESSAGE_KNOX_IS_CREATED = 0x00003000;
	private final int MESSAGE_INSTALL_PACKAGES_TO_KNOX = 0x00004000;
	private final int MESSAGE_INSTALL_PACKAGES_COMPLETED = 0x00004001;
	private final int MESSAGE_INSTALL_PACAKGES_FAILED = 0x00004002;
	private final int MESSAGE_RUN_MOBILEDESK = 0x00004100;
	private final int MESSAGE_UNINSTALL_PACKAGES_FROM_KNOX = 0x00005000;
	private final int MESSAGE_UNINSTALL_PACKAGES_COMPLETED = 0x00005001;
	private final int MESSAGE_UNINSTALL_PACAKGES_FAILED = 0x00005002;
	private final int MESSAGE_INSTALL_PACAKGES_FAILED_COUNT_OVER = 0x00005003;
	private final int MESSAGE_INSTALL_PACAKGES_FAILED_COUNT = 0x00005004;
	private final int MESSAGE_DELETE_ACCOUNT_SUCCEEDED = 0x00006000;
	private final int MESSAGE_ACCOUNT_NOT_FOUND = 0x00006001;
	private final int MESSAGE_DELETE_ACCOUNT_FAILED = 0x00006002;
	private final int MESSAGE_SECURITY_SERVICE_INIT_SUCCEEDED = 0x00007000;
	private final int MESSAGE_SECURITY_SERVICE_INIT_FAILED = 0x00007001;
	private final int MESSAGE_GET_KNOX_CONTAINERSET_LIST_SUCCEEDED = 0x00008000;
	private final int MESSAGE_GET_KNOX_CONTAINERSET_LIST_FAILED = 0x00008001;
	private final int MESSAGE_GET_KNOX_CONTAINERSET_LIST_LOCKED = 0x00008002;
	private final int MESSAGE_GET_CONTAINER_POLICY_SUCCEEDED = 0x00009000;
	private final int MESSAGE_GET_CONTAINER_POLICY_FAILED = 0x00009001;

	/**
	 * MESSAGE_START_INSTALL is the entry point that onCreate posts; the codes after it cover
	 * launching the installed package and removing this installer.
	 */
	private final int MESSAGE_START_INSTALL = 0x00010000;
	private final int MESSAGE_START_REINSTALL_MDM = 0x00010001;
	private final int MESSAGE_CANNOT_START_MOBILEDESK = 0x00020000;
	private final int MESSAGE_DELETE_MDINSTALLER = 0x00020001;
	private final int MESSAGE_DOWNLOAD_XML = 0x00020005;

	/*
	 * Request Counter
	 */
	private int mRequestCount = 1;

	/**
	 * Comma-separated names of the packages installed so far; it is saved to installHistory when
	 * the last package succeeds.
	 */
	private String installedPackage = "";

	/**
	 * Starts as a single space and holds only the most recently failed package name, which is
	 * saved to installHistory once the retry limit is passed.
	 */
	private String failedPackage =" ";

	/*
	 * onCreate + onDestroy(stopSelf)
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "Install Service onCreate()");

		bInstallServiceStarted = true;
		// Creates the static installHistory, so it must run before setIsKnoxLocated below and
		// before any later step that records into the history.
		deviceInfo();
		
		
		MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(), R.drawable.actionbar_icon, getString(R.string.knox_created),Toast.LENGTH_LONG).show();
		installHistory.setIsKnoxLocated("true");
		mInstallManager = IInstallManager.getInstance();
		// Resets the pending event to 0; getPolicy sets it when no created container set exists,
		// and MESSAGE_KNOX_IS_CREATED and onDestroy reset it again.
		SecurityPolicy.setWait4MdmEvent(0);

		// The manager and builder are set up before any message can be handled, because nearly
		// every handler case writes notification text through them.
		mNotificationManager = (NotificationManager) MDInstallerApp
				.getAppContext().getSystemService(
						MDInstallerApp.getAppContext().NOTIFICATION_SERVICE);
		mBuilder = new NotificationCompat.Builder(
				MDInstallerApp.getAppContext());
		setNotificationBuilder();

		// The whole flow starts only after this 4000 ms delay; if the service stops earlier,
		// onDestroy removes the pending start message.
		Message msg = mHandler.obtainMessage(MESSAGE_START_INSTALL);
		mHandler.sendMessageDelayed(msg, 4000);

	}

	/**
	 * Tears down in this order: cancels the download so the listener stops being called, removes
	 * each pending message code listed here, nulls mHandler, resets the wait event, interrupts a
	 * live uninstall thread and clears the started flag.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mInstallManager.cancelDownload();
		if (mHandler != null) {
			mHandler.removeMessages(MESSAGE_START_INSTALL);
			mHandler.removeMessages(MESSAGE_KNOX_IS_CREATED);
			mHandler.removeMessages(MESSAGE_MDM_WAIT_4_CREATING_KNOX);
			mHandler.removeMessages(MESSAGE_MDM_IS_ACTIVE);
			mHandler.removeMessages(MESSAGE_MDM_IS_INACTIVE);
			mHandler.removeMessages(MESSAGE_MDM_INACTIVE_FAILED);
			mHandler.removeMessages(MESSAGE_INSTALL_PACKAGES_COMPLETED);
			mHandler.removeMessages(MESSAGE_INSTALL_PACAKGES_FAILED);
			mHandler.removeMessages(MESSAGE_INSTALL_PACKAGES_TO_KNOX);
			mHandler.removeMessages(MESSAGE_RUN_MOBILEDESK);
			mHandler.removeMessages(MESSAGE_UNINSTALL_PACKAGES_FROM_KNOX);
			mHandler.removeMessages(MESSAGE_UNINSTALL_PACKAGES_COMPLETED);
			mHandler.removeMessages(MESSAGE_UNINSTALL_PACAKGES_FAILED);
			mHandler.removeMessages(MESSAGE_DELETE_ACCOUNT_SUCCEEDED);
			mHandler.removeMessages(MESSAGE_ACCOUNT_NOT_FOUND);
			mHandler.removeMessages(MESSAGE_DELETE_ACCOUNT_FAILED);
			mHandler.removeMessages(MESSAGE_SECURITY_SERVICE_INIT_SUCCEEDED);
			mHandler.removeMessages(MESSAGE_SECURITY_SERVICE_INIT_FAILED);
			mHandler.removeMessages(MESSAGE_GET_KNOX_CONTAINERSET_LIST_SUCCEEDED);
			mHandler.removeMessages(MESSAGE_GET_KNOX_CONTAINERSET_LIST_FAILED);
			mHandler.removeMessages(MESSAGE_GET_KNOX_CONTAINERSET_LIST_LOCKED);
			mHandler.removeMessages(MESSAGE_GET_CONTAINER_POLICY_SUCCEEDED);
			mHandler.removeMessages(MESSAGE_GET_CONTAINER_POLICY_FAILED);
			mHandler.removeMessages(MESSAGE_CANNOT_START_MOBILEDESK);
			mHandler.removeMessages(MESSAGE_START_REINSTALL_MDM);
			mHandler.removeMessages(MESSAGE_DELETE_MDINSTALLER);
			mHandler = null;
		}
		SecurityPolicy.setWait4MdmEvent(0);

		 // Interrupting a live thread breaks the Thread.sleep between its uninstall requests.
		 if (mUninstallThread != null && mUninstallThread.isAlive()) {
		 mUninstallThread.interrupt();
		 mUninstallThread = null;
		 }

		bInstallServiceStarted = false;
	}

	/**
	 * Returns null, so the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	/*
	 * Main Work
	 */
	Thread mUninstallThread = new Thread(new Runnable() {
		// Counts successful uninstall callbacks, starting at 1. With three packages whose answers
		// arrive in order, the two progress messages carry 2 and 3, and the completion message
		// carries 4.
		int uninstallIndex = 1;

		// Runs off the main thread because the requests are spaced with Thread.sleep. For each
		// container set with alias "MMS" it sends one uninstallSoftware request per package,
		// taking names from the install manager's site infos at positions 0 to count - 1.
		@Override
		public void run() {
			if (!mIsSecurityServiceSupport || !mIsSecurityServiceActivated) {

				Message msg = mHandler
						.obtainMessage(MESSAGE_UNINSTALL_PACAKGES_FAILED);
				mHandler.sendMessage(msg);
			}
			for (final ContainerSetDto containerset : mContainerSetList) {
				if (containerset.getAlias().equals("MMS")) {
					try {
						// The count comes from the install manager as a string; a non-numeric
						// value throws NumberFormatException, which the catch turns into the
						// uninstall-failure message.
						final int uninstallCount = Integer
								.parseInt(mInstallManager
										.getPackageCount());
						for (int index = 0; index < uninstallCount; index++) {
							// A final copy of the loop index lets each callback know which request
							// it answers.
							final int unindex = index;
							final String packageName = mInstallManager.getSiteInfo().get(index).getPackageName();
							Log.d(TAG, "requestUninstallPackages(), packageName : " + packageName);
							mSecurityService.getKnoxContainerService().uninstallSoftware(containerset.getContainerSetId(),
									packageName,
									new ContainerSoftwareResultAdapter2() {

										@Override
										public void onError(ResultDto result) {

											Log.d(TAG, "requestUninstallPackages(), packageName : " + packageName + " fail, result: " + result.getValue());

											Message msg = mHandler
													.obtainMessage(MESSAGE_UNINSTALL_PACAKGES_FAILED);
											mHandler.sendMessage(msg);
										}

										@Override
										public void onReturned(
												ResultDto result,
												ContainerSoftwareDto container) {
											if (mSecurityService.ok(result)) {
												Log.d(TAG, "requestUninstallPackages(), packageName : " + packageName + " succeed");
												uninstallIndex++;
												// Completion depends on the request index, not on
												// how many answers have arrived: the answer for the
												// last requested package posts completion, and
												// earlier answers post progress.
												if (unindex < uninstallCount - 1) {

													Message msg = mHandler
															.obtainMessage(MESSAGE_UNINSTALL_PACKAGES_FROM_KNOX);
													msg.arg1 = uninstallIndex;
													msg.arg2 = uninstallCount;
													mHandler.sendMessage(msg);
												} else {
													Message msg = mHandler
															.obtainMessage(MESSAGE_UNINSTALL_PACKAGES_COMPLETED);
													msg.arg1 = uninstallIndex;
													msg.arg2 = uninstallCount;
													// After this 2000 ms delay the handler registers the
													// policy code lists and starts the first install
													// request.
													mHandler.sendMessageDelayed(msg, 2000);
												}
											} else {
												Log.d(TAG, "requestUninstallPackages(), packageName : " + packageName + " fail, result: " + result.getValue());

												Message msg = mHandler
														.obtainMessage(MESSAGE_UNINSTALL_PACAKGES_FAILED);
												mHandler.sendMessage(msg);
											}
										}
									});
							// Spaces the requests 300 ms apart; an interrupt during this sleep
							// throws InterruptedException into the catch below.
							Thread.sleep(300);
						}
					}catch (Exception e) {
						e.printStackTrace();
						Message msg = mHandler.obtainMessage(MESSAGE_UNINSTALL_PACAKGES_FAILED);
						mHandler.sendMessage(msg);
					}

				}
			}

		}
	});

	/**
	 * Receives download progress and the final result from the install manager after
	 * requestDownload; a result of 0 starts the uninstall-then-install phase.
	 */
	private DownloadListener mDownloadListener = new DownloadListener() {

		// Last package index that progress was shown for; it starts at 0, so the first report for
		// any other index always shows.
		int downloadIndex = 0;

		@Override
		public void onStart() {
		}

		// Repeated reports for the same index are filtered out through downloadIndex, and indexes
		// above mPackageCount are ignored. For example, with mPackageCount "3" and
		// requestInstallCount 3, several reports for index 2 produce "(2/3)" only once.
		@Override
		public void onProgress(int total, int current, int index) {

			// notify only once per package index
			if (index <= Integer.parseInt(mPackageCount)
					&& downloadIndex != index) {

				int installIndex = requestInstallCount;
				mBuilder.setContentText(getString(R.string.downloading_mySingle)
						+ "(" + index + "/" + installIndex + ")");
				mNotificationManager.notify(mNotificationId, mBuilder.build());
				
				MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(), 
						R.drawable.actionbar_icon, getString(R.string.downloading_mySingle)
								+ "(" + index + "/" + installIndex + ")", Toast.LENGTH_SHORT).show();

				downloadIndex = index;

			}

		}

		// Maps the download end code: 0 posts MESSAGE_DELETE_ACCOUNT_SUCCEEDED to move on, -2
		// reports an allowed-package error and stops, and -1 reports a network error and stops.
		// Any other code matches no case and does nothing.
		@SuppressWarnings("deprecation")
		@Override
		public void onDestroy(int error) {
			switch (error) {
			case 0:
				Message msg = mHandler.obtainMessage(MESSAGE_DELETE_ACCOUNT_SUCCEEDED);
				mHandler.sendMessage(msg);
				break;
				
			case -2:
				Toast allowfailToast = MDInstallerApp.makeImageToast(MDInstallerApp
						.getAppContext(), R.drawable.actionbar_icon,
						getResources().getString(R.string.check_allowed_package_error),
						Toast.LENGTH_LONG);
				allowfailToast.show();
				
				mBuilder.setContentText(getString(R.string.check_allowed_package_error));
				mNotificationManager.notify(mNotificationId, mBuilder.build());
				stopSelf();
				break;
			case -1:
				
				Toast failToast = MDInstallerApp.makeImageToast(MDInstallerApp
						.getAppContext(), R.drawable.actionbar_icon,
						getResources().getString(R.string.error_networkstate),
						Toast.LENGTH_LONG);
				failToast.show();

				mBuilder.setContentText(getString(R.string.error_networkstate));
				mNotificationManager.notify(mNotificationId, mBuilder.build());
				
				stopSelf();
				break;
			}

		}

	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/*
	 * Initialize Security Service
	 */
	private void initSecurityService() {
		Log.d(TAG, "initSecurityService()");

		// ContextStore receives the application context before SecurityServiceLoader.getService()
		// is called; mSecurityService must be set here because activateSecurityService uses it
		// next.
		ContextStore.setContext(MDInstallerApp.getAppContext());
		mSecurityService = SecurityServiceLoader.getService();

	}

	/*
	 * Activate Security Service
	 */
	private void activateSecurityService() {

		// Support is checked first; on an unsupported device the service reports an install error
		// and stops without querying the security service.
		mIsSecurityServiceSupport = SecurityServiceLoader.isSupport();

		Log.d(TAG, "activateSecurityService()");

		// 단말이 Security 서비스를 지원하는지 체크한다.
		if (mIsSecurityServiceSupport) {

			mSecurityService.isActivated(new ResultAdapter2() {
				@Override
				public void onReturned(ResultDto result) {
					// Activation is stored, but the next step is posted either way: any returned
					// result leads to MESSAGE_SECURITY_SERVICE_INIT_SUCCEEDED after 100 ms, and
					// only onError leads to the init-failed stop.
					mIsSecurityServiceActivated = mSecurityService.ok(result)
							&& ConvertUtils.strtobool(result.getValue());

					Log.d(TAG, "Security Service activated successfully");
					Message msg = mHandler.obtainMessage(MESSAGE_SECURITY_SERVICE_INIT_SUCCEEDED);
					mHandler.sendMessageDelayed(msg, 100);
				}

				@Override
				public void onError(ResultDto result) {
					Log.e(TAG, "Security Service activated failed"
							+ result.getValue());
					Message msg = mHandler.obtainMessage(MESSAGE_SECURITY_SERVICE_INIT_FAILED);
					mHandler.sendMessage(msg);
				}
			});

		} else {
			mBuilder.setContentText(getString(R.string.installing_error));
			mNotificationManager.notify(mNotificationId, mBuilder.build());
			MDInstallerApp.makeImageToast(MDInstallerApp
					.getAppContext(), R.drawable.actionbar_icon,
					getString(R.string.installing_error),
					Toast.LENGTH_SHORT).show();
			stopSelf();
		}
	}

	/*
	 * Check KNOX_USER Policy
	 */
	private void getPolicy() {
		// Asks for one active policy by code. The user counts as a container user when the policy
		// value, or its default value if the value is null, is "T" or "t". With at least one
		// created set the flow moves on to getContainerPolicy; with none, the wait event is set
		// and MESSAGE_MDM_WAIT_4_CREATING_KNOX is posted, whose case does nothing. Errors and
		// non-container users post nothing, so the flow stops advancing there.
		List<String> policyCodeList = new ArrayList<String>();
		policyCodeList.add("221138");

		mSecurityService.getActivePolicy(policyCodeList,
				new ActivePolicyResultAdapter2() {
					@Override
					public void onError(ResultDto result) {
					}

					@Override
					public void onReturned(ResultDto result,
							List<ActivePolicyDto> policies) {
						if (mSecurityService.ok(result) && policies != null) {
							for (ActivePolicyDto policy : policies) {
								if (policy.getCode() != null
										&& policy.getCode().equals(
												"221138")) {
									Log.d(TAG, "getPolicy(), isKnoxUser : "
											+ policy.getValue());
									boolean isKnoxUser = false;
									if (policy.getValue() != null) {
										if (policy.getValue().equals("T")
												|| policy.getValue().equals("t")) {
											isKnoxUser = true;
										}
									} else {
										if (policy.getDefaultValue().equals(
												"T")
												|| policy.getDefaultValue()
														.equals("t")) {
											isKnoxUser = true;
										}
									}
									if (isKnoxUser) {
										SecurityPolicy.setKnoxUser(true);
										if (mContainerSetList.size() > 0) {
							 				
											installHistory.setIsKnoxLocated("true");
											getContainerPolicy();
											continue;
										} else {
											SecurityPolicy
													.setWait4MdmEvent(SecurityPolicy.MDM_EVENT_KNOX_CREATED);
											Message msg = mHandler
													.obtainMessage(MESSAGE_MDM_WAIT_4_CREATING_KNOX);
											mHandler.sendMessage(msg);
										}
									}
								}
							}
						}
					}
				});
	}

	private void getContainerPolicy() {
		// Scans every set and keeps the last one with alias "MMS", so the id stays empty when none
		// matches.
		mContainerSetID = "";
		for (ContainerSetDto container : mContainerSetList) {
			if (container != null && container.getAlias().equals("MMS")) {
				mContainerSetID = container.getContainerSetId();
			}
		}

		// Requests a single container policy code for that set; the callback turns its value into
		// mSiteCode and records it in installHistory.
		List<RequestContainerPolicyVO> requestContainerPolicyVOs = new ArrayList<RequestContainerPolicyVO>();
		RequestContainerPolicyVO requestContainerPolicyVO = new RequestContainerPolicyVO(
				mContainerSetID, "391127");
		requestContainerPolicyVOs.add(requestContainerPolicyVO);

		mSecurityService.getKnoxContainerService().getContainerPolicy(requestContainerPolicyVOs,
				new ContainerPolicyResultAdapter2() {

					@Override
					public void onReturned(ResultDto result,
							List<ContainerPolicyDto> policies) {
						if (mSecurityService.ok(result)) {

							// The first entry with the requested code decides the result; if the
							// list lacks that code, the loop ends and the failure code is posted.
							for (ContainerPolicyDto policy : policies) {
								if (policy != null && policy.getCode() != null
										&& policy.getCode().equals("391127")) {
									if (policy.getValue() != null) {
										Log.e(TAG, "KNOX VERSION : " + policy.getValue());
										// Worked case: a value of "1" sets NKXA2, while "2" or any
										// other non-null value sets NKXB2.
										if (policy.getValue().equals("1")) {
											mSiteCode = "NKXA2";
										} else {
											mSiteCode = "NKXB2";
										}
									}
									installHistory.setSite(mSiteCode);
									Message msg = mHandler.obtainMessage(MESSAGE_GET_CONTAINER_POLICY_SUCCEEDED);
									mHandler.sendMessage(msg);
									return;
								}
							}

							Message msg = mHandler.obtainMessage(MESSAGE_GET_CONTAINER_POLICY_FAILED);
							mHandler.sendMessage(msg);
						} else {
							Message msg = mHandler.obtainMessage(MESSAGE_GET_CONTAINER_POLICY_FAILED);
							mHandler.sendMessage(msg);
						}
					}

					@Override
					public void onError(ResultDto result) {
						Message msg = mHandler.obtainMessage(MESSAGE_GET_CONTAINER_POLICY_FAILED);
						mHandler.sendMessage(msg);
					}
				});

	}

	/**
	 * Package name of the latest install attempt that returned an ok result, whether or not the
	 * package installed; getMobileDeskPackage launches this package when it is set.
	 */
	private String currentInstallPackage = null;
	
	private void setPolicyList() {
		// Registers data and inventory code lists for one fixed package with the container
		// service, passing null for the exchange and preference lists. The callbacks only log, so
		// the install continues whatever the outcome.
		if (mIsSecurityServiceSupport && mIsSecurityServiceActivated) {

			List<String> addExchangeCodeList = null;
			List<String> addDataCodeList = new ArrayList<String>();
			/*
			 * 391111 : DEFAULT_PERSONAL_INFORMATION
			 */
			addDataCodeList.add("391111");
			/*
			 * 391112 : DEFAULT_CONTACT_VERSION
			 */
			addDataCodeList.add("391112");
			/*
			 * 391113 : DEFAULT_CALENDAR_VERSION
			 */
			addDataCodeList.add("391113");
			/*
			 * 391114 : DEFAULT_FILE_VERSION
			 */
			addDataCodeList.add("391114");
			/*
			 * 391115 : DEFAULT_TODO_VERSION
			 */
			addDataCodeList.add("391115");
			/*
			 * 391116 : DEFAULT_BUDDY_VERSION
			 */
			addDataCodeList.add("391116");
			/*
			 * 391117 : DEFAULT_DATA_ENCRYPTION_VERSION
			 */
			addDataCodeList.add("391117");
			/*
			 * 391118 : DEFAULT_DB_VERSION
			 */
			addDataCodeList.add("391118");
			/*
			 * 391119 : DEFAULT_EMAIL_VERSION
			 */
			addDataCodeList.add("391119");
			/*
			 * 391120 : DEFAULT_ACCOUNTDATA_VERSION
			 */
			addDataCodeList.add("391120");
			/*
			 * 391121 : DEFAULT_ACCOUNTDB_VERSION
			 */
			addDataCodeList.add("391121");
			/*
			 * 391122 : DEFAULT_SERVER_INFO_VERSION
			 */
			addDataCodeList.add("391122");
			/*
			 * 391123 : DEFAULT_UCM_VERSION
			 */
			addDataCodeList.add("391123");
			/*
			 * 391124 : DEFAULT_FILE_SHARE_VERSION
			 */
			addDataCodeList.add("391124");
			/*
			 * 391125 : DEFAULT_IMAGE_FILE_VERSION
			 */
			addDataCodeList.add("391125");
			/*
			 * 391126 : DEFAULT_DRM_VERSION
			 */
			addDataCodeList.add("391126");
			/*
			 * 391127 : DEFAULT_KNOXUMCCLIENT_VERSION
			 */
			addDataCodeList.add("391127");

			List<String> addInventoryCodeList = new ArrayList<String>();
			/*
			 * 191516 : USING_EMAIL_LIST
			 */
			addInventoryCodeList.add("191516");
			/*
			 * 221511 : PORTABLE_KNOX_STATUS
			 */
			addInventoryCodeList.add("221511");

			
			List<String> addPreferenceCodeList = null;
			String packageName = "com.lansabex.squaremail.ui";
			mSecurityService.getKnoxContainerService().setCodeListWithPackage(packageName, addExchangeCodeList, addDataCodeList,
					addInventoryCodeList, addPreferenceCodeList,
					new ResultAdapter2() {

						@Override
						public void onReturned(ResultDto result) {
							Log.d(TAG, "setPolicyList() to mobiledeskPackage() : SUCCEED");
						}

						@Override
						public void onError(ResultDto result) {
							Log.d(TAG, "setPolicyList() to mobiledeskPackage() : FAILED : "+result.getValue());
							
						}

					});

		} else {
			Log.e(TAG, "Sercurity Service is not supported or not activated");
		}

	}

	/*
	 * Get Knox Container List
	 */
	private void getKnoxContainerList() {
		// Reads support again before asking for container sets by alias "MMS"; when the service is
		// unsupported, nothing is posted.
		mIsSecurityServiceSupport = SecurityServiceLoader.isSupport();
		if (mIsSecurityServiceSupport) {
			mSecurityService.getKnoxContainerService().getContainerSetListByAlias(
					"MMS", new ContainerSetResultAdapter2() {

						@Override
						public void onReturned(ResultDto result,
								List<ContainerSetDto> containersets) {

							int containerSetListCount = 0;
							mContainerSetList = new ArrayList<ContainerSetDto>();

							// A locked set stops the scan at once with the locked message, even if
							// created sets were already collected. Otherwise only sets reporting
							// isCreated are kept and counted, and a null list gives a count of 0.
							// The handler only checks whether arg1 is above 0.
							if (containersets != null) {
								for (ContainerSetDto containerSet : containersets) {
									// status 95: container is locked
									if ( SecurityServiceCodes.KNOX_CONTAINER_STATUS_LOCKED == containerSet.getStatus()) {
										Message msg = mHandler.obtainMessage(MESSAGE_GET_KNOX_CONTAINERSET_LIST_LOCKED);
										msg.arg1 = containerSetListCount;
										mHandler.sendMessage(msg);
										return;
									}
									if (containerSet.isCreated()) {
										mContainerSetList.add(containerSet);
										containerSetListCount++;
									}
								}
							}
							Message msg = mHandler.obtainMessage(MESSAGE_GET_KNOX_CONTAINERSET_LIST_SUCCEEDED);
							msg.arg1 = containerSetListCount;
							mHandler.sendMessage(msg);

						}

						@Override
						public void onError(ResultDto result) {

							Message msg = mHandler
									.obtainMessage(MESSAGE_GET_KNOX_CONTAINERSET_LIST_FAILED);
							mHandler.sendMessage(msg);
						}
					});
		}
	}

	/*
	 * Uninstall Package
	 */
	private void requestUninstallPackages() {
		// Starts the single uninstall thread; a Thread object can be started only once, so this
		// must run at most once per service instance.
		if (mUninstallThread != null) {
			mUninstallThread.start();
		}
	}

	/*
	 * Uninstall MDInstaller
	 */
	private void requestUninstallSelf() {

		// Marks the install as successful in preferences, then asks the package manager to delete
		// this app's own package. A SecurityException from deletePackage is only logged, and the
		// finally block stops the service in every case.
		InstallerPreference.getInstance().setInstallSuccess();
		try {
			getPackageManager().deletePackage(
					MDInstallerApp.getAppContext().getPackageName(),
					new PackageDeleteObserver(), 0);
		} catch (SecurityException se) {
			Log.e(TAG, "requestUninstallSelf, SecurityException");
			se.printStackTrace();
		} finally {
			stopSelf();
		}
	}

	/*
	 * Install SquareMail
	 */
	private void requestInstallPackages() {

		// Handles one package per call on a new thread; the callback then posts a retry, the next
		// package, completion or the count-over stop, so the install steps chain through
		// MESSAGE_INSTALL_PACKAGES_TO_KNOX rather than a loop.
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (!mIsSecurityServiceSupport || !mIsSecurityServiceActivated) {
					Message msg = mHandler.obtainMessage(MESSAGE_INSTALL_PACAKGES_FAILED);
					mHandler.sendMessage(msg);
					return;
				}
				try {

					// total and count both equal requestInstallCount at the time of the call, and
					// index is the zero-based entry for mInstallIndex.
					final int total = requestInstallCount;
					final int count = total;
					final int index = mInstallIndex - 1;
					final String packageName = mInstallManager.getSiteInfo().get(index).getPackageName();
					// The downloaded file is opened through the install manager by its stored
					// name, and deleteOnExit marks the local copy at getFileStreamPath for removal
					// when the VM exits.
					final ParcelFileDescriptor fd = mInstallManager.getFile(mInstallManager.getFileName(index));
					File file = getFileStreamPath(mInstallManager.getFileName(index));
					Log.d(TAG, "mInstallManager.getFileName("+index+") :  "+mInstallManager.getFileName(index));
					file.deleteOnExit();

					// With a null descriptor no request is sent and no message is posted.
					if (fd != null) {
						mSecurityService.getKnoxContainerService().installSoftware(
								mContainerSetID, packageName, fd,
								new ContainerSoftwareResultAdapter2() {

									@Override
									public void onError(ResultDto result) {
										Message msg = mHandler.obtainMessage(MESSAGE_INSTALL_PACAKGES_FAILED);
										mHandler.sendMessage(msg);
									}

									@Override
									public void onReturned(ResultDto result, ContainerSoftwareDto software) {
										if (mSecurityService.ok(result)) {

											Log.d(TAG, "Install Result :  "+software.isResult());
											Log.d(TAG, "packageName : " + software.getPackageName() + " serviceId : " + software.getServerId());

											boolean flag = software.isResult();
											
											currentInstallPackage = packageName;

											// On success the name joins installedPackage with ", "
											// between names, mInstallIndex advances and the
											// attempt counter resets to 1; on failure
											// mInstallIndex stays, so the same entry is tried
											// again.
											if (flag) {
												
												if (installedPackage == "") {
													installedPackage = installedPackage + software.getPackageName();
												}else
												installedPackage = installedPackage + ", " + software.getPackageName();
												
												mInstallIndex++;
												isInstallSuccess = true;
												// 성공 시 재시도 카운트 초기화
												mRequestCount = 1;
											} else {
												failedPackage = software.getPackageName();
												// Worked case: mRequestCount starts at 1. The first
												// failure makes it 2 and the second makes it 3, and
												// each posts a count message shown as "(2 / 3)" and
												// "(3 / 3)". The third failure makes it 4, which
												// posts no count message and passes
												// REQUEST_INSTALL_MAX_COUNT below.
												++mRequestCount;
												if (mRequestCount < 4) {
													Message msg = mHandler
															.obtainMessage(MESSAGE_INSTALL_PACAKGES_FAILED_COUNT);
													mHandler.sendMessage(msg);
												}
												isInstallSuccess = false;
											}

											// Passing the limit records the failed name and posts
											// the count-over code, whose case logs the history and
											// stops the service.
											if (mRequestCount > REQUEST_INSTALL_MAX_COUNT) {
												installHistory.setFailedPackages(failedPackage);
												Message msg = mHandler
														.obtainMessage(MESSAGE_INSTALL_PACAKGES_FAILED_COUNT_OVER);
												mHandler.sendMessage(msg);
											}

											// Completion needs the latest attempt to succeed on
											// the last index. For example, with
											// requestInstallCount 3, a success at index 2 posts
											// completion after 300 ms; any other result posts the
											// next step after 2000 ms with the one-based index and
											// the total.
											if (isInstallSuccess && index >= count - 1) {

												installHistory
														.setInstalledPackages(installedPackage);

												Message msg = mHandler
														.obtainMessage(MESSAGE_INSTALL_PACKAGES_COMPLETED);
												mHandler.sendMessageDelayed(msg, 300);
											} else {
												Message msg = mHandler
														.obtainMessage(MESSAGE_INSTALL_PACKAGES_TO_KNOX);
												msg.arg1 = mInstallIndex;
												msg.arg2 = count;
												mHandler.sendMessageDelayed(msg, 2000);
											}
										}
									}
								});
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = mHandler.obtainMessage(MESSAGE_INSTALL_PACAKGES_FAILED);
					mHandler.sendMessage(msg);
				}

			}
		}).start();
	}

	/**
	 * Asks the security service again whether it is active; only an ok result whose value converts
	 * to true records activation and moves on to getPolicy. Any other outcome posts
	 * MESSAGE_MDM_IS_INACTIVE after 200 ms, whose case does nothing, so the flow halts without
	 * stopping the service.
	 */
	private void checkActivated() {
		Log.d(TAG, "checkActivated()");

		mSecurityService.isActivated(new ResultAdapter2() {

			@Override
			public void onReturned(ResultDto result) {
				mIsSecurityServiceActivated = mSecurityService.ok(result)
						&& ConvertUtils.strtobool(result.getValue());
				Log.d(TAG, "Security Service is Activated : "+ mIsSecurityServiceActivated);
				if (mIsSecurityServiceActivated) {
					installHistory.setIsMdmActivated("true");
					getPolicy();
				} else {
					Message msg = mHandler.obtainMessage(MESSAGE_MDM_IS_INACTIVE);
					mHandler.sendMessageDelayed(msg, 200);
				}
			}

			@Override
			public void onError(ResultDto arg0) {
				Message msg = mHandler.obtainMessage(MESSAGE_MDM_IS_INACTIVE);
				mHandler.sendMessageDelayed(msg, 200);
			}
		});
	}

	/**
	 * Reads one inventory code and parses the first entry's value as JSON. If the "Version" string
	 * starts with the prefix tested below, the result is 2; otherwise it is 1. The number is
	 * stored in installHistory and SecurityPolicy and picks the URLs in requestDownloadPackages.
	 * An empty list, invalid JSON, a missing "Version" key (getString throws JSONException) or an
	 * error all post the container-policy failure code.
	 */
	private void getKnoxVersion() {
		List<String> inventoryCodeList = new ArrayList<String>();
		inventoryCodeList.add("321511");

		mSecurityService.getInventory(inventoryCodeList,
				new InventoryResultAdapter2() {

					@Override
					public void onReturned(ResultDto result,
							List<InventoryDto> list) {
						if (list.size() > 0) {
							String jsonStr = list.get(0).getValue();
							try {
								JSONObject obj = new JSONObject(jsonStr);
								String version = obj.getString("Version");
								if (version != null) {
									int knoxVer = version.startsWith("KNOX_ENTERPRISE_SDK_VERSION_2") ? 2 : 1;
									installHistory.setKnoxVersion(""+ knoxVer);
									SecurityPolicy.setKnoxVersion(knoxVer);
									requestDownloadPackages(knoxVer);
									return;
								}
							} catch (JSONException e) {
								Log.e(TAG, "requestKnoxVersion " + Log.getStackTraceString(e));
							}
						}

						Message msg = mHandler
								.obtainMessage(MESSAGE_GET_CONTAINER_POLICY_FAILED);
						mHandler.sendMessage(msg);
					}

					@Override
					public void onError(ResultDto arg0) {
						Message msg = mHandler.obtainMessage(MESSAGE_GET_CONTAINER_POLICY_FAILED);
						mHandler.sendMessage(msg);
					}
				});
	}

	private void requestDownloadPackages(final int knoxVer) {

		// Cancels any earlier download, then fetches two XML documents off the main thread. The
		// server XML comes from getServerURL(knoxVer) and is parsed with mSiteCode to get
		// mPackageCount. The site XML URL depends on whether mSiteCode is an A-type or B-type
		// site. If either download is empty, onPostExecute reports a network error and stops the
		// service.
		mInstallManager.cancelDownload();
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {

				String serverXmlUrl = mInstallManager
						.getServerURL(knoxVer);
				String siteInfoXml = XmlManager.DownloadHtml(serverXmlUrl);
				if (TextUtils.isEmpty(siteInfoXml)) {
					return false;
				}
				mPackageCount = XmlManager.siteInfoParser(siteInfoXml,
						mSiteCode);

				mInstallManager.setSiteCode(mSiteCode);
				mInstallManager.setPackageCount(mPackageCount);
				mInstallManager.setDownloadListener(mDownloadListener);
				// A site code of neither type leaves this URL empty, so the download below is
				// attempted with an empty string.
				String siteXmlUrl = "";
				if (mInstallManager.isAType(mSiteCode)) {
					siteXmlUrl = mInstallManager.getSiteKnoxAURL(knoxVer);
				} else if (mInstallManager.isBType(mSiteCode)) {
					siteXmlUrl = mInstallManager.getSiteKnoxBURL(knoxVer);
				}

				String siteXml = XmlManager.DownloadHtml(siteXmlUrl);
				// The URL is recorded before the empty check, so the history shows it even when
				// this download fails.
				installHistory.setXmlPath(siteXmlUrl);
				if (TextUtils.isEmpty(siteXml)) {
					return false;
				}
				// The site XML reaches the main thread in a Bundle; the MESSAGE_DOWNLOAD_XML case
				// parses it and starts the package download.
				Message msg = new Message();
				msg.what = MESSAGE_DOWNLOAD_XML;
				Bundle bundle = new Bundle();
				bundle.putString("siteXml", siteXml);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {

				if (!result) {

					mBuilder.setContentText(getString(R.string.error_networkstate));
					mNotificationManager.notify(mNotificationId, mBuilder.build());

					MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(), 
							R.drawable.actionbar_icon, getString(R.string.error_networkstate),
							Toast.LENGTH_SHORT).show();
					stopSelf();
				}
			};

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * Returns the fixed package name unless an install callback has set currentInstallPackage, in
	 * which case the latest attempted package is launched.
	 */
	private String getMobileDeskPackage() {
		String packageName = "com.lansabex.squaremail.ui";

		if (!TextUtils.isEmpty(currentInstallPackage)) {
			packageName = currentInstallPackage;
		}

		return packageName;
	}

	private void startMobiledesk() {
		String packageName = getMobileDeskPackage();

		// Any returned result, ok or not, leads to self-deletion after 1000 ms; only onError stops
		// the service with the cannot-start message.
		mSecurityService.getKnoxContainerService().runSoftware(mContainerSetID, packageName, "",
				new ContainerSoftwareResultAdapter2() {

					@Override
					public void onReturned(ResultDto arg0,
							ContainerSoftwareDto arg1) {
						Log.d(TAG, "Start MobileDesk, please login at first");
						Message msg = mHandler.obtainMessage(MESSAGE_DELETE_MDINSTALLER);
						mHandler.sendMessageDelayed(msg, 1000);
					}

					@Override
					public void onError(ResultDto arg0) {
						Message msg = mHandler.obtainMessage(MESSAGE_CANNOT_START_MOBILEDESK);
						mHandler.sendMessage(msg);
					}
				});

	}

	/**
	 * Binder callback passed to deletePackage; both packageDeleted variants only log, so the
	 * delete result does not change the flow.
	 */
	class PackageDeleteObserver extends IPackageDeleteObserver.Stub {
		public void packageDeleted(boolean succeeded) {
			Log.d(TAG, "PackageDeleteObserver : " + succeeded);
		}

		@Override
		public void packageDeleted(String paramString, int paramInt) {
			Log.d(TAG, "PackageDeleteObserver : " + paramInt);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	private void finishInstallHub() {
		// Starts InstallHub with extra isKnoxNotCreated set to true; FLAG_ACTIVITY_NEW_TASK is
		// required because a Service has no activity task to start into.
		Intent finishIntent = new Intent(this, InstallHub.class);
		finishIntent.putExtra("isKnoxNotCreated", true);
		finishIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(finishIntent);
	}

	private void setNotificationBuilder() {
		// Sets the fields that every notification shares; each step then changes only the content
		// text before calling notify.
		mBuilder.setSmallIcon(R.drawable.actionbar_icon);
		mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
		mBuilder.setContentTitle(getString(R.string.app_name));
	}

	/**
	 * Built with the no-argument Handler constructor, so it uses the looper of the thread that
	 * creates the service, and every case runs there. Security-service callbacks and worker
	 * threads post here, so notifications, toasts and next steps all run on that thread.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MESSAGE_MDM_IS_ACTIVE:
				getPolicy();
				break;

			// Neither case does any work; after them the run advances only if some other message
			// arrives.
			case MESSAGE_MDM_WAIT_4_CREATING_KNOX:

				break;

			case MESSAGE_MDM_IS_INACTIVE:

				break;
			case MESSAGE_MDM_INACTIVE_FAILED:

				// Uses the text passed in msg.obj when it is non-empty, otherwise the default
				// inactive-failed string, and stops the service either way.
				String messageStr = (String) msg.obj;
				if (messageStr != null && !messageStr.equals("")) {
					MDInstallerApp.makeImageToast(MDInstallerApp
							.getAppContext(), R.drawable.actionbar_icon,
							messageStr,
							Toast.LENGTH_LONG).show();
					mBuilder.setContentText(messageStr);
					mNotificationManager.notify(mNotificationId, mBuilder.build());
				} else {
					mBuilder.setContentText(getString(R.string.mdm_inactive_failed));
					mNotificationManager.notify(mNotificationId, mBuilder.build());
					
					MDInstallerApp.makeImageToast(MDInstallerApp
							.getAppContext(), R.drawable.actionbar_icon,
							getString(R.string.mdm_inactive_failed),
							Toast.LENGTH_LONG).show();
				}

				stopSelf();
				break;

			case MESSAGE_KNOX_IS_CREATED:
				// Clears the wait event that getPolicy set when no created container set existed.
				SecurityPolicy.setWait4MdmEvent(0);
				break;

			case MESSAGE_INSTALL_PACKAGES_TO_KNOX:
				// arg1 is the one-based index of the package about to be installed and arg2 the
				// total, both set by requestInstallPackages; this case then sends the next install
				// request.
				final int installIndex = msg.arg1;
				final int installCount = msg.arg2;
				mBuilder.setContentText(getString(R.string.installing_mySingle)
						+ " (" + installIndex + " / " + installCount + ")");
				mNotificationManager.notify(mNotificationId, mBuilder.build());
				
				MDInstallerApp.makeImageToast(MDInstallerApp
						.getAppContext(), R.drawable.actionbar_icon,
						getString(R.string.installing_mySingle) + " (" + installIndex
								+ " / " + installCount + ")", Toast.LENGTH_SHORT).show();
				requestInstallPackages();
				break;
			case MESSAGE_INSTALL_PACKAGES_COMPLETED:
				/**
				 * 완료(finish)
				 */
				mBuilder.setContentText(getString(R.string.finish_mySingle2));
				mNotificationManager.notify(mNotificationId, mBuilder.build());
				
				MDInstallerApp.makeImageToast(MDInstallerApp
						.getAppContext(), R.drawable.actionbar_icon,
						getString(R.string.finish_mySingle2),
						Toast.LENGTH_LONG).show();

				// Only the string from the second historyMaker call is logged.
				historyMaker();
				Log.v(TAG, historyMaker());
				// Launches the last attempted package; the result of that launch leads to
				// self-deletion.
				startMobiledesk();
				break;

			case MESSAGE_RUN_MOBILEDESK:
				startMobiledesk();

				break;

			case MESSAGE_INSTALL_PACAKGES_FAILED:
				mBuilder.setContentText(getString(R.string.installing_error));
				mNotificationManager.notify(mNotificationId, mBuilder.build());
				
				MDInstallerApp.makeImageToast(MDInstallerApp
						.getAppContext(), R.drawable.actionbar_icon,
						getString(R.string.installing_error), Toast.LENGTH_LONG)
						.show();
				stopSelf();
				break;

			case MESSAGE_UNINSTALL_PACKAGES_FROM_KNOX:
				// arg1 is the running success position and arg2 the package count from the
				// uninstall callback; this case only updates progress.
				final int total = msg.arg1;
				final int count = msg.arg2;
				mBuilder.setContentText(getString(R.string.deleting_mySingle)
						+ " (" + total + " / " + count + ")");
				mNotificationManager.notify(mNotificationId, mBuilder.build());

				MDInstallerApp.makeImageToast(MDInstallerApp
						.getAppContext(), R.drawable.actionbar_icon,
						getString(R.string.deleting_mySingle) + " (" + total
								+ " / " + count + ")", Toast.LENGTH_SHORT).show();
				break;
			case MESSAGE_UNINSTALL_PACKAGES_COMPLETED:

				// Interrupts the uninstall thread if it is still sleeping, registers the policy
				// code lists, and then sends the first install request while mInstallIndex is
				// still 1.
				if (mUninstallThread != null) {
					mUninstallThread.interrupt();
				}

				setPolicyList();
				// Call Installer Thread
				int request = requestInstallCount;
				mBuilder.setContentText(getString(R.string.installing_mySingle)
						+ " (1 / " + request + ")");
				mNotificationManager.notify(mNotificationId, mBuilder.build());
				
				MDInstallerApp.makeImageToast(MDInstallerApp
						.getAppContext(), R.drawable.actionbar_icon,
						getString(R.string.installing_mySingle) + " (1 / "
								+ request + ")", Toast.LENGTH_SHORT).show();
				requestInstallPackages();

				break;
			case MESSAGE_UNINSTALL_PACAKGES_FAILED:

				// Only interrupts the uninstall thread; no next step is posted and the service
				// keeps running.
				if (mUninstallThread != null) {
					mUninstallThread.interrupt();
				}

				break;
			case MESSAGE_INSTALL_PACAKGES_FAILED_COUNT_OVER:
				mBuilder.setContentText(getString(R.string.install_request_over));
				mNotificationManager.notify(mNotificationId, mBuilder.build());
				MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(),
						R.drawable.actionbar_icon,
						getString(R.string.install_request_over),
						Toast.LENGTH_LONG).show();
				Log.v("TAG", "MESSAGE_INSTALL_PACAKGES_FAILED_COUNT_OVER");
				historyMaker();
				Log.v(TAG, historyMaker());
				stopSelf();
				break;
			case MESSAGE_INSTALL_PACAKGES_FAILED_COUNT:

				// mRequestCount here is the number of the attempt about to be retried, 2 or 3,
				// shown against the fixed limit of 3.
				mBuilder.setContentText(getString(R.string.install_request_count) + "(" + mRequestCount + " / 3)");
				mNotificationManager.notify(mNotificationId, mBuilder.build());
				MDInstallerApp.makeImageToast(MDInstallerApp
						.getAppContext(), R.drawable.actionbar_icon,
						getString(R.string.install_request_count) + "("
								+ mRequestCount + " / 3)", Toast.LENGTH_LONG)
						.show();

				break;
			case MESSAGE_DELETE_ACCOUNT_SUCCEEDED:

				// Shows the first deletion step against the install manager's package count, then
				// starts the uninstall thread.
				if (mUninstallThread != null) {
					mBuilder.setContentText(getString(R.string.deleting_mySingle) + " (1" + " / " 
								+ mInstallManager.getPackageCount() + ")");
					mNotificationManager.notify(mNotificationId, mBuilder.build());

					MDInstallerApp.makeImageToast(MDInstallerApp
							.getAppContext(), R.drawable.actionbar_icon,
							getString(R.string.deleting_mySingle) + " (1"
									+ " / " + mInstallManager.getPackageCount()
									+ ")", Toast.LENGTH_SHORT).show();
					requestUninstallPackages();
				}
				break;
			case MESSAGE_ACCOUNT_NOT_FOUND:

				if (mUninstallThread != null) {
					// Starts the uninstall thread directly, without the deletion notification.
					requestUninstallPackages();
				}
				break;

			case MESSAGE_SECURITY_SERVICE_INIT_SUCCEEDED:
				getKnoxContainerList();
				break;
			case MESSAGE_SECURITY_SERVICE_INIT_FAILED:
				mBuilder.setContentText(getString(R.string.mdm_security_service_init_failed));
				mNotificationManager.notify(mNotificationId, mBuilder.build());
				MDInstallerApp.makeImageToast(MDInstallerApp
						.getAppContext(), R.drawable.actionbar_icon,
						getString(R.string.mdm_security_service_init_failed),
						Toast.LENGTH_LONG).show();
				stopSelf();
				break;

			case MESSAGE_GET_KNOX_CONTAINERSET_LIST_SUCCEEDED:
				// arg1 is the number of created sets that getKnoxContainerList collected.
				if (msg.arg1 > 0) {
					// 놕스가 생성되어 있음
					checkActivated();
				} else {
					// 놕스가 아직 생성되지 않음
					finishInstallHub();
					/**
					 * 놕스를 생성 아직 안했을 때 팝업 및 노티바
					 */
					mBuilder.setContentText(getString(R.string.knox_is_not_created));
					mNotificationManager.notify(mNotificationId, mBuilder.build());
					MDInstallerApp.makeImageToast(MDInstallerApp
							.getAppContext(), R.drawable.actionbar_icon,
							getString(R.string.knox_is_not_created),
							Toast.LENGTH_LONG).show();
					stopSelf();
				}
				break;

			case MESSAGE_GET_KNOX_CONTAINERSET_LIST_FAILED:
				mBuilder.setContentText(getString(R.string.mdm_getknox_container_list_failed));
				mNotificationManager.notify(mNotificationId, mBuilder.build());
				MDInstallerApp.makeImageToast(MDInstallerApp
						.getAppContext(), R.drawable.actionbar_icon,
						getString(R.string.mdm_getknox_container_list_failed),
						Toast.LENGTH_LONG).show();
				stopSelf();
				break;

			case MESSAGE_GET_KNOX_CONTAINERSET_LIST_LOCKED:
				mBuilder.setContentText(getString(R.string.mdm_getknox_container_locked));
				mNotificationManager.notify(mNotificationId, mBuilder.build());
				MDInstallerApp.makeImageToast(MDInstallerApp
						.getAppContext(), R.drawable.actionbar_icon,
						getString(R.string.mdm_getknox_container_locked),
						Toast.LENGTH_LONG).show();
				stopSelf();
				break;

			case MESSAGE_GET_CONTAINER_POLICY_SUCCEEDED:
				getKnoxVersion();

				break;

			// Container-policy, inventory and version failures all end here, and this case shows
			// the container-list failure text.
			case MESSAGE_GET_CONTAINER_POLICY_FAILED:
				mBuilder.setContentText(getString(R.string.mdm_getknox_container_list_failed));
				mNotificationManager.notify(mNotificationId, mBuilder.build());
				MDInstallerApp.makeImageToast(MDInstallerApp
						.getAppContext(), R.drawable.actionbar_icon,
						getString(R.string.mdm_getknox_container_list_failed),
						Toast.LENGTH_LONG).show();
				stopSelf();
				break;

			case MESSAGE_START_INSTALL:
				// initSecurityService must run before activateSecurityService because it sets
				// mSecurityService.
				initSecurityService();
				activateSecurityService();
				break;

			case MESSAGE_START_REINSTALL_MDM:

				break;

			case MESSAGE_CANNOT_START_MOBILEDESK:
				mBuilder.setContentText(getString(R.string.cannot_start_mobiledesk));
				mNotificationManager.notify(mNotificationId, mBuilder.build());
				MDInstallerApp.makeImageToast(MDInstallerApp
						.getAppContext(), R.drawable.actionbar_icon,
						getString(R.string.cannot_start_mobiledesk),
						Toast.LENGTH_LONG).show();
				stopSelf();
				break;

			case MESSAGE_DELETE_MDINSTALLER:
				requestUninstallSelf();
				break;

			case MESSAGE_DOWNLOAD_XML:

				// Parses the site XML into SiteInfo entries. Each onParsed call adds one entry,
				// counts it toward requestInstallCount only if its URL is non-empty, and the call
				// flagged isComplete starts the download whose result reaches mDownloadListener.
				// For example, three entries with one empty URL give requestInstallCount 2 while
				// the install manager holds three site infos.
				Bundle bundle = msg.getData();
				if (bundle != null) {
					String siteXml = bundle.getString("siteXml");

					XmlManager.packageInfoParser(siteXml,
							new ParseListener() {

								@Override
								public void onParsed(final String packageName,
										final String siteURL,
										boolean isComplete) {
									SiteInfo siteInfo = new SiteInfo();
									siteInfo.setSiteInfo(packageName, siteURL);

									mInstallManager.addSiteInfo(siteInfo);

									if (!TextUtils.isEmpty(siteURL)) {
										requestInstallCount++;
									}
									if (isComplete) {
										mInstallManager.requestDownload();
									}
								}
							});
				}
				break;
			}
		}
	};

	/**
	 * 고객사 디바이스 정보를 수집하여 정리
	 * 
	 */
	private void deviceInfo() {

		// Collects installer version, country, line number, Wi-Fi MAC address, firmware and model
		// into a new installHistory. Any source can be missing: a missing package info leaves ""
		// and 0, and a null locale, telephony manager or connection info leaves that field null
		// and logs a warning.
		TelephonyManager telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo manager = wifiManager.getConnectionInfo();

		Locale systemLocale = getResources().getConfiguration().locale;
		String language = null;
		String msisdn = null;
		String deviceId = null;
		String versionName = "";
		int versionCode = 0;

		try {
			PackageInfo i = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			if (i != null) {
				versionName = i.versionName;
				versionCode = i.versionCode;
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (systemLocale != null) {
			// getCountry gives the locale's country code, for example "US" for en_US, and that
			// value is stored in the language field.
			language = systemLocale.getCountry();
		} else {
			Log.w(TAG, "systemLocale is null!!");
		}

		if (telManager != null) {
			msisdn = telManager.getLine1Number();
		} else {
			Log.w(TAG, "manager is null!!");
		}

		if (manager != null) {
			deviceId = manager.getMacAddress();
		} else {
			Log.w(TAG, "wifiInfo is null!!");
		}

		String firmware = Build.VERSION.RELEASE;

		String model = Build.MODEL;

		// From API 14 on, the firmware becomes the release, a dot and the radio version, so
		// "4.4.2" and "BASEBAND1" give "4.4.2.BASEBAND1". Build.getRadioVersion can return null,
		// and StringBuilder then appends "null".
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			StringBuilder sb = new StringBuilder();
			sb.append(Build.VERSION.RELEASE);
			sb.append(".");
			sb.append(Build.getRadioVersion());
			firmware = sb.toString();
		}
		
		if (deviceId != null) {
			// Colons are removed, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
			deviceId = deviceId.replaceAll(":", "");			
		} else {
			Log.w(TAG, "deviceId is null!!");
		}

		installHistory = new InstallHistory(versionName, versionCode, language, msisdn, deviceId,
				firmware, model);

		Log.v(TAG, "installHistory = " + installHistory.toString());
		Log.v(TAG, "installHistory = " + historyMaker());
	}

	public String historyMaker() {
		// Builds one XML string by concatenating each installHistory field between fixed tags, in
		// a fixed order, inside MDProtocol and paramList. A null field appears as the text "null"
		// through string concatenation. installHistory must already exist, so this works only
		// after deviceInfo has run.
		String protocolStart = "<?xml version=\"1.0\"?><MDProtocol>";
		String paramListStart = "<paramList>";
		// Name and code are joined with a comma, so "2.1" and 21 give "2.1, 21".
		String installerVersion = "<installerVersion>" + installHistory.getVersionName()
				+ ", " + installHistory.getVersionCode()
				+ "</installerVersion>";
		String language = "<language>" + installHistory.getLanguage()
				+ "</language>";
		String msisdn = "<msisdn>" + installHistory.getMsisdn() + "</msisdn>";
		String deviceId = "<deviceId>" + installHistory.getDeviceId()
				+ "</deviceId>";
		String firmware = "<firmware>" + installHistory.getFirmware()
				+ "</firmware>";
		String model = "<model>" + installHistory.getModel() + "</model>";

		String installedPackages = "<installedPackages>"
				+ installHistory.getInstalledPackages()
				+ "</installedPackages>";
		String failedPackages = "<failedPackages>" + installHistory.getFailedPackages()
				+ "</failedPackages>";
		String xmlPath = "<xmlPath>" + installHistory.getXmlPath()
				+ "</xmlPath>";
		String site = "<site>" + installHistory.getSite() + "</site>";

		String isKnoxLocated = "<isKnoxLocated>"
				+ installHistory.getIsKnoxLocated() + "</isKnoxLocated>";

		String isMdmActivated = "<isMdmActivated>"
				+ installHistory.getIsMdmActivated() + "</isMdmActivated>";

		String knoxVersion = "<knoxVersion>" + installHistory.getKnoxVersion()
				+ "</knoxVersion>";

		String paramListEnd = "</paramList>";
		String protocolEnd = "</MDProtocol>";

		StringBuilder builder = new StringBuilder();
		builder.append(protocolStart).append(paramListStart).append(installerVersion).append(language)
				.append(msisdn).append(deviceId).append(firmware).append(model)
				.append(installedPackages).append(failedPackages).append(xmlPath).append(site)
				.append(isKnoxLocated).append(isMdmActivated).append(knoxVersion)
				.append(paramListEnd).append(protocolEnd);

		return builder.toString();

	}
}
