package com.lansabex.mobiledesk.MDInstaller.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.SecurityService2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ActivePolicyDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ContainerPolicyDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ContainerSetDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ContainerSoftwareDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.InventoryDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.PreferenceDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.ActivePolicyResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.ContainerPolicyResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.ContainerSetResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.ContainerSoftwareResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.InventoryResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.PreferenceResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.ResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.ContextStore;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.ConvertUtils;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.vo.RequestContainerPolicyVO;
import com.lansabex.mobile.mdm.client.broadcastmessenger.SecurityServiceCodes;
import com.lansabex.mobiledesk.MDInstaller.MDInstallerApp;
import com.lansabex.mobiledesk.MDInstaller.SecurityService.ISecurityServiceManager;
import com.lansabex.mobiledesk.MDInstaller.SecurityService.SecurityPolicy;
import com.lansabex.mobiledesk.MDInstaller.SecurityService.SecurityRequestListener;
import com.lansabex.mobiledesk.MDInstaller.SecurityService.SecurityServiceLoader;
import com.lansabex.mobiledesk.MDInstaller.manager.install.DownloadListener;
import com.lansabex.mobiledesk.MDInstaller.manager.install.IInstallManager;
import com.lansabex.mobiledesk.MDInstaller.manager.install.SiteInfo;
import com.lansabex.mobiledesk.MDInstaller.utils.InstallHistory;
import com.lansabex.mobiledesk.MDInstaller.utils.InstallerPreference;
import com.lansabex.mobiledesk.MDInstaller.utils.ParseListener;
import com.lansabex.mobiledesk.MDInstaller.utils.XmlManager;
import com.lansabex.squaremail.MDInstaller.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallHub extends Activity {

	private final String TAG = "MDInstallerApp " + getClass().getName();
	private final String MDMMANAGER_PACKAGENAME = "com.lansabex.mobile.mdm.client.MDMManager";
	private final String MDMSERVICE_PACKAGENAME = "com.lansabex.mobile.mdm.client.MDMService";
	private final int REQUEST_INSTALL_MAX_COUNT = 3;
	/**
	 * Request code checked in onActivityResult. RESULT_OK is taken as the MDM apps being in place
	 * but not yet active and sends MESSAGE_MDM_IS_INACTIVE. Any other result shows an install
	 * error and closes the screen.
	 */
	private final int REQUEST_INSTALL_MDM_CODE = 0x100;
	
	/**
	 * Message codes for mHandler. They are compile-time constants used as case labels, so any two
	 * that appear in handleMessage's switch must differ. The hex blocks group them by step, for
	 * example 0x4000 to 0x4100 for container installs and 0x5000 to 0x5004 for uninstalls and
	 * install retries.
	 */
	private final int MESSAGE_MDM_IS_ACTIVE                                 = 0x1000;
	private final int MESSAGE_MDM_WAIT_4_CREATING_KNOX                      = 0X1001;
	private final int MESSAGE_MDM_WAIT_4_ACTIVATE_MDM                       = 0X1002;
	private final int MESSAGE_MDM_WAIT_4_DELETING_KNOX                      = 0X1003;
	private final int MESSAGE_MDM_IS_INACTIVE                               = 0x2000;
	private final int MESSAGE_MDM_DEACTIVATE_FAILED                         = 0x2002;
	private final int MESSAGE_KNOX_IS_CREATED                               = 0x3000;
	private final int MESSAGE_KNOX_DELETE_FAILED                            = 0x3002;
	
	private final int MESSAGE_INSTALL_PACKAGES_TO_KNOX                      = 0x4000;
	private final int MESSAGE_INSTALL_PACKAGES_COMPLETED                    = 0x4001;
	private final int MESSAGE_INSTALL_PACAKGES_FAILED                       = 0x4002;
	private final int MESSAGE_RUN_MOBILEDESK                                = 0x4100;
	private final int MESSAGE_UNINSTALL_PACKAGES_FROM_KNOX                  = 0x5000;
	private final int MESSAGE_UNINSTALL_PACKAGES_COMPLETED                  = 0x5001;
	private final int MESSAGE_UNINSTALL_PACAKGES_FAILED                     = 0x5002;
	private final int MESSAGE_INSTALL_PACAKGES_FAILED_COUNT_OVER            = 0x5003;
	private final int MESSAGE_INSTALL_PACAKGES_FAILED_COUNT    				= 0x5004;
	
	private final int MESSAGE_DELETE_ACCOUNT_SUCCEEDED                      = 0x6000;
	private final int MESSAGE_ACCOUNT_NOT_FOUND                             = 0x6001;
	private final int MESSAGE_DELETE_ACCOUNT_FAILED                         = 0x6002;
	
	private final int MESSAGE_SECURITY_SERVICE_INIT_SUCCEEDED               = 0x7000;
	private final int MESSAGE_SECURITY_SERVICE_INIT_FAILED                  = 0x7001;
	private final int MESSAGE_GET_KNOX_CONTAINERSET_LIST_SUCCEEDED          = 0x8000;
	private final int MESSAGE_GET_KNOX_CONTAINERSET_LIST_FAILED             = 0x8001;
	private final int MESSAGE_GET_KNOX_CONTAINERSET_LIST_LOCKED             = 0x8002;
	private final int MESSAGE_GET_CONTAINER_POLICY_SUCCEEDED                = 0x9000;
	private final int MESSAGE_GET_CONTAINER_POLICY_FAILED                   = 0x9001;
	
	private final int MESSAGE_START_INSTALL                                 = 0x00010000;
	private final int MESSAGE_START_REINSTALL_MDM                           = 0x00010001;
	private final int MESSAGE_CANNOT_START_MOBILEDESK                       = 0x00020000;

	private final int MESSAGE_DELETE_MDINSTALLER                            = 0x00020001;
	private final int MESSAGE_DELETE_ZEROTYPE                               = 0x00020002;

	private final int MESSAGE_START_MDM_INSTALL                             = 0x00020003;

	/**
	 * Also serves as the request code for the system uninstall screen, so both onActivityResult
	 * and handleMessage react to this value by advancing to the next old package.
	 */
	private final int MESSAGE_DELETE_OLDPACKAGE 							= 0x00020004;
	private final int MESSAGE_DOWNLOAD_XML 									= 0x00020005;
	
	private final int DELETE_PROGRESS										= 0x00020004;
	
	/**
	 * Built in a static initializer from the application context, so
	 * MDInstallerApp.getAppContext() must already return a context when this class is first
	 * loaded. The same holds for ACTION_OTA_DELETE and PERMISSION_OTA_INSTALL.
	 */
	private final static String ACTION_MDM_INSTALLED =  MDInstallerApp.getAppContext().getPackageName() + ".MDMInstalled";
	
	public static boolean requestDownload = true;
	
	/**
	 * Shared singleton that holds the site info list, package count, site code and downloads.
	 * onDestroy clears its site info and drops this reference unless mDownloadSEC was set.
	 */
	private IInstallManager mInstallManager = IInstallManager.getInstance();
	/**
	 * Set by requestInstall when the flow is handed to SilentInstaller; onDestroy then leaves the
	 * shared site info list and the manager reference untouched.
	 */
	private boolean mDownloadSEC = false;
	/**
	 * Id of the "MMS" container set, filled by getContainerPolicy and used by installSoftware and
	 * runSoftware. It is empty until then, and stays empty if no created set has that alias.
	 */
	private String mContainerSetID = "";
	/**
	 * Either "NKXA2" or "NKXB2" after getContainerPolicy. requestDownloadPackages uses it to parse
	 * the site index and to pick the A or B site XML URL.
	 */
	private String mSiteCode = "";
	/**
	 * Package count as text from XmlManager.siteInfoParser. onProgress parses it with
	 * Integer.parseInt, so it must hold a number before the first progress callback.
	 */
	private String mPackageCount = "";
	private SecurityService2 mSecurityService;
	/**
	 * Public and static. deviceInfo recreates it on every onCreate, and callbacks throughout the
	 * flow fill in the activation, container, site, package and version fields that historyMaker
	 * reports.
	 */
	public static InstallHistory installHistory; 
	
	/**
	 * Both flags must be true for requestInstallPackages, setPolicyList and mUninstallThread to
	 * use the container service. Support comes from SecurityServiceLoader.isSupport and activation
	 * from an isActivated reply.
	 */
	private boolean mIsSecurityServiceSupport;
	private boolean mIsSecurityServiceActivated;
	/**
	 * Rebuilt by each getKnoxContainerList reply: created sets with alias "MMS" go in the first
	 * list, and ones that are only active go in the second. Both stay null until that reply, which
	 * is why getPolicy checks for null before reading their sizes.
	 */
	private List<ContainerSetDto> mCreatedContainerSetList;
	private List<ContainerSetDto> mNeedToCreateContainerSetList;
	
	private TextView mProgressTextView = null;
	private String mMDMServerURL = "";
	private String mKNOXId = "";
	/**
	 * One-based position of the package being installed. requestInstallPackages reads entry
	 * mInstallIndex - 1 of the site info list, and only a successful install moves it on.
	 */
	private int mInstallIndex = 1;
	/**
	 * Attempt number for the current package, starting at 1. Each failed install adds one and a
	 * success resets it, so the third failure in a row (value 4) ends the flow with
	 * MESSAGE_INSTALL_PACAKGES_FAILED_COUNT_OVER.
	 */
	private int mRequestCount = 1;
	/**
	 * Index into mPackageList of the next old package to remove. requestUninstallPackages moves it
	 * forward before each removal starts, and when it equals the list size the removal pass is
	 * over.
	 */
	private int mCurrentUninstallPackageCount = 0;
	/**
	 * Comma-separated names of the packages installed into the container, written to
	 * installHistory when the last one succeeds.
	 */
	private String installedPackage = "";
	/**
	 * Name of the package from the latest failed install reply; it is recorded in installHistory
	 * only once retries run out.
	 */
	private String failedPackage = "";
	private boolean isInstallSuccess = false;
	/**
	 * Passed to SilentInstaller as needInstallSquare. It is set when the MDM apps are present but
	 * com.lansabex.mysinglesquare is not, and reset at each MESSAGE_START_INSTALL.
	 */
	private boolean requestInstallSquare = false;
	/**
	 * Counts parsed site entries whose URL is non-empty. It serves as the total in the download
	 * and install progress text and as the bound that decides when the last package has been
	 * installed.
	 */
	private int requestInstallCount = 0;
	
	/**
	 * Queue of old package names that requestUninstallSEC fills and requestUninstallPackages
	 * walks; it is replaced by a new empty list once the pass completes.
	 */
	private ArrayList<String> mPackageList = new ArrayList<String>();
	
	private ProgressBar mConnectProgressBar = null;
	private ProgressBar mDownloadProgressBar = null;
	private ProgressBar mInstallProgressBar = null;
	private Button mExitButton = null;
	private Button mRunMySingleButton = null;
	private LinearLayout mSoftkeyLayout = null;
	private LinearLayout mServiceDesk = null;
	private LinearLayout mDeleteKNOX = null;
	/**
	 * The guide dialog currently shown by showInstallDialog, kept so that a new one can dismiss it
	 * first.
	 */
	private DialogFragment mDialogFragment = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen stays on for the whole install; onDestroy clears the flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.main);
		setupInitView();

		int locale = 0;
		mInstallManager = IInstallManager.getInstance();

		if (locale == 0) {
			// checkDMMonitor may call finish, but finish does not stop onCreate, so the steps
			// below still run. The start message queued afterwards is then dropped by the
			// handler's isDestroyed check or by onDestroy's message purge.
			checkDMMonitor();
		}
		
		// Must run before any callback writes to installHistory, because deviceInfo is where the
		// history object is created.
		deviceInfo();
		
		// The MDM-installed result broadcast is listened for only for container-type users, and
		// only from senders holding the app's MDMInstalled permission. onDestroy unregisters it
		// under the same condition.
		if (IInstallManager.USER_INFO == IInstallManager.KNOX_TYPE_USER) {
			registerReceiver(mMDMInstalledReceiver, new IntentFilter(ACTION_MDM_INSTALLED),
					MDInstallerApp.getAppContext().getPackageName() + ".permission.MDMInstalled", null);

		}
		
		mProgressTextView.setText(R.string.access);
		// A success flag saved by requestUninstallSelf on an earlier run makes the guide dialog
		// appear first: OK starts the flow and Cancel closes the screen. Otherwise the flow starts
		// directly. In both cases MESSAGE_START_INSTALL is posted with a 300 ms delay.
		boolean alreadyInstall = InstallerPreference.getInstance().getInstallSuccess();
		if (alreadyInstall) {
			showInstallDialog(new InstallDialogListener() {
				@Override
				public void onFinish() {
					Message msg = mHandler.obtainMessage(MESSAGE_START_INSTALL);
					mHandler.sendMessageDelayed(msg, 300);
				}
			});
		} else {
			Message msg = mHandler.obtainMessage(MESSAGE_START_INSTALL);
			mHandler.sendMessageDelayed(msg, 300);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		 				
		// Any download still running through the shared manager is cancelled, whether or not the
		// flow was handed off.
		mInstallManager.cancelDownload();
		// When the flow was not handed to SilentInstaller, the shared site info list is emptied so
		// that a later run starts from a fresh list.
		if (!mDownloadSEC) {
	        mInstallManager.getSiteInfo().clear();
	        mInstallManager = null;
		}
		
		// The final removeCallbacksAndMessages(null) drops every pending message and posted
		// runnable, including codes not named above, so no delayed step fires after this point.
		if (mHandler != null) {
			mHandler.removeMessages(MESSAGE_START_INSTALL);
			mHandler.removeMessages(MESSAGE_KNOX_IS_CREATED);
			mHandler.removeMessages(MESSAGE_KNOX_DELETE_FAILED);
			mHandler.removeMessages(MESSAGE_MDM_WAIT_4_CREATING_KNOX);
			mHandler.removeMessages(MESSAGE_MDM_WAIT_4_ACTIVATE_MDM);
			mHandler.removeMessages(MESSAGE_MDM_WAIT_4_DELETING_KNOX);
			mHandler.removeMessages(MESSAGE_MDM_IS_ACTIVE);
			mHandler.removeMessages(MESSAGE_MDM_IS_INACTIVE);
			mHandler.removeMessages(MESSAGE_MDM_DEACTIVATE_FAILED);
			mHandler.removeMessages(MESSAGE_INSTALL_PACKAGES_COMPLETED);
			mHandler.removeMessages(MESSAGE_INSTALL_PACKAGES_TO_KNOX);
			mHandler.removeMessages(MESSAGE_INSTALL_PACAKGES_FAILED);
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
			mHandler.removeCallbacksAndMessages(null);
		}
		
		// Interrupting only affects the thread while it sleeps between uninstall requests. The
		// resulting exception is caught inside run and reported as an uninstall failure, which the
		// destroyed handler ignores.
		if (mUninstallThread != null && mUninstallThread.isAlive()) {
			mUninstallThread.interrupt();
			mUninstallThread = null;
		}
		
		if (IInstallManager.USER_INFO == IInstallManager.KNOX_TYPE_USER) {
			if (mMDMInstalledReceiver != null) {
				unregisterReceiver(mMDMInstalledReceiver);
			}
		}
		// Unregisters the static delete receiver if this activity registered it.
		unRegisterReceiver();
		
		// Clears the wait marker so that a later instance does not resume on a stale event.
		SecurityPolicy.setWait4MdmEvent(0);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);		
		// Outside screens report back by relaunching this activity with boolean extras, and
		// processIntent turns those extras into the next step.
		processIntent(intent);		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// startMDMManager sets MDM_EVENT_ACTIVATED before leaving for the MDM screen. When a
		// resume sees that marker still set, the marker is cleared and the whole flow restarts
		// from MESSAGE_START_INSTALL after 500 ms.
		if(SecurityPolicy.getMdmEventWait4() == SecurityPolicy.MDM_EVENT_ACTIVATED)
		{
			SecurityPolicy.setWait4MdmEvent(0);

	        Message msg = mHandler.obtainMessage(MESSAGE_START_INSTALL);
	        mHandler.sendMessageDelayed(msg, 500);
		}
		// While the flow waits for container creation, only the reminder text is shown and nothing
		// is restarted here.
		if(SecurityPolicy.getMdmEventWait4() == SecurityPolicy.MDM_EVENT_KNOX_CREATED)
		{
			mProgressTextView.setText(R.string.need_to_create_knox);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case REQUEST_INSTALL_MDM_CODE: {
			if (resultCode == RESULT_OK) {
				mProgressTextView.setText(R.string.mdm_is_not_activated);
				Message msg = mHandler.obtainMessage(MESSAGE_MDM_IS_INACTIVE);
		        mHandler.sendMessage(msg);
			} else {
				MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(), R.drawable.actionbar_icon, getString(R.string.installing_error),
						Toast.LENGTH_LONG).show();
				finish();
			}
			break;
		}
		// requestUninstallPackages starts the uninstall screen with this request code. The result
		// code is not examined, and because the counter was already advanced, the next call
		// handles the next package whether the user confirmed or cancelled.
		case MESSAGE_DELETE_OLDPACKAGE:
			requestUninstallPackages();
			break;
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Legacy managed dialog, shown through showDialog from the MESSAGE_DELETE_ACCOUNT_FAILED
		// handler case. Any other id yields null, and the dialog's only button closes the screen.
		switch (id) {

		case MESSAGE_DELETE_ACCOUNT_FAILED:
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setMessage(R.string.setting_acc_msg_removeacc_fail);
			dialogBuilder.setPositiveButton(R.string.softkey_ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {

							finish();
						}
					});
			dialog = dialogBuilder.create();
			break;

		}

		return dialog;
	}
 	/**
 	 * Looks up the progress text, the three progress bars and the softkey views from
 	 * R.layout.main. It is called from onCreate and again once the site XML is parsed, which
 	 * rebinds the same fields.
 	 */
 	private void setupInitView() {
 		mProgressTextView = (TextView) findViewById(R.id.progress_text);
 		mProgressTextView.setTextSize(20);
 		mProgressTextView.setVisibility(View.VISIBLE);
 		setProgressBarVisibility(true);
 		mConnectProgressBar = (ProgressBar) findViewById(R.id.connect_progressbar);
 		mDownloadProgressBar = (ProgressBar) findViewById(R.id.download_progressbar);
 		mInstallProgressBar = (ProgressBar) findViewById(R.id.install_progressbar);
 		mServiceDesk = (LinearLayout) findViewById(R.id.serviceDesk);
		mDeleteKNOX = (LinearLayout) findViewById(R.id.DeleteKnox);
		mSoftkeyLayout = (LinearLayout) findViewById(R.id.softkey);
		mExitButton = (Button) findViewById(R.id.common_softkey_left_button_new);
		mRunMySingleButton = (Button) findViewById(R.id.common_softkey_right_button_new);
    }
	
	/**
	 * Only the first matching branch runs. The deactivation and removal extras act only when the
	 * matching wait marker is set, so a stray intent does not restart the flow. zeroTypeUser
	 * restarts regardless of the marker, and isKnoxNotCreated closes the screen. onActivated and
	 * onKnoxContainerCreated are only logged here.
	 */
	private void processIntent(Intent intent) {
		boolean isActivated = intent.getBooleanExtra("onActivated", false);
		boolean isInactivated = intent.getBooleanExtra("onDeactivated", false);
		boolean isKnoxCreated = intent.getBooleanExtra("onKnoxContainerCreated", false);
		boolean isKnoxDeleted = intent.getBooleanExtra("onKnoxContainerRemoved", false);
		
		boolean isZeroTypeUser = intent.getBooleanExtra("zeroTypeUser", false);
		boolean isKnoxNotCreated = intent.getBooleanExtra("isKnoxNotCreated", false);
		
		Log.e(TAG,"processIntent() , isActivated : " + isActivated);
		Log.e(TAG,"processIntent() , isInactivated : " + isInactivated);
		Log.e(TAG,"processIntent() , isKnoxCreated : " + isKnoxCreated);
		Log.e(TAG,"processIntent() , isKnoxDeleted : " + isKnoxDeleted);
		
        // The old MDM was deactivated as requestDeactivateMDM asked, so progress is reset and the
        // MDM apps are reinstalled with needDeleteMDM set.
        if (isInactivated && (SecurityPolicy.getMdmEventWait4() == SecurityPolicy.MDM_EVENT_DEACTIVATED)) {
  		  SecurityPolicy.setWait4MdmEvent(0);
  		  mProgressTextView.setText(R.string.mdm_needs_to_install);
  		  setProgress(0);
  		  
  		  Message msg = mHandler.obtainMessage(MESSAGE_START_REINSTALL_MDM);
          mHandler.sendMessageDelayed(msg, 300);

        } else if (isKnoxDeleted && (SecurityPolicy.getMdmEventWait4() == SecurityPolicy.MDM_EVENT_KNOX_DELETED)) {
        	MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(), R.drawable.actionbar_icon, 
					getString(R.string.knox_deleted), Toast.LENGTH_LONG).show();

        	SecurityPolicy.setWait4MdmEvent(0);
        	
        	Message msg = mHandler.obtainMessage(MESSAGE_START_INSTALL);
          	mHandler.sendMessageDelayed(msg, 300);      	
        	
        } else if (isZeroTypeUser) {
        	SecurityPolicy.setWait4MdmEvent(0);
        	Message msg = mHandler.obtainMessage(MESSAGE_START_INSTALL);
            mHandler.sendMessageDelayed(msg, 500); 
        } else if (isKnoxNotCreated) {
        	finish();
        }

	}
	
    /**
     * ContextStore gets the app context before the loader is asked for the service. Every later
     * mSecurityService call assumes this has run; the paths that start the service call it right
     * before activateSecurityService.
     */
    private void initSecurityService() {
    	Log.d(TAG, "initSecurityService()");
    	
    	ContextStore.setContext(MDInstallerApp.getAppContext());

		mSecurityService = SecurityServiceLoader.getService();
    }

    /**
     * Asks the service whether it is activated. An ok reply whose value converts to true records
     * activation in the history and moves on to getPolicy. Any other reply, or an error, posts
     * MESSAGE_MDM_IS_INACTIVE after 200 ms, which sends the user to the MDM manager screen.
     */
    private void checkActivated() {
		Log.d(TAG, "checkActivated()");

		mSecurityService.isActivated(new ResultAdapter2() {
			@Override
			public void onError(ResultDto resultDto) {
		        Message msg = mHandler.obtainMessage(MESSAGE_MDM_IS_INACTIVE);
		        mHandler.sendMessageDelayed(msg, 200);
			}

			@Override
			public void onReturned(ResultDto resultDto) {
				mIsSecurityServiceActivated = mSecurityService.ok(resultDto) ? ConvertUtils.strtobool(resultDto.getValue()) : false;
				Log.d(TAG, "Security Service is Activated : " + mIsSecurityServiceActivated);   
		        
				if (mIsSecurityServiceActivated) {  
			        installHistory.setIsMdmActivated("true");
			        
			        getPolicy();
				} else {
			        Message msg = mHandler.obtainMessage(MESSAGE_MDM_IS_INACTIVE);
			        mHandler.sendMessageDelayed(msg, 200);
				}
			}
		});
    }
    
    /**
     * Sends no request itself. It only shows the waiting text and sets the DEACTIVATED marker, so
     * the flow waits until processIntent receives onDeactivated.
     */
    private void requestDeactivateMDM() {
        mProgressTextView.setText(R.string.mdm_is_wating_inactive);
    	SecurityPolicy.setWait4MdmEvent(SecurityPolicy.MDM_EVENT_DEACTIVATED);
    }
    
    /**
     * Reads one active policy and decides whether this is a container user. A value of "T" or "t"
     * means yes, and any other non-null value means no. When the value is null, the default must
     * be "T" or "t" and at least one "MMS" set must be created or pending. For example, a null
     * value, default "t", no created set and one pending set give a container user with nothing
     * created, so the flow waits for creation.
     */
    private void getPolicy() {
    	List<String> policyCodeList = new ArrayList<String>();
    	    	
    	policyCodeList.add("221138");
		
		mSecurityService.getActivePolicy(policyCodeList, new ActivePolicyResultAdapter2() {
			@Override
			public void onError(ResultDto resultDto) {
				
			}

			@Override
			public void onReturned(ResultDto resultDto, List<ActivePolicyDto> code) {
				boolean isKnoxUser = false;
				if (mSecurityService.ok(resultDto) && code != null) {
					for (ActivePolicyDto activePolicyDto : code) {						
						if (activePolicyDto.getCode() != null && activePolicyDto.getCode().equals("221138")) {
							Log.d(TAG, "getPolicy(), isKnoxUser : " + activePolicyDto.getValue() + ", value : " + activePolicyDto.getDefaultValue());
							if(activePolicyDto.getValue() != null ) {
								if (activePolicyDto.getValue().equals("T") || activePolicyDto.getValue().equals("t")) {
									isKnoxUser = true;
								}else{
									isKnoxUser = false;
								}
							} else {
								if ((activePolicyDto.getDefaultValue().equals("T") || activePolicyDto.getDefaultValue().equals("t"))
                                        && ((mCreatedContainerSetList != null && mCreatedContainerSetList.size() > 0) 
                                        || (mNeedToCreateContainerSetList != null && mNeedToCreateContainerSetList.size() > 0))) {
                                    isKnoxUser = true;
                                }
								else {
									isKnoxUser = false;
								}
							}
							
							// A container user with a created set goes on to read the container
							// policy, and one without waits for MDM_EVENT_KNOX_CREATED through the
							// MDM manager. Anyone else is handed to SilentInstaller with site code
							// "NSEC2" and this screen closes.
							if (isKnoxUser) {
								SecurityPolicy.setKnoxUser(true);
								
								if (mCreatedContainerSetList != null && mCreatedContainerSetList.size() > 0) {
                                	// KNOX user
                                    /* get container policy
                                    1. get containerSetId 
                                    2. get container policy  */
                                	installHistory.setIsKnoxLocated("true");

                                	getContainerPolicy();                                    

                                } 
								else {
									SecurityPolicy.setWait4MdmEvent(SecurityPolicy.MDM_EVENT_KNOX_CREATED);
		                        	Message msg = mHandler.obtainMessage(MESSAGE_MDM_WAIT_4_CREATING_KNOX);
		    						mHandler.sendMessage(msg);		                        	

                                }
							}
							else
							{
								SecurityPolicy.setKnoxUser(false);
								requestInstall("NSEC2");
							}

						}
					}
				}
			}
		});
	}


    
    /**
     * Picks the "MMS" set id from the created list. The loop does not stop at a match, so with
     * several such sets the last one wins, and with none the id stays empty. The single requested
     * policy code then decides the site code.
     */
    private void getContainerPolicy() {
    	mContainerSetID = "";
    	for (ContainerSetDto containerSetDto : mCreatedContainerSetList) {
    		if(containerSetDto != null) {
    			if (containerSetDto.getAlias().equals("MMS")) {
    				mContainerSetID = containerSetDto.getContainerSetId();
    			}
    		}
		}
    	List<RequestContainerPolicyVO> requestContainerPolicyList = new ArrayList<RequestContainerPolicyVO>();
    			
    	RequestContainerPolicyVO requestContainerPolicyVO = new RequestContainerPolicyVO(mContainerSetID, "391127");
		requestContainerPolicyList.add(requestContainerPolicyVO);		
		mSecurityService.getKnoxContainerService().getContainerPolicy(requestContainerPolicyList, new ContainerPolicyResultAdapter2() {
			@Override
			public void onError(ResultDto resultDto) {
				Message msg = mHandler.obtainMessage(MESSAGE_GET_CONTAINER_POLICY_FAILED);
                mHandler.sendMessage(msg);
			}

			@Override
			public void onReturned(ResultDto resultDto, List<ContainerPolicyDto> code) {
				if (mSecurityService.ok(resultDto)) {
					// The first matching policy entry settles the site code and returns. If the
					// code is not found, or the result is not ok, the result is a failure message.
					for (ContainerPolicyDto containerPolicyDto : code) {
						if (containerPolicyDto!=null && containerPolicyDto.getCode() !=null && containerPolicyDto.getCode().equals("391127")) {
							// A null value leaves mSiteCode as it was, which is empty on a first
							// run, yet the reply still counts as success.
							if (containerPolicyDto.getValue() != null) {
								Log.e(TAG, "KNOX VERSION : " + containerPolicyDto.getValue());
								// The value "1" selects the A site code; any other value selects
								// B.
								if (containerPolicyDto.getValue().equals("1")) {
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
		});
	}
    
    /**
     * Registers lists of container and device-information policy codes for the app package inside
     * the container, with the management and application lists passed as null. The reply is only
     * logged, and the install that follows in the MESSAGE_UNINSTALL_PACKAGES_COMPLETED case does
     * not wait for it.
     */
    private void setPolicyList() {
		if (this.mIsSecurityServiceSupport && this.mIsSecurityServiceActivated) {
			List<String> 	managementPolicyList = null;
			List<String> 	containerPolicyList =  new ArrayList<String>();
			containerPolicyList.add("391111");
			containerPolicyList.add("391112");
			containerPolicyList.add("391113");
			containerPolicyList.add("391114");
			containerPolicyList.add("391115");
			containerPolicyList.add("391116");
			containerPolicyList.add("391117");
			containerPolicyList.add("391118");
			containerPolicyList.add("391119");
			containerPolicyList.add("391120");
			containerPolicyList.add("391121");
			containerPolicyList.add("391122");
			containerPolicyList.add("391123");
			containerPolicyList.add("391124");
			containerPolicyList.add("391125");
			containerPolicyList.add("391126");
			containerPolicyList.add("391127");

			List<String> 	deviceInformationPolicyList = new ArrayList<String>();
			deviceInformationPolicyList.add("191516");
			deviceInformationPolicyList.add("221511");

			List<String> 	applicationPolicyList = null;
			String packageName = "sec_container_1.com.sds.squaremail.ui";
					
			// getKnoxVersion stores the version before downloads begin. By this point, version 2
			// or later selects the unprefixed package name, and version 1 selects the name with
			// the sec_container_1 prefix.
			if (SecurityPolicy.getKnoxVersion() >= 2) {
				packageName = "com.lansabex.squaremail.ui";
			}
			
			mSecurityService.getKnoxContainerService().setCodeListWithPackage(packageName, managementPolicyList,
					containerPolicyList, deviceInformationPolicyList, applicationPolicyList, new ResultAdapter2() {
				@Override
				public void onReturned(ResultDto resultDto) {
					Log.d(TAG, "setPolicyList() to mobiledeskPackage() : SUCCEED");
				}

				@Override
				public void onError(ResultDto resultDto) {
					Log.d(TAG, "setPolicyList() to mobiledeskPackage() : FAILED : " + resultDto.getValue());
				}
			});
		} else {
			Log.e(TAG, "Sercurity Service is not supported or not activated");
		}
    }
        
    /**
     * Launches the installed app inside the container set found earlier. On success the installer
     * removes itself 500 ms later through MESSAGE_DELETE_MDINSTALLER. On error the user is told
     * the app cannot start and the screen closes.
     */
    private void startMobiledesk() {
    	String packageName = "sec_container_1.com.sds.squaremail.ui";
    	
		// Same package choice as setPolicyList, keyed on the version stored by getKnoxVersion.
		if (SecurityPolicy.getKnoxVersion() >= 2) {
			packageName = "com.lansabex.squaremail.ui";
		}

    	mSecurityService.getKnoxContainerService().runSoftware(mContainerSetID, packageName, "", new ContainerSoftwareResultAdapter2() {
    		@Override
    		public void onError(ResultDto resultDto) {
    			Message msg = mHandler.obtainMessage(MESSAGE_CANNOT_START_MOBILEDESK);
				mHandler.sendMessage(msg);
    		}

    		@Override
    		public void onReturned(ResultDto resultDto, ContainerSoftwareDto softwareDto) {
    			Log.d(TAG, "Start MobileDesk, please login at first");
    			Message msg = mHandler.obtainMessage(MESSAGE_DELETE_MDINSTALLER);
				mHandler.sendMessageDelayed(msg, 500);
    		}
    	});
    }
    
    /**
     * The ACTIVATED marker is set before leaving, so a later onResume restarts the flow. The MDM
     * screen is opened through its action string in a new task with CLEAR_TOP, and then this
     * activity finishes and its task moves to the back.
     */
    private void startMDMManager() {
		Log.d(TAG, "startMDMManager");
		SecurityPolicy.setWait4MdmEvent(SecurityPolicy.MDM_EVENT_ACTIVATED);
		Intent intent = new Intent("com.lansabex.mobile.mdm.client.MDMManager.activity.MainActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		
		finish();
		moveTaskToBack(true);
    }
    
    /**
     * With a supported service it only reads the activation state. Either reply value leads to
     * MESSAGE_SECURITY_SERVICE_INIT_SUCCEEDED and then the container list, with
     * mIsSecurityServiceActivated recorded for later checks; only an error fails. Without support,
     * a failed permission check ends the flow, an active old MDM is asked to deactivate, and
     * otherwise the MDM apps are reinstalled.
     */
    private void activateSecurityService() {
		this.mIsSecurityServiceSupport = SecurityServiceLoader.isSupport();
		Log.d(TAG,"activateSecurityService()");
		
		if (this.mIsSecurityServiceSupport) {
	        this.mSecurityService.isActivated(new ResultAdapter2() {
				@Override
				public void onReturned(ResultDto resultDto) {
					
		            mIsSecurityServiceActivated = mSecurityService.ok(resultDto) ? ConvertUtils.strtobool(resultDto.getValue()) : false;
		            Log.d(TAG,"Security Service activated successfully");
		    		Message msg = mHandler.obtainMessage(MESSAGE_SECURITY_SERVICE_INIT_SUCCEEDED);
		            mHandler.sendMessageDelayed(msg, 100);
				}

				@Override
				public void onError(ResultDto resultDto) {
					Log.e(TAG,"Security Service activated failed"+   resultDto.getValue());
		            Message msg = mHandler.obtainMessage(MESSAGE_SECURITY_SERVICE_INIT_FAILED);
		            mHandler.sendMessage(msg);
				}
	        });
		} else if(!mInstallManager.checkPermission()) {
			MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(), R.drawable.actionbar_icon, getString(R.string.oldkey_is_not_support),
					Toast.LENGTH_LONG).show();
			finish();
		} else if (ISecurityServiceManager.getInstance().isMdm1xActive()) {
			// This device has own Security Service
			requestDeactivateMDM();
		} else {
			Message msg = mHandler.obtainMessage(MESSAGE_START_REINSTALL_MDM);
			mHandler.sendMessage(msg);
		}
    }
    
    /**
     * Lists the container sets with alias "MMS" and sorts them into the created and pending lists.
     * knoxCount counts the created sets and travels in arg1. Sets that are neither locked, created
     * nor active are skipped.
     */
    private void getKnoxContainerList() {
        this.mIsSecurityServiceSupport = SecurityServiceLoader.isSupport();
        if ((this.mIsSecurityServiceSupport)) {
        	mSecurityService.getKnoxContainerService().getContainerSetListByAlias("MMS",new ContainerSetResultAdapter2() {
						@Override
						public void onError(ResultDto resultDto) {
							Log.d(TAG, "getKnoxContainerList FAIL");
							Message msg = mHandler.obtainMessage(MESSAGE_GET_KNOX_CONTAINERSET_LIST_FAILED);
                            mHandler.sendMessage(msg);
						}

						@Override
						public void onReturned(ResultDto resultDto, List<ContainerSetDto> code) {
							// Both lists are replaced on every reply, so a repeated call never
							// keeps sets from an earlier one.
							mCreatedContainerSetList = new ArrayList<ContainerSetDto>();
							int knoxCount = 0;
							mNeedToCreateContainerSetList = new ArrayList<ContainerSetDto>();

							if(code != null){
								Log.d(TAG, "knoxContainerList size : " + code.size());
                                
								for(ContainerSetDto knoxContainer : code) {
									if (knoxContainer.getAlias().equals("MMS")) {
										// A locked MMS set stops the scan at once and
										// offers to delete and reinstall the container. knoxCount
										// reports only the sets counted before that one.
										if (SecurityServiceCodes.KNOX_CONTAINER_STATUS_LOCKED == knoxContainer.getStatus()) {
                                            Message msg = mHandler.obtainMessage(MESSAGE_GET_KNOX_CONTAINERSET_LIST_LOCKED);
											msg.arg1 = knoxCount;
				                            mHandler.sendMessage(msg);
                                            return;
                                        } else if (knoxContainer.isCreated()) {
                                            mCreatedContainerSetList.add(knoxContainer);
                                            knoxCount++;
                                        } else if (knoxContainer.isActive()) {
                                            mNeedToCreateContainerSetList.add(knoxContainer);
                                        }
									}
								}
							} else {
								Log.d(TAG, "knoxContainerList null!");
							}
							
							Message msg = mHandler.obtainMessage(MESSAGE_GET_KNOX_CONTAINERSET_LIST_SUCCEEDED);
                            msg.arg1 = knoxCount;
                            
                            Log.d(TAG, "knoxContainerList Count : " + knoxCount);
                            
                            mHandler.sendMessage(msg);
						}
        	});
        }
    }
    
    /**
     * Runs after the container list arrives. If the old 1.x MDM is installed, it must pass the
     * permission check and is then either asked to deactivate, when active, or replaced through a
     * reinstall of the MDM apps. Otherwise the current service is checked for activation.
     */
    private void distributeInstallService() {
    	if (ISecurityServiceManager.getInstance().isMdm1xInstalled()) {
    		if(!mInstallManager.checkPermission()) {
    			MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(), R.drawable.actionbar_icon, getString(R.string.oldkey_is_not_support),
    					Toast.LENGTH_LONG).show();
    			finish();
    			return;
    		}
    		
    		if (ISecurityServiceManager.getInstance().isMdm1xActive()) {
    			requestDeactivateMDM();
    		} else {
    			Message msg = mHandler.obtainMessage(MESSAGE_START_REINSTALL_MDM);
                mHandler.sendMessage(msg);
    		}
        } else {
            checkActivated();
        }
    }
    
    /**
     * True only when both the MDM manager and the MDM service packages are installed.
     */
    private boolean isMDMInstalled() {
    	return mInstallManager.isInstalled(MDMMANAGER_PACKAGENAME) && mInstallManager.isInstalled(MDMSERVICE_PACKAGENAME);
    	
    }
    
    /**
     * Hands the MDM install to SilentInstaller with the manager's MDM site code and the two flags.
     * The delete receiver is unregistered first and this screen stays open; for container-type
     * users, the outcome comes back through mMDMInstalledReceiver.
     */
    private void requestInstallMDM(boolean needDeleteMDM) {
    	String siteCode = mInstallManager.getMdmSiteCode();
    	Intent intentInstaller = new Intent(this, SilentInstaller.class);
    	intentInstaller.putExtra("requestSiteCode", siteCode);
    	intentInstaller.putExtra("needDeleteMDM", needDeleteMDM);
    	intentInstaller.putExtra("needInstallSquare", requestInstallSquare);
    	unRegisterReceiver();
    	startActivity(intentInstaller);
    }
    
    /**
     * Hands the rest of the install to SilentInstaller under the given site code and closes this
     * screen. Setting mDownloadSEC first keeps onDestroy from clearing the shared site info.
     */
    private void requestInstall(String factor) {
    	mDownloadSEC = true;
    	
    	String siteCode = factor;
    	
    	Intent intentInstaller = new Intent(this, SilentInstaller.class);
    	intentInstaller.putExtra("requestSiteCode", siteCode);
    	startActivity(intentInstaller);
    	finish();
    }

    /**
     * Appends the seven old package names that MESSAGE_START_INSTALL checks for, then starts the
     * removal loop. The list is appended to rather than replaced, so it relies on having been
     * emptied by the last completed pass.
     */
    private void requestUninstallSEC() {
    	Log.d(TAG, "requestUninstallSEC() start");

    	mPackageList.add("com.z7.samsung.mobiledesk.Z7");
    	mPackageList.add("com.lansabex.mdmain");
    	mPackageList.add("com.lansabex.mobiledesk");
    	mPackageList.add("com.seven.Z7");
    	mPackageList.add("com.lansabex.squaremail.ui");
    	mPackageList.add("com.lansabex.mms.agent");
    	mPackageList.add(IInstallManager.BIZAPP_PACKAGE);

		Message msg = mHandler.obtainMessage(MESSAGE_DELETE_OLDPACKAGE);
    	mHandler.sendMessage(msg); 
    	
    }
    
    /**
     * One step of the removal loop. Each route below posts MESSAGE_DELETE_OLDPACKAGE again when it
     * ends, which calls this method for the next entry. For example, with seven entries and the
     * counter at 3, the text reads (4/7) and entry 3 is handled. Once the counter reaches the list
     * size, the list and counter are reset and MESSAGE_START_MDM_INSTALL follows after 300 ms.
     */
    public void requestUninstallPackages() {
    	if(mPackageList.size() == mCurrentUninstallPackageCount) {
    		// Reset value
    		mCurrentUninstallPackageCount = 0;
    		mPackageList.clear();
    		mPackageList = new ArrayList<String>();

			Message msg = mHandler.obtainMessage(MESSAGE_START_MDM_INSTALL);
    		mHandler.sendMessageDelayed(msg, 300);
    	} else {
    		mDownloadProgressBar.setVisibility(View.GONE);
    		mInstallProgressBar.setVisibility(View.VISIBLE);
    		Log.d(TAG, "requestUninstallPackages");
    		mProgressTextView.setText(getString(R.string.deleting)+" (" + (mCurrentUninstallPackageCount+1) + "/" + mPackageList.size()+")");
    		registerDeleteReceiver();
            String packageName = mPackageList.get(mCurrentUninstallPackageCount);

            if(mInstallManager.isInstalled(packageName)) {   
            	Log.d(TAG, "2 . requestUninstallPackages = " + packageName);
            	// With FOR_MOBILEDESK_SIGNING, the system uninstall screen asks the user, and
            	// onActivityResult continues the loop.
            	if (IInstallManager.FOR_MOBILEDESK_SIGNING) {
    	            Uri packageURI = Uri.fromParts("package", packageName, null);
    	            Log.d(TAG, "UninstallPackages: PackageName = " + packageName + " " + packageURI);
    	            mCurrentUninstallPackageCount++;
    	            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
    	            startActivityForResult(uninstallIntent, MESSAGE_DELETE_OLDPACKAGE);
            	} else {
            		mCurrentUninstallPackageCount++;
            		// On Android 6.0 or later with DELETE_PACKAGES granted, PackageInstaller
            		// removes the package without a prompt and reports through an
            		// ACTION_OTA_DELETE broadcast that mDeleteReceiver catches.
            		if(isOverMarshmallow() && 
            				MDInstallerApp.getAppContext().checkSelfPermission( "android.permission.DELETE_PACKAGES" ) == PackageManager.PERMISSION_GRANTED) {
        				Log.w(TAG, "Delete start(PackageInstaller)");
        				registerDeleteReceiver();
                        PackageManager pm = MDInstallerApp.getAppContext().getPackageManager();
                        PackageInstaller pi = pm.getPackageInstaller();
                        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
                        params.setAppPackageName(MDInstallerApp.getAppContext().getPackageName());
                        // If createSession throws, the id stays 0. It is only carried as an extra
                        // in the result broadcast, which the receiver logs.
                        int sessionId = 0;
                        try {
                            sessionId = pi.createSession(params);
                        } catch (IOException e) {
                            Log.d(TAG, "Delete start(PackageInstaller) FAILED : " + e.getMessage());
        					MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(), R.drawable.actionbar_icon, getString(R.string.cannot_start_mobiledesk),
        							Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                        pi.uninstall(packageName, createIntentSender(MDInstallerApp.getAppContext(), sessionId,ACTION_OTA_DELETE));
        			} else {
			            // Otherwise the hidden deletePackage call reports to
			            // PackageDeleteObserver. When the app lacks the permission, the
			            // SecurityException falls back to the system uninstall screen.
			            PackageDeleteObserver observer = new PackageDeleteObserver();
			            try {
			            	getPackageManager().deletePackage(packageName, observer, 0);
			            } catch (SecurityException e) {
			            	Log.e(TAG,"deletePackage, SecurityException");
			                Uri packageURI = Uri.fromParts("package", packageName, null);
			                Log.d(TAG, "UninstallPackages: PackageName = " + packageName + " " + packageURI);

			                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
			                startActivityForResult(uninstallIntent, MESSAGE_DELETE_OLDPACKAGE);
			            }
        			}
            	}
            } else {
        		// The package is not installed, so the counter advances and the next step is
        		// posted straight away to keep the loop moving.
        		mCurrentUninstallPackageCount++;
                Message msg = mHandler.obtainMessage(MESSAGE_DELETE_OLDPACKAGE);
                mHandler.sendMessage(msg);
            }
    	}
    }
    
    /**
     * Starts the single uninstall thread. A Thread can be started only once, so a second start on
     * the same instance throws IllegalThreadStateException.
     */
    private void requestUninstallKnoxPackages() {
		if (mUninstallThread != null)
			mUninstallThread.start();
    }
    

    /**
     * Installs one package per call on a fresh thread. Entry mInstallIndex - 1 of the site info
     * list is read from its downloaded file through a file descriptor and installed into the "MMS"
     * container set. The reply either moves to the next entry, retries the same one, or ends the
     * flow, and every follow-up goes through mHandler.
     */
    private void requestInstallPackages() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
            	if(mIsSecurityServiceSupport && mIsSecurityServiceActivated) {
            		try {
                        // The total is a snapshot of requestInstallCount, the entries with a
                        // download URL, and it decides when the last install has been reached.
                        int totalCount = requestInstallCount;
                        int count = totalCount;
                        int index = mInstallIndex - 1;

                        String packageName = mInstallManager.getSiteInfo().get(index).getPackageName();
                        ParcelFileDescriptor fd = mInstallManager.getFile(mInstallManager.getFileName(index));
                        File file = getFileStreamPath(mInstallManager.getFileName(index));
                        Log.d(TAG, "mInstallManager.getFileName(" + index + ") :  " + mInstallManager.getFileName(index));
                        file.deleteOnExit();
                      
                        if (fd != null) {
                            mSecurityService.getKnoxContainerService()
                            .installSoftware(mContainerSetID, packageName, fd, new ContainerSoftwareResultAdapter2() {
                                @Override
                                public void onError(ResultDto resultDto) {
                                    Message msg = mHandler.obtainMessage(MESSAGE_INSTALL_PACAKGES_FAILED);
                                    mHandler.sendMessage(msg);
                                }

                                @Override
                                public void onReturned(ResultDto resultDto, ContainerSoftwareDto code) {
                                    if (mSecurityService.ok(resultDto)) {
                                    	Log.d(TAG, "Install Result :  " + code.isResult());
                                    	Log.d(TAG, "packageName : " + code.getPackageName() + " serviceId : " + code.getServerId());
                                    	
                                    	boolean bResult = code.isResult();
                                    	// A success appends the package name to installedPackage,
                                    	// moves mInstallIndex on and resets the attempt count.
                                    	if (bResult) {
                                    		if (installedPackage == "") {
                                    			installedPackage += code.getPackageName();
                                    	    } else {
                                    		    installedPackage += ", " + code.getPackageName();
                                    	    }
                                    		
                                    		mInstallIndex++;
                                    		mRequestCount = 1;
                                    		isInstallSuccess = true;
                                    	} else {
                                    		/*
                                    		 *  setting Failed Package 
                                    		 *  setting Count
                                    		 */
                                    		failedPackage = code.getPackageName();
                                    		// A failure keeps the index and raises the attempt
                                    		// count. Counts 2 and 3 show "(2 / 3)" and "(3 / 3)",
                                    		// and count 4 records the package and posts
                                    		// COUNT_OVER, whose case closes the screen.
                                    		mRequestCount++;
                                    		
                                    		if (mRequestCount < 4) {
                                    			Message msg = mHandler.obtainMessage(MESSAGE_INSTALL_PACAKGES_FAILED_COUNT);
                                                mHandler.sendMessage(msg);
                                    		}

                                    		isInstallSuccess = false;
                                    	}
                                    	
                                    	if(mRequestCount > 3) {
                                    		installHistory.setFailedPackages(failedPackage);
                                    		Message msg = mHandler.obtainMessage(MESSAGE_INSTALL_PACAKGES_FAILED_COUNT_OVER);
                                            mHandler.sendMessage(msg);
                                    	}
                                    			
                                    	if (isInstallSuccess) {
                                    		// Example with three packages: mInstallIndex 3 gives
                                    		// index 2, and 2 < 3 - 1 is false, so the history is
                                    		// written and MESSAGE_INSTALL_PACKAGES_COMPLETED
                                    		// follows. At index 0 or 1, the next install starts
                                    		// after 2 s.
                                    		if (index < count-1) {
                                                Message msg = mHandler.obtainMessage(MESSAGE_INSTALL_PACKAGES_TO_KNOX);
                                                msg.arg1 = mInstallIndex;
                                                msg.arg2 = count;
                                                mHandler.sendMessageDelayed(msg, 2000);
                                            } else {
                                            	installHistory.setInstalledPackages(installedPackage);
                                                Message msg = mHandler.obtainMessage(MESSAGE_INSTALL_PACKAGES_COMPLETED);
                                                mHandler.sendMessageDelayed(msg, 300);
                                            }
                                        } else {
                                            // After a failure the same entry is tried again after
                                            // 2 s, because mInstallIndex was not advanced.
                                            Message msg = mHandler.obtainMessage(MESSAGE_INSTALL_PACKAGES_TO_KNOX);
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
            	} else {
                	Message msg = mHandler.obtainMessage(MESSAGE_INSTALL_PACAKGES_FAILED);
                    mHandler.sendMessage(msg);
            	}
            }
        });
        thread.start();
    }
    
    /**
     * Removes the site's packages from each created "MMS" set before new copies are installed.
     * Requests go out 300 ms apart without waiting for replies. The reply to the request with the
     * last index posts MESSAGE_UNINSTALL_PACKAGES_COMPLETED. uninstallIndex starts at 1 and rises
     * with each successful reply to feed the progress text.
     */
    private Thread mUninstallThread = new Thread(new Runnable() {
    	private int uninstallIndex = 1;
		@Override
		public void run() {
			if(!mIsSecurityServiceSupport || !mIsSecurityServiceActivated) {
				Message msg = mHandler.obtainMessage(MESSAGE_UNINSTALL_PACAKGES_FAILED);
	            mHandler.sendMessage(msg);
			}
			
			for (ContainerSetDto code : mCreatedContainerSetList) {
				if (code.getAlias().equals("MMS")) {
					try {
						// A package count that is not a number throws NumberFormatException, which
						// the catch below reports as an uninstall failure.
						int count = Integer.parseInt(mInstallManager.getPackageCount());
						
						for (int index=0;index<count;index++) {
		                    String packageName = mInstallManager.getSiteInfo().get(index).getPackageName();
		                    Log.d(TAG, "requestUninstallPackages(), packageName : " + packageName);
		                    
		                    // Copied into a final local so the reply callback can tell whether it
		                    // answers the last request.
		                    final int uninstallCount = index;
		                    mSecurityService.getKnoxContainerService().uninstallSoftware(code.getContainerSetId(), packageName, new ContainerSoftwareResultAdapter2() {
		                    	@Override
		                    	public void onError(ResultDto resultDto) {
		                    		Log.d(TAG, "requestUninstallPackages(), packageName : " + packageName + " fail, result: " + resultDto.getValue());
		                    		
		                    		Message msg = mHandler.obtainMessage(MESSAGE_UNINSTALL_PACAKGES_FAILED);
		    			            mHandler.sendMessage(msg);
		                    	}

	                            @Override
								public void onReturned(ResultDto resultDto, ContainerSoftwareDto softwareDto) {
									if (mSecurityService.ok(resultDto)) {
										Log.d(TAG, "requestUninstallPackages(), packageName : " + packageName + " succeed");
										
										uninstallIndex++;

										// For example, with count 3, replies to indices 0 and 1
										// post progress and the reply to index 2 posts completion.
										// uninstallIndex is 4 by then if all three succeeded
										// before it.
										if (uninstallCount < count - 1) {
											Message msg = mHandler.obtainMessage(MESSAGE_UNINSTALL_PACKAGES_FROM_KNOX);
	                                        msg.arg1 = uninstallIndex;
	                                        msg.arg2 = count;
	                                        mHandler.sendMessage(msg);
										} else {
											Message msg = mHandler.obtainMessage(MESSAGE_UNINSTALL_PACKAGES_COMPLETED);
	                                        msg.arg1 = uninstallIndex;
	                                        msg.arg2 = count;
	                                        mHandler.sendMessage(msg);
										}
									} else {
										Log.d(TAG, "requestUninstallPackages(), packageName : " + packageName + " fail, result: " + resultDto.getValue());

										/*
										 * uninstall 실패 시 UX
										 * uninstall 중지
										 */
										Message msg = mHandler.obtainMessage(MESSAGE_UNINSTALL_PACAKGES_FAILED);
										mHandler.sendMessageDelayed(msg, 300);
									}
								}
		                    });
		                    // Spaces out the requests. An interrupt here ends this set's loop
		                    // through the catch below.
		                    Thread.sleep(300);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						Message msg = mHandler.obtainMessage(MESSAGE_UNINSTALL_PACAKGES_FAILED);
						mHandler.sendMessage(msg);
					}
				}
			}
			
		}
	});
    
    /**
     * Feeds download progress and the end of the download run into the screen. onDestroy with key
     * 0 starts the container uninstall pass through MESSAGE_DELETE_ACCOUNT_SUCCEEDED. Keys -1 and
     * -2 show a network or allowed-package error and close the screen, and other keys are ignored.
     */
    private DownloadListener mDownloadListener = new DownloadListener() {
		@Override
    	public void onStart() {
			mDownloadProgressBar.destroyDrawingCache();
    	}
		
		@Override
		public void onDestroy(int key) {
			switch (key) {
			case 0:
				mDownloadProgressBar.setVisibility(View.GONE);
				mInstallProgressBar.setVisibility(View.VISIBLE);
						
				Message msg = mHandler.obtainMessage(MESSAGE_DELETE_ACCOUNT_SUCCEEDED);
		        mHandler.sendMessage(msg);
		        break;
			case -1:
				MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(), R.drawable.actionbar_icon, getResources().getString(R.string.error_networkstate),
						Toast.LENGTH_LONG).show();
				finish();
				break;
			case -2:
				MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(), R.drawable.actionbar_icon, getResources().getString(R.string.check_allowed_package_error),
						Toast.LENGTH_LONG).show();
				finish();
				break;
			default:
				break;
			}
		}

		@Override
    	public void onProgress(int progress, int total, int index) {
			// Progress for an index past the parsed package count is ignored, and mPackageCount
			// must parse as an integer here. The text shows the index over requestInstallCount,
			// for example (2/3).
			if (index <=Integer.parseInt(mPackageCount)) {
				mProgressTextView.setText(getString(R.string.downloading_mySingle) + " (" + index + "/" + requestInstallCount + ")");
				
				
				// A known total shows the determinate download bar; an unknown total falls back to
				// the indeterminate install bar.
				if (total > 0) {
					if (mDownloadProgressBar.getVisibility() != View.VISIBLE) {
						mInstallProgressBar.setVisibility(View.GONE);
						mConnectProgressBar.setVisibility(View.GONE);
						mDownloadProgressBar.setVisibility(View.VISIBLE);
					}
					mDownloadProgressBar.setMax(total);
					mDownloadProgressBar.setProgress(progress);
				} else {
					mDownloadProgressBar.setVisibility(View.GONE);
					mInstallProgressBar.setVisibility(View.VISIBLE);
				}
			}
		}
	};
    
	/**
	 * All UI work for the install flow funnels through this handler, so callbacks from binder and
	 * worker threads post a message here instead of touching views directly. Several callbacks run
	 * on threads other than the UI thread, and views may only change on the UI thread. onDestroy
	 * drops the queued messages, and a message that a late callback posts after destroy is
	 * ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (isDestroyed()) {
				return;
			}
			switch (msg.what) {

			// The service is ready, so the container list is fetched next.
			case MESSAGE_SECURITY_SERVICE_INIT_SUCCEEDED:
				getKnoxContainerList();
				break;
			case MESSAGE_SECURITY_SERVICE_INIT_FAILED:
				MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(), R.drawable.actionbar_icon, getString(R.string.mdm_security_service_init_failed),
						Toast.LENGTH_LONG).show();
				finish();
				break;
 
			// A locked "MMS" set makes the screen offer to delete the container and start over.
			case MESSAGE_GET_KNOX_CONTAINERSET_LIST_LOCKED:
				showReInstallDialog();
				break;
			case MESSAGE_GET_KNOX_CONTAINERSET_LIST_SUCCEEDED:
				distributeInstallService();
				break;
			// Without a container list, the device is treated as a non-container user and handed
			// to SilentInstaller with "NSEC2".
			case MESSAGE_GET_KNOX_CONTAINERSET_LIST_FAILED: {

				SecurityPolicy.setKnoxUser(false);
				requestInstall("NSEC2");
				
			}		
				break;
		
			case MESSAGE_MDM_IS_ACTIVE :
				getPolicy();
				break;
			// This case and MESSAGE_MDM_IS_INACTIVE both leave for the MDM manager screen, and
			// startMDMManager sets the marker that onResume acts on.
			case MESSAGE_MDM_WAIT_4_CREATING_KNOX:
				MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(), R.drawable.actionbar_icon, getString(R.string.need_to_create_knox),
						Toast.LENGTH_SHORT).show();
				startMDMManager();
				break;
			case MESSAGE_MDM_IS_INACTIVE:
				MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(), R.drawable.actionbar_icon, getString(R.string.mdm_is_not_activated),
						Toast.LENGTH_LONG).show();

				startMDMManager();
				break;
			// obj carries an optional error text; when it is missing or empty, the default message
			// is shown.
			case MESSAGE_MDM_DEACTIVATE_FAILED: {
				String text = (String)msg.obj;
				
				if (text != null && !text.equals("")) {
					MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(), R.drawable.actionbar_icon, text,
							Toast.LENGTH_LONG).show();
				} else {
					MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(), R.drawable.actionbar_icon, getString(R.string.mdm_inactive_failed),
							Toast.LENGTH_LONG).show();
				}
				
				finish();
				
			}
				break;
			// The container deletion request was accepted. The screen hides the buttons and waits
			// for processIntent to receive onKnoxContainerRemoved.
			case MESSAGE_MDM_WAIT_4_DELETING_KNOX: {
				mConnectProgressBar.setVisibility(View.VISIBLE);
				mInstallProgressBar.setVisibility(View.GONE);
				mDownloadProgressBar.setVisibility(View.GONE);
				mDeleteKNOX.setVisibility(View.GONE);
				mSoftkeyLayout.setVisibility(View.GONE);
				mProgressTextView.setVisibility(View.VISIBLE);
				mProgressTextView.setText(getString(R.string.need_to_delete_knox2));
				MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(), R.drawable.actionbar_icon, getString(R.string.need_to_delete_knox2),
						Toast.LENGTH_LONG).show();
			}
				break;
			// All packages are installed, so the history is written and the installed app is
			// launched in the container.
			case MESSAGE_INSTALL_PACKAGES_COMPLETED: {
				MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(), R.drawable.actionbar_icon, getString(R.string.finish_mySingle2),
						Toast.LENGTH_LONG).show();
				historyMaker();
				Log.v(TAG, historyMaker());
				startMobiledesk();
			}
				break;
			case MESSAGE_DELETE_MDINSTALLER: {
				requestUninstallSelf();
			}
				break;
			case MESSAGE_DELETE_ZEROTYPE: {
				requestUninstallSEC();
				
				finish();
			}
				break;
			case MESSAGE_KNOX_IS_CREATED: {
				SecurityPolicy.setWait4MdmEvent(0);
				MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(), R.drawable.actionbar_icon, getString(R.string.knox_created),
						Toast.LENGTH_LONG).show();
				
			}
				break;
			case MESSAGE_KNOX_DELETE_FAILED: {
				
				MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(), R.drawable.actionbar_icon, getString(R.string.knox_delete_failed),
						Toast.LENGTH_LONG).show();
				
				finish();
			}
				break;
			// arg1 is the one-based number of the next package and arg2 the total. They are used
			// only for the text before the next install call.
			case MESSAGE_INSTALL_PACKAGES_TO_KNOX: {
					int index = msg.arg1;
					int count = msg.arg2;
					
					mProgressTextView.setText(getString(R.string.installing_mySingle) + "(" + index + " / " + count+")");
					requestInstallPackages();
			}
				break;
			case MESSAGE_INSTALL_PACAKGES_FAILED: {
				MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(), R.drawable.actionbar_icon, getString(R.string.installing_error),
						Toast.LENGTH_LONG).show();
				
				finish();
			}
			break;
			// mRequestCount is read when the message is handled, and by then it already holds the
			// new attempt number.
			case MESSAGE_INSTALL_PACAKGES_FAILED_COUNT: {
				mProgressTextView.setText(getString(R.string.install_request_count) + "("+ mRequestCount +" / 3)");
				MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(), R.drawable.actionbar_icon, getString(R.string.install_request_count) + "("+ mRequestCount + " / 3)",
						Toast.LENGTH_LONG).show();
			}
			break;
			case MESSAGE_INSTALL_PACAKGES_FAILED_COUNT_OVER: {
				MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(), R.drawable.actionbar_icon, getString(R.string.install_request_over),
						Toast.LENGTH_LONG).show();
				Log.v("TAG", "MESSAGE_INSTALL_PACAKGES_FAILED_COUNT_OVER");
				historyMaker();
				Log.v(TAG, historyMaker());
				finish();
			}
			break;
			case MESSAGE_RUN_MOBILEDESK: {
				startMobiledesk();
			}
				break;
			case MESSAGE_CANNOT_START_MOBILEDESK: {
				MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(), R.drawable.actionbar_icon, getString(R.string.cannot_start_mobiledesk),
						Toast.LENGTH_LONG).show();
				finish();
			}	
				break;

			// Downloads are finished, so the first uninstall step is shown and mUninstallThread
			// starts. MESSAGE_ACCOUNT_NOT_FOUND does the same without setting the text.
			case MESSAGE_DELETE_ACCOUNT_SUCCEEDED:
				if (mUninstallThread != null) {
					mDownloadProgressBar.setVisibility(View.GONE);
					mInstallProgressBar.setVisibility(View.VISIBLE);
					mProgressTextView.setText(getString(R.string.deleting_mySingle) + " (1 / " +  mInstallManager.getPackageCount()+")");
					requestUninstallKnoxPackages();
		        }
				break;
			case MESSAGE_ACCOUNT_NOT_FOUND:
				if (mUninstallThread != null) {
					mDownloadProgressBar.setVisibility(View.GONE);
					mInstallProgressBar.setVisibility(View.VISIBLE);
					
					requestUninstallKnoxPackages();
		        }
				break;
			case MESSAGE_DELETE_ACCOUNT_FAILED:
				showDialog(MESSAGE_DELETE_ACCOUNT_FAILED);
				break;
			case MESSAGE_UNINSTALL_PACKAGES_FROM_KNOX: {
				int index = msg.arg1;
				int count = msg.arg2;
        		
				mProgressTextView.setText(getString(R.string.deleting_mySingle) + " (" + index + " / " + count + ")");
			}
				break;
			// Old copies are removed. The uninstall thread's sleeps are interrupted, the policy
			// lists are registered, and installing starts at the current mInstallIndex, which is 1
			// on a first pass.
			case MESSAGE_UNINSTALL_PACKAGES_COMPLETED: {
				if (mUninstallThread != null)
		        	mUninstallThread.interrupt();
				
				setPolicyList();

				mDownloadProgressBar.setVisibility(View.GONE);
				mInstallProgressBar.setVisibility(View.VISIBLE);
				int count = requestInstallCount;
				mProgressTextView.setText(getString(R.string.installing_mySingle) + " (1 / " + count + ")");
				
				requestInstallPackages();
			}
				break;
			// Interrupting stops the remaining requests for the current set; the screen stays open
			// and shows the failure text.
			case MESSAGE_UNINSTALL_PACAKGES_FAILED: {
				if (mUninstallThread != null)
		        	mUninstallThread.interrupt();
				mProgressTextView.setText(R.string.fail_deletion);
			}
				break;

			// Entry point of the flow. Development or square builds go straight to SilentInstaller
			// with "SMM2". Otherwise NMMS users get "SMM2" and zero-type users get "NSEC2". For
			// any other user, finding one of seven old packages triggers their removal first. With
			// none present, the MDM apps decide: if both are present along with
			// com.lansabex.mysinglesquare, the security service starts; if either is missing,
			// SilentInstaller installs MDM; if only the square app is missing, SilentInstaller
			// also installs it.
			case MESSAGE_START_INSTALL: {
				requestInstallSquare = false;
				if (!IInstallManager.FOR_DEV_MMS && !IInstallManager.IS_SQUARE) {
					if (mInstallManager.getUserInfo() == IInstallManager.NMMS_TYPE_USER) {
						requestInstall("SMM2");
					} else if (mInstallManager.getUserInfo() == IInstallManager.ZERO_TYPE_USER) {
						requestInstall("NSEC2");
						finish();
					} else if (!mInstallManager.isInstalled("com.z7.samsung.mobiledesk.Z7")
							&& !mInstallManager.isInstalled("com.lansabex.mdmain")
							&& !mInstallManager.isInstalled("com.lansabex.mobiledesk")
							&& !mInstallManager.isInstalled("com.seven.Z7")
							&& !mInstallManager.isInstalled("com.lansabex.squaremail.ui")
							&& !mInstallManager.isInstalled("com.lansabex.mms.agent")
							&& !mInstallManager.isInstalled(IInstallManager.BIZAPP_PACKAGE)) {
						if (isMDMInstalled()) {
							if (mInstallManager.isInstalled("com.lansabex.mysinglesquare")) {
								initSecurityService();
								activateSecurityService();
							} else {
								requestInstallSquare = true;
								requestInstallMDM(false);
							}
						} else {
							requestInstallMDM(false);
						}
					} else {
						requestUninstallSEC();
					}
				} else {
					requestInstall("SMM2");
					finish();
				}
			}
				break;
			
			// Reinstalls the MDM apps with needDeleteMDM set.
			case MESSAGE_START_REINSTALL_MDM:
				requestInstallMDM(true);
				break;
			
			// Posted when the old-package removal pass ends. It repeats the MDM check of
			// MESSAGE_START_INSTALL without the user-type and old-package checks.
			case MESSAGE_START_MDM_INSTALL:
				if (isMDMInstalled()) {
					if (mInstallManager.isInstalled("com.lansabex.mysinglesquare")) {
						initSecurityService();
						activateSecurityService();
					} else {
						requestInstallSquare = true;
						requestInstallMDM(false);
					}
				} else {
					requestInstallMDM(false);
				}
					
				break;

			case MESSAGE_DELETE_OLDPACKAGE:
				requestUninstallPackages();
				break;

			// Parses the site XML posted by requestDownloadPackages. Every entry is added to the
			// manager, but only entries with a URL raise requestInstallCount. The entry flagged
			// done rebinds the views and starts the downloads, whose progress arrives in
			// mDownloadListener.
			case MESSAGE_DOWNLOAD_XML: {
				Bundle bundle = msg.getData();
				if (bundle != null) {
					String siteXml = bundle.getString("siteXml");
					XmlManager.packageInfoParser(siteXml, new ParseListener() {
						@Override
						public void onParsed(String packageName, String url, boolean done) {
							SiteInfo siteInfo = new SiteInfo();
							siteInfo.setSiteInfo(packageName, url);
							mInstallManager.addSiteInfo(siteInfo);
							if (!TextUtils.isEmpty(url)) {
								requestInstallCount++;
							}
							if (done) {
								setupInitView();
								mInstallManager.requestDownload();
							}
						}
					});
				}
			}
				break;
			
            // The site code is known, so the screen switches to the download bar and reads the
            // container version, which in turn starts the downloads.
            case MESSAGE_GET_CONTAINER_POLICY_SUCCEEDED:{
    			mConnectProgressBar.setVisibility(View.GONE);
                mInstallProgressBar.setVisibility(View.GONE);
                mDownloadProgressBar.setVisibility(View.VISIBLE);
            	getKnoxVersion();
            }
            
                break;
            case MESSAGE_GET_CONTAINER_POLICY_FAILED: {
                MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(), R.drawable.actionbar_icon, getString(R.string.mdm_getknox_container_list_failed),
                        Toast.LENGTH_LONG).show();
                finish();
            }
                break;

            default:
                break;
            }
        }
    };
    
    /**
     * Receives the result of SilentInstaller's MDM install. Success with installSquare resets the
     * shared site info and starts the security service here. Success without it goes to the MDM
     * manager for activation. Failure shows an install error and closes the screen.
     */
    private BroadcastReceiver mMDMInstalledReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "mMDMInstalledReceiver onReceive :  " + intent.getAction());
            if (intent.getAction().equals(ACTION_MDM_INSTALLED)) {
            	boolean result = intent.getBooleanExtra("result", false);
            	boolean installSquare = intent.getBooleanExtra("installSquare", false);
            	if(result) {
            		if (installSquare) {
            			mInstallManager.getSiteInfo().clear();
            			mInstallManager = IInstallManager.getInstance();
            			initSecurityService();
            			activateSecurityService();
            		} else {
				        mProgressTextView.setText(R.string.mdm_is_not_activated);
				        Message msg = mHandler.obtainMessage(MESSAGE_MDM_IS_INACTIVE);
				        mHandler.sendMessage(msg);
            		}
			     } else {
			    	 	MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(), R.drawable.actionbar_icon, getString(R.string.installing_error),
							Toast.LENGTH_LONG).show();
			        	finish();
			     }
            }
        }
	};
    

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    /**
     * Saves the success flag before leaving, so the next launch shows the guide dialog first.
     * Unless FOR_MOBILEDESK_SIGNING is set, the installer then tries to delete its own package; a
     * SecurityException is logged, and the screen closes either way.
     */
    private void requestUninstallSelf() {
    	InstallerPreference.getInstance().setInstallSuccess();
    	if (IInstallManager.FOR_MOBILEDESK_SIGNING) {
    		finish();
    		moveTaskToBack(true);
    	} else {
    		try {
   		         getPackageManager().deletePackage(MDInstallerApp.getAppContext().getPackageName(), null, 0);
   		    } catch (SecurityException e) {
   		        Log.e(TAG, "requestUninstallSelf " + Log.getStackTraceString(e));
   		        e.printStackTrace();
   		        } finally {
   			        finish();
   			        moveTaskToBack(true);
    		    }
    	    }
    		unRegisterReceiver();
        }
    
    /**
     * Gathers the installer version, locale country, line number, Wi-Fi MAC, firmware and model
     * into a fresh installHistory, with the MDM and container flags starting at "false". Missing
     * services or values are logged and stored as null. The version instead falls back to an empty
     * name and code 0.
     */
    private void deviceInfo() {
    	TelephonyManager manager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		WifiManager wifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		Locale systemLocale = getResources().getConfiguration().locale;
		
		String msisdn = null;
		String deviceId = null;
		String versionName = "";
		int versionCode = 0;
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			if (pi != null) {
				versionName = pi.versionName;
				versionCode = pi.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		String language = null;
		if (systemLocale != null) {
			language = systemLocale.getCountry();
		} else {
			Log.w(TAG, "systemLocale is null!!");
		}
		if (manager != null) {
			msisdn = manager.getLine1Number();
		} else {
			Log.w(TAG, "manager is null!!");
		}
		if (wifiInfo != null) {
			deviceId = wifiInfo.getMacAddress();
		} else {
			Log.w(TAG, "wifiInfo is null!!");
		}
		String firmware = null;
		// From API 14 the firmware string adds the radio version, so release 4.4 with radio X
		// gives "4.4.X"; a null radio version appears as the text null.
		if(Build.VERSION.SDK_INT >= 14) {
			firmware = Build.VERSION.RELEASE + "." + Build.getRadioVersion();
		} else {
			firmware = Build.VERSION.RELEASE;
		}
		String model = Build.MODEL;

		if (deviceId != null) {
			// Colons are stripped, so 12:34:56:78:9a:bc becomes 123456789abc.
			deviceId = deviceId.replaceAll(":", "");
		} else {
			Log.w(TAG, "deviceId is null!!");
		}
		
		installHistory = new InstallHistory(versionName, versionCode, language, msisdn, deviceId, firmware, model);
		
		installHistory.setIsMdmActivated("false");
		installHistory.setIsKnoxLocated("false");

		Log.v(TAG, "installHistory = " + installHistory.toString());


		Log.v(TAG, "installHistory = " + historyMaker());
    }
    
    /**
     * Renders installHistory as one XML string in a fixed element order. Values are inserted as
     * they are, so a null field appears as the text null.
     */
    public String historyMaker() {
    	
    	
    	String installerVersion = "<installerVersion>" + installHistory.getVersionName() + ", " + installHistory.getVersionCode() + "</installerVersion>";
    	String language = "<language>" + installHistory.getLanguage() + "</language>";
		String msisdn = "<msisdn>" + installHistory.getMsisdn() + "</msisdn>";
		String deviceId = "<deviceId>" + installHistory.getDeviceId() + "</deviceId>";
		String firmware = "<firmware>" + installHistory.getFirmware() + "</firmware>";
		String model = "<model>" + installHistory.getModel() + "</model>";
		String installedPackages = "<installedPackages>" + installHistory.getInstalledPackages() + "</installedPackages>";
		String failedPackages = "<failedPackages>" + installHistory.getFailedPackages() + "</failedPackages>";
		String xmlPath = "<xmlPath>" + installHistory.getXmlPath() + "</xmlPath>";
		String site = "<site>" + installHistory.getSite() + "</site>";
		String isKnoxLocated = "<isKnoxLocated>" + installHistory.getIsKnoxLocated() + "</isKnoxLocated>";
		String isMdmActivated = "<isMdmActivated>" + installHistory.getIsMdmActivated() + "</isMdmActivated>";
		String knoxVersion = "<knoxVersion>" + installHistory.getKnoxVersion() + "</knoxVersion>";
		
		return "<?xml version=\"1.0\"?><MDProtocol><paramList>" 
									+ installerVersion
									+ language
									+ msisdn
									+ deviceId
									+ firmware
									+ model
									+ installedPackages
									+ failedPackages 
									+ xmlPath 
									+ site
									+ isKnoxLocated
									+ isMdmActivated
									+ knoxVersion 
									+ "</paramList></MDProtocol>";
	}
	
	/**
	 * Compares the build's incremental version string with a fixed list. On a match the user is
	 * asked to update the firmware and the screen closes.
	 */
	private void checkDMMonitor() {
		String[] vulnerableBuilds = {"G850SKSU2ANHB", "G850SKSU2ANI1", "G850LKLU2ANHB", "G850LKLU2ANI1", "G850KKTU2ANHB", "G850KKTU2ANI1", "G850KKTU2ANI3"};
		List<String> vulnerableDM = Arrays.asList(vulnerableBuilds);
  
 		if (vulnerableDM.contains(Build.VERSION.INCREMENTAL)) {
			MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(), R.drawable.actionbar_icon, getString(R.string.request_firmware_upgrade),
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
    /**
     * Receives deletePackage results, which may arrive off the UI thread. Either callback posts
     * MESSAGE_DELETE_OLDPACKAGE, so the loop moves on whether or not the delete succeeded.
     */
    class PackageDeleteObserver extends IPackageDeleteObserver.Stub {
        public void packageDeleted(boolean succeeded) {
        	Log.d(TAG, "PackageDeleteObserver : " + succeeded);
        	Message msg = mHandler.obtainMessage(MESSAGE_DELETE_OLDPACKAGE);
            mHandler.sendMessage(msg);
        }

		@Override
		public void packageDeleted(String packageName, int returnCode) {
			Log.d(TAG, "PackageDeleteObserver : " + returnCode);
			Message msg = mHandler.obtainMessage(MESSAGE_DELETE_OLDPACKAGE);
	        mHandler.sendMessage(msg);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
    }
    
    /**
     * Reads the container SDK version from the inventory JSON "Version" field. A value starting
     * with KNOX_ENTERPRISE_SDK_VERSION_2 means version 2, and anything else means version 1. An
     * empty list, bad JSON or a failed request ends the flow as a container policy failure.
     */
    private void getKnoxVersion() {
		List<String> inventoryCodeList = new ArrayList<String>();
		inventoryCodeList.add("321511");
		mSecurityService.getInventory(inventoryCodeList, new InventoryResultAdapter2() {
			@Override
			public void onError(ResultDto resultDto) {
				Message msg = mHandler.obtainMessage(MESSAGE_GET_CONTAINER_POLICY_FAILED);
				mHandler.sendMessage(msg);
			}

			@Override
			public void onReturned(ResultDto resultDto, List<InventoryDto> inventoryList) {
				if (inventoryList.size() > 0) {
					String value = inventoryList.get(0).getValue();
					try {
						JSONObject json = new JSONObject(value);
						String strKnoxVersion = json.getString("Version");
						if (strKnoxVersion != null) {
							int knoxVersion = 1;
							if (strKnoxVersion.startsWith("KNOX_ENTERPRISE_SDK_VERSION_2")) {
								knoxVersion = 2;
							}
							installHistory.setKnoxVersion(knoxVersion+"");
							SecurityPolicy.setKnoxVersion(knoxVersion);
							// Downloads start only from here, after the version is stored in both
							// installHistory and SecurityPolicy.
							requestDownloadPackages(knoxVersion);
							return;
						}
					} catch (JSONException e) {
						Log.e(TAG, "requestKnoxVersion " + Log.getStackTraceString(e));
					}
				}
				Message msg = mHandler.obtainMessage(MESSAGE_GET_CONTAINER_POLICY_FAILED);
				mHandler.sendMessage(msg);
			}
		});
	}
	
    /**
     * Cancels any earlier download, then on a pool thread fetches the server index for this
     * container version and parses it for mSiteCode to get the package count. It then fetches the
     * A or B site XML. The XML reaches the UI thread as MESSAGE_DOWNLOAD_XML, and an empty reply
     * from either fetch is reported in onPostExecute as a network error that closes the screen.
     */
    private void requestDownloadPackages(int whichKnox) {
    	mInstallManager.cancelDownload();

    	final String serverUrl = mInstallManager.getServerURL(whichKnox);
    	new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				boolean result = false;
				String data = XmlManager.DownloadHtml(serverUrl);
				/*
				 * Exception Case when there is no internet connection
				 */
				if (TextUtils.isEmpty(data)) {
					result = false;
				} else {
					// These fields are written on the pool thread and read later on the UI thread
					// by the download listener and handler.
					mPackageCount = XmlManager.siteInfoParser(data, mSiteCode);
					mInstallManager.setSiteCode(mSiteCode);
					mInstallManager.setPackageCount(mPackageCount);
					mInstallManager.setDownloadListener(mDownloadListener);
					String xmlUrl = "";

					// A site code that matches neither type leaves xmlUrl empty.
					if (mInstallManager.isAType(mSiteCode)) {
						xmlUrl = mInstallManager.getSiteKnoxAURL(whichKnox);
					} else if (mInstallManager.isBType(mSiteCode)) {
						xmlUrl = mInstallManager.getSiteKnoxBURL(whichKnox);
					}
					// The history records the URL even when the fetch returns nothing.
					String siteXml = XmlManager.DownloadHtml(xmlUrl);
					installHistory.setXmlPath(xmlUrl);
					/*
					 * Exception Case when there is no internet connection
					 */
					if (TextUtils.isEmpty(siteXml)) {
						result = false;
					} else {
						Message msg = new Message();
						msg.what = MESSAGE_DOWNLOAD_XML;
						Bundle bundle = new Bundle();
						bundle.putString("siteXml", siteXml);
						msg.setData(bundle);
						mHandler.sendMessage(msg);
						result = true;
					}
				}
				return result;
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				if (!result) {
					MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(), R.drawable.actionbar_icon, getString(R.string.error_networkstate),
							Toast.LENGTH_SHORT).show();
					finish();
				}
			}
    	}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
   
    /**
     * Not a dialog but an in-layout prompt: the progress views hide, the delete-container view
     * shows and the two softkeys are relabelled. Yes on the left starts the deletion chain, and no
     * on the right closes the screen.
     */
    private void showReInstallDialog() {
		mConnectProgressBar.setVisibility(View.GONE);
		mInstallProgressBar.setVisibility(View.GONE);
		mDownloadProgressBar.setVisibility(View.GONE);

		mProgressTextView.setVisibility(View.GONE);
		mServiceDesk.setVisibility(View.GONE);
		mDeleteKNOX.setVisibility(View.VISIBLE);
		mSoftkeyLayout.setVisibility(View.VISIBLE);
		mExitButton.setText(R.string.softkey_yes);
		mExitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				requestMDMServerUrl();
			}
		});
		mRunMySingleButton.setText(R.string.softkey_no);
		mRunMySingleButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
    /**
     * First step of deleting the container: reads one preference and takes the first non-null
     * value as the MDM server URL. No value, or an error, clears the wait marker and fails the
     * deletion.
     */
    private void requestMDMServerUrl() {
		List<String> preferenceCodeList = new ArrayList<String>();
		preferenceCodeList.add("191513");
		mSecurityService.getPreference(preferenceCodeList, new PreferenceResultAdapter2() {
			@Override
			public void onReturned(ResultDto resultDto, List<PreferenceDto> code) {
				for (PreferenceDto preferenceDto : code) {
					if (preferenceDto!=null && preferenceDto.getValue()!=null) {
						mMDMServerURL = preferenceDto.getValue();

						break;
					}
				}
				if (mMDMServerURL == null || mMDMServerURL.equals("")) {
					SecurityPolicy.setWait4MdmEvent(0);
					Message msg = mHandler.obtainMessage(MESSAGE_KNOX_DELETE_FAILED);
					mHandler.sendMessage(msg);
				} else {
					requestKNOXId();
				}
			}

			@Override
			public void onError(ResultDto resultDto) {
				SecurityPolicy.setWait4MdmEvent(0);
				Message msg = mHandler.obtainMessage(MESSAGE_KNOX_DELETE_FAILED);
				mHandler.sendMessage(msg);
			}
		});
	}

    /**
     * Second step: takes the id of the first set whose alias equals "MMS", ignoring case. An empty
     * id clears the marker and fails the deletion, while a found id goes on to the delete request.
     */
    private void requestKNOXId() {
    	mSecurityService.getKnoxContainerService().getContainerSetListByAlias("MMS", new ContainerSetResultAdapter2() {
			@Override
			public void onError(ResultDto resultDto) {
				SecurityPolicy.setWait4MdmEvent(0);
				Message msg = mHandler.obtainMessage(MESSAGE_KNOX_DELETE_FAILED);
				mHandler.sendMessage(msg);
			}

			@Override
			public void onReturned(ResultDto resultDto, List<ContainerSetDto> code) {
				if (code != null && code.size() > 0) {
					for (ContainerSetDto containerSetDto : code) {
						if (containerSetDto!=null && containerSetDto.getContainerSetId()!=null &&
								containerSetDto.getAlias().equalsIgnoreCase("MMS")) {
							mKNOXId = containerSetDto.getContainerSetId();
							break;
						}
					}

					if (mKNOXId == null || mKNOXId.equals("")) {
						SecurityPolicy.setWait4MdmEvent(0);
						Message msg = mHandler.obtainMessage(MESSAGE_KNOX_DELETE_FAILED);
						mHandler.sendMessage(msg);
					} else {
						requestDeleteKNOX();
					}
				}
			}
		});
	}
    
    /**
     * The KNOX_DELETED marker is set before the request so that processIntent accepts the later
     * removal notice. Only status 2 with result "SUCCESS" counts as accepted; every other outcome
     * clears the marker and reports the failure.
     */
    private void requestDeleteKNOX() {
    	mProgressTextView.setText(R.string.need_to_delete_knox2);

		SecurityPolicy.setWait4MdmEvent(SecurityPolicy.MDM_EVENT_KNOX_DELETED);
		ISecurityServiceManager.getInstance().requestDeleteKNOX(mMDMServerURL, mKNOXId, new SecurityRequestListener() {

			@Override
			public void onResult(int statusCode, String result) {
				if (statusCode == 2) {
					if (result !=null) {
						if (result.equals("SUCCESS")) {
							Message msg = mHandler.obtainMessage(MESSAGE_MDM_WAIT_4_DELETING_KNOX);
							msg.obj = result;
				        	mHandler.sendMessage(msg);
						} else {
							SecurityPolicy.setWait4MdmEvent(0);
							Message msg = mHandler.obtainMessage(MESSAGE_KNOX_DELETE_FAILED);
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					} else {
						SecurityPolicy.setWait4MdmEvent(0);
						Message msg = mHandler.obtainMessage(MESSAGE_KNOX_DELETE_FAILED);
						mHandler.sendMessage(msg);
					}
				} else {
					SecurityPolicy.setWait4MdmEvent(0);
					Message msg = mHandler.obtainMessage(MESSAGE_KNOX_DELETE_FAILED);
					mHandler.sendMessage(msg);
				}
			}
		});
	}

    private static boolean isOverMarshmallow() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}
    
    /**
     * Registers at most one receiver, kept in the static field, for the PackageInstaller result
     * broadcast, and senders must hold PERMISSION_OTA_INSTALL. Each result schedules the next
     * removal step after 500 ms.
     */
    private void registerDeleteReceiver() {
		if (mDeleteReceiver == null) {
			mDeleteReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					Log.w(TAG, "PackageInstall id : " + intent.getIntExtra("sessionId", 0));
					Message msg = mHandler.obtainMessage(MESSAGE_DELETE_OLDPACKAGE);
			        mHandler.sendMessageDelayed(msg,500);
				}
			};
			registerReceiver(mDeleteReceiver, new IntentFilter(ACTION_OTA_DELETE), PERMISSION_OTA_INSTALL, null);
		}
	}
    
	/**
	 * Static, so it outlives the activity that registered it; only unRegisterReceiver clears it.
	 */
	static BroadcastReceiver mDeleteReceiver = null;
	/**
	 * Wraps a broadcast of the given action, with the session id as an extra, in a PendingIntent
	 * so that PackageInstaller.uninstall can report back to mDeleteReceiver.
	 */
	private static IntentSender createIntentSender(Context context, int sessionId, String action) {
		Intent intent = new Intent(action);
		intent.putExtra("sessionId", sessionId);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		return pendingIntent.getIntentSender();
	}
	
	private static final String ACTION_OTA_DELETE = MDInstallerApp.getAppContext().getPackageName() + ".otadelete";
	private static final String PERMISSION_OTA_INSTALL = MDInstallerApp.getAppContext().getPackageName() + ".permission.otaInstall";
	
	/**
	 * Unregisters and clears the delete receiver. If it was not registered on this context, the
	 * exception is swallowed and the field keeps its value.
	 */
	private void unRegisterReceiver() {
		if (mDeleteReceiver != null) {
			try {
				unregisterReceiver(mDeleteReceiver);
				mDeleteReceiver = null;
			} catch (IllegalArgumentException e) {
			}
		}
	}
	
	/**
	 * Called when the user accepts the guide dialog.
	 */
	interface InstallDialogListener {
		public void onFinish();
	}
	
	/**
	 * Replaces any guide dialog with a new one, tagged "dialog", that carries the given listener.
	 */
	private void showInstallDialog(InstallDialogListener listener) {
		// A guide dialog restored with a recreated screen has no listener; it gives way to this one.
		if (mDialogFragment == null) {
			mDialogFragment = (DialogFragment) getFragmentManager().findFragmentByTag("dialog");
		}
		if (mDialogFragment != null) {
			mDialogFragment.dismiss();
		}

		mDialogFragment = InstallDialog.newInstance(listener);
		if (mDialogFragment != null) {
			mDialogFragment.show(getFragmentManager(), "dialog");
		}
	}
	
	/**
	 * A modal guide dialog that cannot be cancelled. OK continues through the listener, and Cancel
	 * closes the activity. The listener is held only in this field, so a recreated fragment has
	 * none, and the recreated screen dismisses it to show its own.
	 */
	public static class InstallDialog extends DialogFragment {
		InstallDialogListener mListener;
		/**
		 * The framework recreates fragments through this public no-argument constructor.
		 */
		public InstallDialog() {
		}

		private InstallDialog(InstallDialogListener listener) {
			mListener = listener;
		}
		
		public static InstallDialog newInstance(InstallDialogListener listener) {
			InstallDialog frag = new InstallDialog(listener);
			return frag;
		}
		
        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, Bundle savedInstanceState) {
            // onCreateView runs after onCreateDialog, so the dialog exists here. Together with
            // setCancelable(false), this blocks both touches outside the dialog and the back key.
            getDialog().setCanceledOnTouchOutside(false);
            setCancelable(false);
            return super.onCreateView(inflater, container, savedInstanceState);
        }

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setIcon(0);
			builder.setMessage(getString(R.string.dialog_install_guide));
			builder.setPositiveButton(getString(R.string.softkey_ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					mListener.onFinish(); 
				}
			});

			builder.setNegativeButton(getString(R.string.softkey_cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					getActivity().finish();
				}
			});
			builder.setCancelable(false);
			return builder.create();
		}
	}
}
