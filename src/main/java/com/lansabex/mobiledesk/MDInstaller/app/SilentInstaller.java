/*
 * Runs a one-screen install sequence. It learns which packages a site needs, removes any installed
 * copies one at a time, downloads the new packages and installs them one by one. It then reports
 * the result by broadcast, or launches the installed app and removes itself. onCreate fills the
 * shared IInstallManager singleton with SiteInfo entries, either two fixed ones or those parsed
 * from downloaded XML. Removal is a chain: requestUninstallPackages handles one package,
 * completion paths post what=1 to mDeleteHandler, and that handler asks for the next index or, at
 * the package count, calls requestDownload; each install result posted to mInstallHandler likewise
 * calls requestInstallPackages for the next index, and the isInstall flag tells the two broadcast
 * receivers which phase is running.
 */
package com.lansabex.mobiledesk.MDInstaller.app;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lansabex.mobiledesk.MDInstaller.MDInstallerApp;
import com.lansabex.mobiledesk.MDInstaller.manager.install.DownloadListener;
import com.lansabex.mobiledesk.MDInstaller.manager.install.IInstallManager;
import com.lansabex.mobiledesk.MDInstaller.manager.install.SiteInfo;
import com.lansabex.mobiledesk.MDInstaller.utils.InstallerPreference;
import com.lansabex.mobiledesk.MDInstaller.utils.ParseListener;
import com.lansabex.mobiledesk.MDInstaller.utils.XmlManager;
import com.lansabex.squaremail.MDInstaller.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Keeps the screen on for its whole life and ignores Back, so the sequence runs until one of its
 * own steps calls finish.
 */
public class SilentInstaller extends Activity{

	private static final String TAG = "PackageInstaller";
	/**
	 * When this package is installed it is removed first, before the site packages; the removal
	 * chain then resets its counter and starts on the first site entry.
	 */
	public static final String MDWIZARD_PACKAGENAME = "com.lansabex.mobiledesk.mdwizard";


	// dialog
	private static final int DELETE_PACKAGE_DIALOG = 2;
	/**
	 * Ids handled by onCreateDialog, together with DELETE_PACKAGE_DIALOG, FAILED_REMOVAL_DIALOG
	 * and COMPLETE_DELETION; each needs a distinct value for its case there.
	 */
	private static final int TIME_END_DIALOG_ID = 4;
	private static final int NOT_EXIST_ACCOUNT = 5;

	/**
	 * Milliseconds the dialog buttons wait before posting requestUninstallRun.
	 */
	private static final int DELAY_TIME = 5000;

	private static final int COMPLETE_DELETION = 6;

	// Message token
	private static final int DELETE_MOBILEDESK_PACKAGE = 7;
	private static final int DELETE_MDMAIN_PACKAGE = 8;
	/**
	 * What value for mInstallHandler that triggers requestUninstallSelf; it differs from 1, which
	 * carries install results.
	 */
	private final int MESSAGE_DELETE_MDINSTALLER = 0x00020001;



	private static final int DELETE_Z7_PACKAGE = 9;
	/**
	 * Request codes that onActivityResult matches to tell the system install screen, the settings
	 * screen and the system delete screen apart.
	 */
	private static int INSTALL_PROGRESS = 1;
	private static int APP_SETTING = 2;
	private static int DELETE_PROGRESS = 3;

	private static final int FAILED_REMOVAL_DIALOG = 3;
	
	/**
	 * Broadcast actions built from this app's own package name and evaluated once at class load,
	 * so MDInstallerApp.getAppContext() must already return a context then. createIntentSender
	 * wraps them so session results come back to the receivers registered below.
	 */
	private static final String ACTION_OTA_INSTALL = MDInstallerApp.getAppContext().getPackageName() + ".otaInstall";
	private static final String ACTION_OTA_DELETE = MDInstallerApp.getAppContext().getPackageName() + ".otadelete";
	private static final String PERMISSION_OTA_INSTALL = MDInstallerApp.getAppContext().getPackageName() + ".permission.otaInstall";

	/**
	 * Shared singleton holding the site code, package count, SiteInfo list and download state;
	 * onDestroy clears its list unless a square install is pending.
	 */
	private IInstallManager mInstallManager;

	private AccountManager mAccountManager = null;
	private TextView mProgressTextView = null;
	private ProgressBar mConnectProgressBar = null;
	private ProgressBar mDownloadProgressBar = null;
	private ProgressBar mInstallProgressBar = null;

	private PackageInfo mPkgInfo;
	/**
	 * Version code of the installed push agent, read when that package is kept during removal; -1
	 * means it was not read, so any downloaded version code of 0 or more is installed.
	 */
	private int mPushAgentVersion = -1;
	private Uri mPushInstallUri = null;

	/**
	 * True when any of the three listed app packages is already installed; it only sizes the
	 * removal total shown while the wizard is present.
	 */
	private boolean mIsInstalled = false;
	private boolean mIsMDWizardInstalled = false;
	/**
	 * From the launching intent; when false, the MDM manager, MDM service and push agent packages
	 * are kept rather than removed.
	 */
	private boolean mNeedDeleteMDM = false;
	/**
	 * Set when an already-installed MDM or single-square package is skipped; a later failed
	 * install result is then treated as a skip once and the flag cleared.
	 */
	private boolean mIsMDMPackages = false;
	/**
	 * When true and no skip is pending, a failed install check counts as success, and the flag is
	 * cleared.
	 */
	private boolean mURLException = false;
	private boolean mNeedDeleteMD = false;
	private boolean mNeedInstallSquare = false;

	/**
	 * Removal step counter, incremented at the start of every requestUninstallPackages call and
	 * compared with the install manager's package count to pick the next step.
	 */
	private int mCurrentUninstallPackageCount = 0;
	/**
	 * Install steps taken so far; also the SiteInfo index that requestInstallPackages handles
	 * next.
	 */
	private int mInstalledPackageCount = 0;

	/**
	 * Site code passed by the caller, or null when the extra is absent; a non-null value also
	 * enables the MDM branches that broadcast a result instead of launching an app.
	 */
	private String mRequestedSiteCode = "";
	/**
	 * Site code actually used: FOR_DEV_MMS forces a fixed one, otherwise it is the requested code
	 * or a default.
	 */
	private String mSiteCode = "";

   /**
     * broadcast from PackageInstaller application.
     */
    static BroadcastReceiver mInstallReceiver = null;
    /**
     * Held statically so the register methods create and register each receiver at most once until
     * unRegisterReceiver clears the field.
     */
    static BroadcastReceiver mDeleteReceiver = null;
    /**
     * Created once and registered with the PackageInstaller on every silent install; it only logs.
     */
    static PackageInstaller.SessionCallback mInstallSessionCallBack;
	/**
	 * Package count as a decimal string, from the server XML or requestSquareMail; many places
	 * call Integer.parseInt on it.
	 */
	private String mPackageCount = "0";
	/**
	 * Name of the downloaded APK in app-private storage; it is deleted by name after each install
	 * result.
	 */
	private String mLocalFileName = "";
	/**
	 * Package the removal chain is on; null before the first removal.
	 */
	private String mCurUninstalledPackage = null;
	/**
	 * Parsed entries that have a non-empty URL; this is the denominator shown in download and
	 * install progress for non-MDM sites.
	 */
	private int requestInstallCount = 0;

	private ApplicationInfo mAppInfo = null;
	private File mUpgradeFile = null;

	private String mServerXml = "";
	private String mSiteXml = "";
	/**
	 * Package name read from the last APK opened for install; startMobiledesk launches it, and
	 * falls back to the fixed UI package when it is empty.
	 */
	private String currentInstallPackage = null;
	/**
	 * True during install and false during removal; both receivers check it, so a broadcast that
	 * arrives in the other phase is ignored.
	 */
	private boolean isInstall = true;

	/**
	 * Reads the request extras, notes which packages are installed, and then starts either the
	 * fixed two-package path or the network path that fills the site list.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Cleared again in onDestroy.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mAccountManager = AccountManager.get(this);
		String modelname = android.os.Build.MODEL;

		Log.d(TAG, "onCreate: modelname = " + modelname);
		Intent intent = getIntent();
		mInstallManager = IInstallManager.getInstance();

		if (intent != null) {
			
			mRequestedSiteCode = intent.getStringExtra("requestSiteCode");
			mNeedDeleteMDM = intent.getBooleanExtra("needDeleteMDM",false);
			mNeedDeleteMD = intent.getBooleanExtra("needDeleteMD",false);
			mNeedInstallSquare = intent.getBooleanExtra("needInstallSquare",false);
			// Also stored in the singleton, since onDestroy reads it from there to decide whether
			// to keep the site list.
			mInstallManager.setmNeedInstallSquare(mNeedInstallSquare);
		}

		setContentView(R.layout.main);
		// Must follow setContentView, because it looks up the progress views in that layout.
		firstView();
		if( mInstallManager.isInstalled("com.lansabex.squaremail.ui") ||
			mInstallManager.isInstalled("com.lansabex.mms.agent") ||
			mInstallManager.isInstalled("com.lansabex.push.agent")
        ){
            mIsInstalled = true;
		}

		if( mInstallManager.isInstalled(MDWIZARD_PACKAGENAME) ){
			mIsMDWizardInstalled = true;
		}
		// The square path needs no network lookup: requestSquareMail adds two fixed entries and
		// starts removal at once.
		if (IInstallManager.IS_SQUARE) {
			
			requestSquareMail();

		} else {
			
        	// Network reads run off the main thread; fields written in doInBackground are read by
        	// onPostExecute on the main thread. The thread-pool executor lets this task run beside
        	// other AsyncTasks instead of waiting on the serial queue.
        	new AsyncTask<Void, Void, String>()
        	{
        		/**
				 * Do something background
				 */
        		@Override
        		protected String doInBackground(final Void... params) {
					// Development mode uses a fixed site code and skips the zero-count check
					// below.
					if (IInstallManager.FOR_DEV_MMS) {
						mSiteCode = "SMM2";
						mServerXml = XmlManager.DownloadHtml(mInstallManager.getServerURL(1));
						mPackageCount = XmlManager.siteInfoParser(mServerXml, mSiteCode);
						mInstallManager.setSiteCode(mSiteCode);
						mInstallManager.setPackageCount(mPackageCount);
						mSiteXml = XmlManager.DownloadHtml(mInstallManager.getSiteURL());

					}else{
						// A null or empty requested code falls back to the default site code.
						if(mRequestedSiteCode != null && !mRequestedSiteCode.equals("")){

							mSiteCode = mRequestedSiteCode;

						} else {

							mSiteCode = "SEC";

						}

						mServerXml = XmlManager.DownloadHtml(mInstallManager.getServerURL(1));
						// siteInfoParser returns, as a string, how many packages the server lists
						// for this site code.
						mPackageCount = XmlManager.siteInfoParser(mServerXml, mSiteCode);

						Log.w(TAG, "mSiteCode = " + mSiteCode +", mPackageCount = " + mPackageCount);
						mInstallManager.setSiteCode(mSiteCode);
						// For a square-only request the manager's count is forced to "1" while
						// mPackageCount keeps the server value; the removal chain compares against
						// the manager's count.
						if (mNeedInstallSquare) {
							mInstallManager.setPackageCount("1");
						}else{
							mInstallManager.setPackageCount(mPackageCount);
						}

						// A missing, empty or zero count ends the run: a false result goes to
						// holders of the MDMInstalled permission, and null is returned after
						// finish.
						if( mPackageCount == null ||
								mPackageCount.equals("") ||
								Integer.parseInt(mPackageCount) == 0
						  ){
							Log.e(TAG, "onCreate, Package Count is Zero!!!!");
							Intent intent = new Intent(MDInstallerApp.getAppContext().getPackageName() + ".MDMInstalled");
							intent.putExtra("result", false);
							sendBroadcast(intent, MDInstallerApp.getAppContext().getPackageName() + ".permission.MDMInstalled");
							finish();
							return null;
						}

						// MDM
						if (mRequestedSiteCode != null && mInstallManager.isMDMCode(mSiteCode)) {

							// Caller-requested MDM codes read the package list from the MDM URL;
							// every other code reads it from the site URL.
							String mdmUrl = mInstallManager.getMdmURL();
							mSiteXml = XmlManager.DownloadHtml(mdmUrl);
                        } else {
                            mSiteXml = XmlManager.DownloadHtml(mInstallManager.getSiteURL());
                        }
                    }
                    Log.d(TAG, "onCreate: mSiteCode = " + mSiteCode);
                    Log.d(TAG, "onCreate: PACKAGE_Count = " + mPackageCount);
                    return mSiteXml;
                }

                /**
                 * onPostExcute
                 */
                @Override
				protected void onPostExecute(final String xml) {
                    // An empty or null result means the download failed, so a network error toast
                    // is shown and the activity ends.
                    if (TextUtils.isEmpty(xml)) {
                        Log.d(TAG, "onCreate: xml==null");
                        Toast.makeText(SilentInstaller.this, getString(R.string.error_networkstate), Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    // The parser calls back once per package entry, with done true on the last
                    // one; entries are added in XML order, and later steps index them by position.
                    XmlManager.packageInfoParser(xml,
                        new ParseListener() {
                            public void onParsed(String packageName, String url,
                                    boolean done) {
                                SiteInfo info = new SiteInfo();
                                info.setSiteInfo(packageName, url);
                                mInstallManager.addSiteInfo(info);
                                // Only entries with a URL count toward the download and install
                                // totals shown to the user.
                                if(!TextUtils.isEmpty(url))
                                	requestInstallCount++;
                                if (done) {
                                    // With removal enabled, a square-only MDM request skips
                                    // straight to download; otherwise removal starts with the
                                    // wizard if it is installed, else with the first site entry.
                                    if(IInstallManager.DELETE_PACKAGE){
                                        if (mInstallManager.isMDMCode(mInstallManager.getSiteCode()) && mNeedInstallSquare) {
                                        	requestDownload();
                                        }else if(mIsMDWizardInstalled){
                                        	requestUninstallPackages(MDWIZARD_PACKAGENAME,DELETE_MOBILEDESK_PACKAGE);
                                        }else {
                                            requestUninstallPackages(mInstallManager.getSiteInfo().get(0).getPackageName(),DELETE_MOBILEDESK_PACKAGE);
                                        }
                                    }else{
                                        // Without removal, what=2 starts the download after one
                                        // second.
                                        Message msg = mDeleteHandler.obtainMessage(2);
                                        mDeleteHandler.sendMessageDelayed(msg, 1000);
                                    }
                                }
                            }
                        });
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Binds the progress views and shows only the text line; the dialog buttons call it again to
	 * reset the screen before removal restarts.
	 */
	private void firstView() {

		mProgressTextView = (TextView) findViewById(R.id.progress_text);
		mProgressTextView.setText(getString(R.string.Package));
		mProgressTextView.setTextSize(20);
		mProgressTextView.setVisibility(View.VISIBLE);

		mDownloadProgressBar = (ProgressBar) findViewById(R.id.download_progressbar);
		mDownloadProgressBar.setVisibility(View.GONE);

		mInstallProgressBar = (ProgressBar) findViewById(R.id.install_progressbar);
		mInstallProgressBar.setVisibility(View.GONE);

		mConnectProgressBar = (ProgressBar) findViewById(R.id.connect_progressbar);
		mConnectProgressBar.setVisibility(View.GONE);
	}

	/**
	 * Starts the removal chain the same way requestUninstallRun does.
	 */
	private void RemoveAcc() {
		if (mIsMDWizardInstalled) {
			requestUninstallPackages(MDWIZARD_PACKAGENAME,DELETE_MOBILEDESK_PACKAGE);
		}else {
			requestUninstallPackages( mInstallManager.getSiteInfo().get(0).getPackageName(), DELETE_MOBILEDESK_PACKAGE);
		}

	}

	/**
	 * The positive button shows progress and starts removal; any other button ends the activity.
	 */
	private DialogInterface.OnClickListener mClick =
		new DialogInterface.OnClickListener() {
			
			public void onClick(final DialogInterface dialog, final int whichButton) {
				if (whichButton == DialogInterface.BUTTON_POSITIVE) {
					mProgressTextView.setVisibility(View.VISIBLE);
					mDownloadProgressBar.setVisibility(View.VISIBLE);
					RemoveAcc();
				} else {
					finish();
				}
			}
		};

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		switch (id) {
		// Ok resets the view and starts removal after DELAY_TIME, that is 5000 ms.
		case DELETE_PACKAGE_DIALOG: {
			AlertDialog.Builder dlgTimer = new AlertDialog.Builder(this);
			dlgTimer.setMessage(R.string.delete_package);
			dlgTimer.setPositiveButton(R.string.softkey_ok,
					new DialogInterface.OnClickListener() {
						
						public void onClick(final DialogInterface dialog, final int whichButton) {
							Log.d(TAG, "1 . DELETE_PACKAGE_DIALOG");
							firstView();
							mDeleteHandler.postDelayed(requestUninstallRun,DELAY_TIME);
						}
					});
			dialog = dlgTimer.create();
			break;
		}
		// This dialog and TIME_END_DIALOG_ID show the same failure text, and both only finish the
		// activity.
		case FAILED_REMOVAL_DIALOG: {
			AlertDialog.Builder dlgTimer = new AlertDialog.Builder(this);
			dlgTimer.setMessage(R.string.setting_acc_msg_removeacc_fail);
			dlgTimer.setPositiveButton(R.string.softkey_ok, new DialogInterface.OnClickListener() {
				
				public void onClick(final DialogInterface dialog, final int whichButton) {
					finish();
				}
			});
			dialog = dlgTimer.create();
			break;
		}
		case TIME_END_DIALOG_ID: {
			AlertDialog.Builder dlgTimer = new AlertDialog.Builder(this);
			dlgTimer.setMessage(R.string.setting_acc_msg_removeacc_fail);
			dlgTimer.setPositiveButton(R.string.softkey_ok, new DialogInterface.OnClickListener() {
				
				public void onClick(final DialogInterface dialog, final int whichButton) {
					
					finish();
				}
			});
			dialog = dlgTimer.create();
			break;
		}

		case NOT_EXIST_ACCOUNT: {

			AlertDialog.Builder dlgTimer = new AlertDialog.Builder(this);
			dlgTimer.setMessage(R.string.not_exist_account);
			dlgTimer.setPositiveButton(R.string.softkey_ok,
					new DialogInterface.OnClickListener() {
						
						public void onClick(final DialogInterface dialog, final int whichButton) {
							Log.d(TAG, "1 . NOT_EXIST_ACCOUNT");
							firstView();
							mDeleteHandler.postDelayed(requestUninstallRun,DELAY_TIME);
						}
					});
			dialog = dlgTimer.create();
			

			break;
		}
		// Not cancelable, so the Yes button is the only way out, and it starts the download.
		case COMPLETE_DELETION: {
			AlertDialog.Builder dlgTimer = new AlertDialog.Builder(this);
			dlgTimer.setMessage(R.string.complete_deletion);
			dlgTimer.setCancelable(false);
			dlgTimer.setPositiveButton(R.string.btn_yes,
					new DialogInterface.OnClickListener() {
						
						public void onClick(final DialogInterface dialog, final int whichButton) {
							requestDownload();
						}
					});
			dialog = dlgTimer.create();
			break;
		}
		default: {
			dialog = super.onCreateDialog(id);
			break;
		}
		}
		return dialog;
	}


	/**
	 * Hands the work to DefaultInstaller and closes this activity.
	 */
	private void startDefaultInstaller() {
		Intent intent = new Intent(SilentInstaller.this, DefaultInstaller.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Finds the launcher activity of the installed package and starts it in a new task; a package
	 * with no launcher activity gets an error toast and finish.
	 */
	private void startMobiledesk() {
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.setPackage(getMobileDeskPackage());
		intent.addCategory("android.intent.category.LAUNCHER");
		
		ResolveInfo resolveInfo = MDInstallerApp.getAppContext().getPackageManager().resolveActivity(intent, 0);
		
		if (resolveInfo != null) {
			if(!isLaunchMobiledesk()){ // launch only when it is not already in the foreground
				String appName = resolveInfo.activityInfo.name;
				intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, appName));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				startActivity(intent);
			}
			
			// Outside signing mode, self-removal is queued on mInstallHandler 500 ms later; in
			// signing mode the activity just finishes and moves to the background.
			if(!IInstallManager.FOR_MOBILEDESK_SIGNING){
				Message msg = mInstallHandler.obtainMessage(MESSAGE_DELETE_MDINSTALLER);
		        mInstallHandler.sendMessageDelayed(msg, 500);
			}else{
				finish();
				moveTaskToBack(true);
			}
		}else{
			Toast.makeText(this, getString(R.string.installing_error), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private String getMobileDeskPackage() {
		String packageName = "com.lansabex.squaremail.ui";
		if(!TextUtils.isEmpty(currentInstallPackage)){
			packageName = currentInstallPackage;
		}
		return packageName;
	}

	/**
	 * Posted by the dialog buttons; it starts removal with the wizard when present, else with the
	 * first site entry.
	 */
	private Runnable requestUninstallRun = new Runnable() {
		
		public void run() {
			Log.d(TAG, "requestUninstallRun");

			if(mIsMDWizardInstalled){
				requestUninstallPackages(MDWIZARD_PACKAGENAME,DELETE_MOBILEDESK_PACKAGE);
            }else{
            	requestUninstallPackages(mInstallManager.getSiteInfo().get(0).getPackageName(),DELETE_MOBILEDESK_PACKAGE);
            }
		}
	};

	/**
	 * Handles one removal step for packageName. Most branches end with a what=1 message to
	 * mDeleteHandler, sent directly or through the delete observer, the delete receiver or
	 * onActivityResult, and that message moves the chain on. reqCode is accepted but the next
	 * package comes from the counters.
	 */
	@SuppressWarnings("deprecation")
	public void requestUninstallPackages(final String packageName, final int reqCode) {
		// Incremented before anything else, so it is both the 1-based step shown and the index of
		// the next entry. With a count of 3: removing entry 0 leaves it at 1, then entries 1 and 2
		// follow, and at 3 the download starts.
		mCurrentUninstallPackageCount++;

		mDownloadProgressBar.setVisibility(View.GONE);
		mInstallProgressBar.setVisibility(View.VISIBLE);
		Log.d(TAG,"requestUninstallPackages");

		// Switches the receivers to removal mode.
		isInstall = false;

		int totalCount = 0;

		// Display total only. With a count of "3", an installed wizard plus mIsInstalled gives 4,
		// a wizard alone gives 1, and no wizard gives 3.
		if (mIsMDWizardInstalled) {
			if(mIsInstalled){
				totalCount = Integer.parseInt(mPackageCount)+1;
			}else{
				totalCount = 1;
			}
		} else {
			totalCount = Integer.parseInt(mPackageCount);
		}

		if (mSiteCode != null && mInstallManager.isMDMCode(mSiteCode)) {
			mProgressTextView.setText(getString(R.string.deleting_mdm) + " ("
					+ mCurrentUninstallPackageCount + "/" + totalCount + ")");
		} else {
			mProgressTextView.setText(getString(R.string.deleting));
		}

		Log.d(TAG, "2 . requestUninstallPackages = " + packageName);
	
		mCurUninstalledPackage = packageName;

		// A package that is not installed is skipped without a delete call. The next entry is
		// requested by a direct recursive call, and at the last one what=1 is posted after one
		// second, which makes the handler start the download.
		if (!mInstallManager.isInstalled(mCurUninstalledPackage)){

			if (mCurUninstalledPackage != null) {
				if (mCurrentUninstallPackageCount < Integer.parseInt(mInstallManager.getPackageCount())) {
					if (mCurUninstalledPackage.equals(MDWIZARD_PACKAGENAME)){
						Log.d(TAG, "unmdmain:mCurUninstalledPackage = " + mCurUninstalledPackage);
						// The wizard is not a site package, so the site packages start again at 0.
						mCurrentUninstallPackageCount = 0;
						requestUninstallPackages(mInstallManager.getSiteInfo().get(0).getPackageName(),DELETE_MDMAIN_PACKAGE);
					} else {
						Log.d(TAG, "unmdmain:mCurUninstalledPackage = " + mCurUninstalledPackage);
						Log.d(TAG, "mCurUninstalledPackage mCurrentUninstallPackageCount = " + mCurrentUninstallPackageCount + ", getPackageCount() = " + Integer.parseInt(mInstallManager.getPackageCount()));
						requestUninstallPackages(mInstallManager.getSiteInfo().get(mCurrentUninstallPackageCount).getPackageName(),DELETE_MDMAIN_PACKAGE);
					}
				} else if (mCurrentUninstallPackageCount == Integer.parseInt(mInstallManager.getPackageCount())) {
					Message msg = mDeleteHandler.obtainMessage(1);
					msg.arg1 = 1;
					mDeleteHandler.sendMessageDelayed(msg, 1000);
				}
			}
		} else {
			// Unless mNeedDeleteMDM is set, these packages are kept and reported as removed; the
			// push agent's version is saved so a newer one can replace it later.
			if (!mNeedDeleteMDM && (packageName.equals("com.lansabex.mobile.mdm.client.MDMManager") || 
					packageName.equals(IInstallManager.MDMSERVICE_PACKAGE) || 
					packageName.equals("com.lansabex.push.agent"))) {
				if (packageName.equals("com.lansabex.push.agent")) {
					mPushAgentVersion = getVersionInfo(packageName);
				}
				Log.d(TAG, "requestUninstallPackages exception packageName = " + packageName);
				Message msg = mDeleteHandler.obtainMessage(1);
				msg.arg1 = 1;
				mDeleteHandler.sendMessage(msg);
			}else{
				// The single-square package is always kept and reported as removed.
				if(packageName.equals("com.lansabex.mysinglesquare"))
				{
					Log.d(TAG, "requestUninstallPackages exception packageName = " + packageName);
					Message msg = mDeleteHandler.obtainMessage(1);
					msg.arg1 = 1;
					mDeleteHandler.sendMessage(msg);
				} else if (IInstallManager.FOR_MOBILEDESK_SIGNING) {
					Uri uri = Uri.fromParts("package", packageName, null);
					Log.d(TAG, "UninstallPackages: PackageName = " + packageName + " " + uri);
					Intent intent = new Intent(Intent.ACTION_DELETE, uri);
					startActivityForResult(intent, DELETE_PROGRESS);
				} else {
					// On Marshmallow and later, with DELETE_PACKAGES granted, PackageInstaller
					// uninstalls the package and broadcasts ACTION_OTA_DELETE to mDeleteReceiver.
					// The receiver is registered first so that broadcast is caught.
					if(isOverMarshmallow() && MDInstallerApp.getAppContext().checkSelfPermission(Manifest.permission.DELETE_PACKAGES) == PackageManager.PERMISSION_GRANTED) {
						Log.w(TAG, "Delete start(PackageInstaller)");
						registerDeleteReceiver();
						PackageManager packageManager = MDInstallerApp.getAppContext().getPackageManager();
						PackageInstaller packageInstaller = packageManager.getPackageInstaller();
						PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
						params.setAppPackageName(packageName);
						int sessionId = 0;
						try {
							sessionId = packageInstaller.createSession(params);
						} catch (IOException e) {
							Log.d(TAG, "Delete start(PackageInstaller) FAILED : " + e.getMessage());
							MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(),  R.drawable.actionbar_icon, getString(R.string.cannot_start_mobiledesk), Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
						// If createSession threw, sessionId stays 0; it is only carried in the
						// broadcast extra and logged.
						packageInstaller.uninstall(packageName, createIntentSender(MDInstallerApp.getAppContext(), sessionId, ACTION_OTA_DELETE));
					}else{
						// Otherwise the observer receives the result; a SecurityException falls
						// back to the system delete screen.
						PackageDeleteObserver observer = new PackageDeleteObserver();
	
						try {
							getPackageManager().deletePackage(packageName,observer, 0);
						} catch (SecurityException e) {
							Log.e(TAG,"deletePackage, SecurityException");
							Uri uri = Uri.fromParts("package", packageName, null);
							Log.d(TAG, "UninstallPackages: PackageName = " + packageName + " " + uri);
							Intent intent = new Intent(Intent.ACTION_DELETE, uri);
							startActivityForResult(intent, DELETE_PROGRESS);
						}
					}
				}
			}
		}
	}
    /**
     * Receives delete results and forwards them to mDeleteHandler as what=1 messages, so the chain
     * continues on the handler's thread.
     */
    class PackageDeleteObserver extends IPackageDeleteObserver.Stub {

		public void packageDeleted(final boolean succeeded) {
			Log.d(TAG, "PackageDeleteObserver : " + succeeded);
			Message msg = mDeleteHandler.obtainMessage(1);
			// Maps the boolean result to 1 or 0 in arg1.
			msg.arg1 = (succeeded == false) ? 0 : 1;
			mDeleteHandler.sendMessage(msg);
		}

		@Override
		public void packageDeleted(final String packageName, final int succeeded) {
			Log.d(TAG, "PackageDeleteObserver : " + succeeded + ", Siteinfo = " + mInstallManager.getSiteInfo().toString());
			Message msg = mDeleteHandler.obtainMessage(1);
			// Passes the status code straight through. The handler shows success text only for 1
			// and failure text only for 0, but any code still advances the chain.
			msg.arg1 = succeeded;
			mDeleteHandler.sendMessageDelayed(msg, 500);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	/**
	 * what=1 reports that a removal step ended; what=2 starts the download directly.
	 */
	private Handler mDeleteHandler = new Handler() {
		
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.arg1 == 1) {
					Log.d(TAG, "UNINSTALL_COMPLETE: mInstallManager.INSTALL_SUCCEEDED");
					mProgressTextView.setText(R.string.succeed_deletion);
				} else if(msg.arg1 == 0){
					Log.d(TAG, "UNINSTALL_COMPLETE: mInstallManager.INSTALL_FAILED");
					mProgressTextView.setText(R.string.fail_deletion);					
				}
				
                // Same next-step rule as the skip branch of requestUninstallPackages, except that
                // reaching the count starts the download here.
                if (mCurUninstalledPackage != null) {
                	if (mCurrentUninstallPackageCount < Integer.parseInt(mInstallManager.getPackageCount())) {
						if (mCurUninstalledPackage.equals(MDWIZARD_PACKAGENAME)) {
							Log.d(TAG, "unmdmain:mCurUninstalledPackage = " + mCurUninstalledPackage);
							// The wizard is not a site package, so the site packages start again at 0.
							mCurrentUninstallPackageCount = 0;
							requestUninstallPackages(mInstallManager.getSiteInfo().get(0).getPackageName(),DELETE_MDMAIN_PACKAGE);
                    	} else {
							Log.d(TAG, "unmdmain:mCurUninstalledPackage = " + mCurUninstalledPackage);
							Log.d(TAG, "mCurUninstalledPackage mCurrentUninstallPackageCount = " + mCurrentUninstallPackageCount+ ", getPackageCount() = " + Integer.parseInt(mInstallManager.getPackageCount()));
							requestUninstallPackages(mInstallManager.getSiteInfo().get(mCurrentUninstallPackageCount).getPackageName(),DELETE_MDMAIN_PACKAGE);
                    	}

                    } else if (mCurrentUninstallPackageCount == Integer.parseInt(mInstallManager.getPackageCount())) {
                    	requestDownload();
                    }
                }

				break;
			case 2:
                requestDownload();

                break;

			default:
                break;
			}
		}
	};

	// Download
	private DownloadListener mDownloadListener = new DownloadListener() {

		// Updates the label and bar for package idx; progress for an idx above mPackageCount is
		// ignored.
		@Override
		public void onProgress(final int done, final int total, final int idx) {
			if (idx <= Integer.parseInt(mPackageCount)) {
				if (mSiteCode != null && mInstallManager.isMDMCode(mSiteCode)) {

					if (mNeedInstallSquare) {

						// Square-only MDM requests fetch one package, so the total shown is fixed
						// at 1.
						mProgressTextView.setText(getString(R.string.downloading_square) + " (" + idx +"/1)");

					}else{

						mProgressTextView.setText(getString(R.string.downloading_mdm) + " (" + idx
								+ "/" + mPackageCount + ")");
					}

				} else {
					mProgressTextView.setText(getString(R.string.downloading)
							+ " (" + idx + "/" + requestInstallCount + ")");
				}

				// To Show Total Size of Install File
				if (total > 0) {
					if(mDownloadProgressBar.getVisibility() != View.VISIBLE){
						mInstallProgressBar.setVisibility(View.GONE);
						mConnectProgressBar.setVisibility(View.GONE);
						mDownloadProgressBar.setVisibility(View.VISIBLE);
					}
					// With a known total the bar's max is the file size and done is the byte
					// position; a zero or negative total hides the bar and shows the install bar
					// instead.
					mDownloadProgressBar.setMax(total);
					mDownloadProgressBar.setProgress(done);
				} else {
					mDownloadProgressBar.setVisibility(View.GONE);
					mInstallProgressBar.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onStart() {
			Log.w(TAG, "download onStart()");
			mDownloadProgressBar.destroyDrawingCache();
		}

		@Override
		public void onDestroy(final int statusCode) {
			// -1 and -2 show their error toast and close the activity, 0 means every download
			// finished and installs start, and other codes are ignored.
			switch (statusCode) {
			case -1:
				Toast.makeText(SilentInstaller.this,getResources().getString(R.string.error_networkstate),Toast.LENGTH_LONG).show();
				finish();
				break;
			case -2:
				Toast.makeText(SilentInstaller.this,getResources().getString(R.string.check_allowed_package_error),Toast.LENGTH_LONG).show();
				finish();
				break;
			case 0:
				mDownloadProgressBar.setVisibility(View.GONE);
				requestInstallPackages();
				break;
			default:
				break;

			}
		}
	};

	/**
	 * Starts downloading the packages registered in the install manager.
	 */
	private void requestDownload() {

		// The listener is set before the request so progress and completion callbacks reach this
		// activity.
		Log.i(TAG,"DownloadTask: start");

		mConnectProgressBar.setVisibility(View.GONE);
		mInstallProgressBar.setVisibility(View.GONE);
		mDownloadProgressBar.setVisibility(View.VISIBLE);
		mInstallManager.setDownloadListener(mDownloadListener);
		mInstallManager.requestDownload();
	}

	/**
	 * The site list is kept when a square install is pending, and pending messages are removed so
	 * queued steps do not run after destroy.
	 */
	@Override
    protected void onDestroy() {

		if ( !mInstallManager.getmNeedInstallSquare() ){
			mInstallManager.cancelDownload();
			mInstallManager.getSiteInfo().clear();
			mInstallManager = null;
		}

		if (mInstallHandler != null) {
			mInstallHandler.removeMessages(1);
			mInstallHandler.removeMessages(MESSAGE_DELETE_MDINSTALLER);
			mInstallHandler = null;
		}

		if (mDeleteHandler != null) {
			mDeleteHandler.removeMessages(1);
			mDeleteHandler = null;
		}

		unRegisterReceiver();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	/**
	 * Handles install results and the self-uninstall request.
	 */
    private Handler mInstallHandler = new Handler() {

        // what=1 carries an install result. arg1 1 moves to the next package; for 0, a pending MDM
        // skip also moves on, and otherwise the run ends with a toast and, for requested sites, a
        // false result broadcast.
        @Override
        public void handleMessage(final Message msg) {
        	Log.i(TAG, "install:handleMessage");
        	switch (msg.what) {
        	case 1:
				if (mUpgradeFile != null && mUpgradeFile.exists()) {
					// Only marks the file for deletion at VM exit; the result paths also delete it
					// by name.
					mUpgradeFile.deleteOnExit();
				}

				// Install Success
        		if (msg.arg1 == 1) {
					requestInstallPackages();

        		} else {
					// Install failed
					if (mIsMDMPackages) {
						Log.i(TAG, "mIsMDMPackages");
						mIsMDMPackages = false;
						requestInstallPackages();
					} else {
						Toast.makeText(SilentInstaller.this, getString(R.string.installing_error), Toast.LENGTH_SHORT ).show();
						if (mRequestedSiteCode != null && !mRequestedSiteCode.equals("")) {
							// Notify the requester of the failed install
							Intent intent = new Intent(MDInstallerApp.getAppContext().getPackageName() + ".MDMInstalled");
							intent.putExtra("result", false);
							sendBroadcast(intent, MDInstallerApp.getAppContext().getPackageName() + ".permission.MDMInstalled");
						}
						finish();
						moveTaskToBack(true);
					}
        		}
        		break;
        	case MESSAGE_DELETE_MDINSTALLER:
        		// Queued by startMobiledesk after the last install.
        		requestUninstallSelf();
        		break;
        	default:
				break;
			}
        }
    };

	/**
	 * Installs the entry at index mInstalledPackageCount if it is within the count and downloaded.
	 * An undownloaded single-square entry is counted as done. Otherwise the sequence ends with a
	 * result broadcast or an app launch.
	 */
	private void requestInstallPackages() {
		// Stops any download activity before installing from local files.
		mInstallManager.cancelDownload();
		mDownloadProgressBar.setVisibility(View.GONE);
		mInstallProgressBar.setVisibility(View.VISIBLE);

		int i = mInstalledPackageCount;
		int nLen = mInstallManager.getSiteInfo().size();
		Log.d(TAG, "requestInstallPackages(nLen :" + nLen);

        if (mInstalledPackageCount < Integer.parseInt(mPackageCount) && 
                mInstallManager.getSiteInfo().get(i).getDownloaded()) {

        	Log.d(TAG, "i :" + i);

        	int fileIndex = i;

			// For the listed site codes the file index is shifted by three, so entries 0–2 use
			// files 3–5 and entries 3–5 use files 0–2. For example, i=1 installs file 4 and i=4
			// installs file 1; i of 6 or more is unchanged.
			if (mInstallManager.getSiteCode().equalsIgnoreCase("SEC")||
					mInstallManager.getSiteCode().equalsIgnoreCase("SEC2")||
					mInstallManager.getSiteCode().equalsIgnoreCase("SET")||
					mInstallManager.getSiteCode().equalsIgnoreCase("SET2")||
					mInstallManager.getSiteCode().equalsIgnoreCase("SEF")||
					mInstallManager.getSiteCode().equalsIgnoreCase("SEF2")||
					mInstallManager.getSiteCode().equalsIgnoreCase("TEC")||
					mInstallManager.getSiteCode().equalsIgnoreCase("TEC2")||
					mInstallManager.getSiteCode().equalsIgnoreCase("TET")||
					mInstallManager.getSiteCode().equalsIgnoreCase("TEF2")) {
				if (i >= 0 && i <= 2) {
					fileIndex = i+3;
				} else if (3<=i&&i<=5) {
					fileIndex = i-3;
				}
			}


            // local file
            mLocalFileName = mInstallManager.getFileName(fileIndex);

            requestInstallLocalFile(mLocalFileName);

            // Cleared so that a later pass does not install the same entry again.
            mInstallManager.getSiteInfo().get(i).setDownloaded(false);

        } else{
        	// An undownloaded single-square entry is counted and reported as a successful install.
        	if(mInstalledPackageCount < Integer.parseInt(mPackageCount) && "com.lansabex.mysinglesquare".equals(mInstallManager.getSiteInfo().get(i).getPackageName()))
        	{
        		mInstalledPackageCount++;
        		Message msg = mInstallHandler.obtainMessage(1);
				msg.arg1 = 1;
				mInstallHandler.sendMessage(msg);
	    		return;	        		
        	}
        	// A requested MDM site gets a true result broadcast, plus installSquare for
        	// square-only runs, and the activity closes; any other site gets a toast and the
        	// installed app is launched.
        	if (mRequestedSiteCode != null && mInstallManager.isMDMCode(mSiteCode)) {
				Intent intent = new Intent(MDInstallerApp.getAppContext().getPackageName() + ".MDMInstalled");
				intent.putExtra("result", true);
				if (mNeedInstallSquare) {
					intent.putExtra("installSquare", true);
				}
				sendBroadcast(intent, MDInstallerApp.getAppContext().getPackageName() + ".permission.MDMInstalled");
				finish();
            } else {
            	
            	MDInstallerApp.makeImageToast(MDInstallerApp.getAppContext(), R.drawable.actionbar_icon, getString(R.string.finish_mySingle), Toast.LENGTH_LONG).show();
            	
        		mProgressTextView.setVisibility(View.INVISIBLE);
            	mInstallProgressBar.setVisibility(View.GONE);
            	mInstallProgressBar.setVisibility(View.GONE);
            	mProgressTextView.setVisibility(View.GONE);
            	
                startMobiledesk(); // mobile desk start
            }

        }
    }

	/**
	 * Installs one downloaded APK by name. Packages that need no install post a success at once so
	 * the next entry follows; the rest go to the system installer screen or to a silent session.
	 */
	private void requestInstallLocalFile(final String localFile) {

		Log.i(TAG, "requestInstallLocalFile");

		// Incremented first, so progress shows a 1-based number and the next
		// requestInstallPackages call picks the following index.
		mInstalledPackageCount++;

		mDownloadProgressBar.setVisibility(View.GONE);
		isInstall = true;

		if (mSiteCode != null && mInstallManager.isMDMCode(mSiteCode)) {
			if (mNeedInstallSquare) {
				mProgressTextView.setText(getString(R.string.installing_square)+ "(" + mInstalledPackageCount + "/1)");
				
			}else{
				mProgressTextView.setText(getString(R.string.installing_mdm) + "(" +
						mInstalledPackageCount				
						+ "/" + mInstallManager.getPackageCount() + ")\n"
						+ getString(R.string.installing_mdm2));
			}

		} else {
			mProgressTextView.setText(getString(R.string.installing) + "("	+ mInstalledPackageCount + "/" + requestInstallCount + ")");
		}

		// Resolves the name inside this app's private files directory, where the download stored
		// it.
		mUpgradeFile = getFileStreamPath(localFile);
		Log.d(TAG, "Install File Path = " + mUpgradeFile.getAbsolutePath().toString());

		Uri uri = Uri.parse("file://" + mUpgradeFile.getAbsolutePath());
		PackageManager pm = getPackageManager();
		int installFlags = 0;

		Log.d(TAG, "Install File URI = " + uri.toString());
		// Reads the archive's manifest; an unreadable archive, where this returns null, is counted
		// as a success and the sequence moves on.
		mPkgInfo = getPackageManager().getPackageArchiveInfo(uri.getPath(),PackageManager.GET_ACTIVITIES);

		if (mPkgInfo != null) {

			mAppInfo = mPkgInfo.applicationInfo;
			currentInstallPackage = mPkgInfo.packageName;

			if (mAppInfo != null) {
				Log.d(TAG,"packageName = " + mAppInfo.packageName);
				if (mAppInfo.packageName.equals("com.lansabex.mobile.mdm.client.MDMManager") ||
					mAppInfo.packageName.equals(IInstallManager.MDMSERVICE_PACKAGE) ||
					mAppInfo.packageName.equals(IInstallManager.MDMSERVICEMONITOR_PACKAGE)
	            ) {
	                // MDM packages that are already installed are skipped and marked, so that a
	                // later failure report is tolerated once.
	                if (mInstallManager.isInstalled(mAppInfo.packageName)) {
	                    Log.d(TAG,"requestInstallLocalFile mIsMDMPackages: mAppInfo.packageName = " + mAppInfo.packageName);
	                    mIsMDMPackages = true;
	                    Message msg = mInstallHandler.obtainMessage(1);
						msg.arg1 = 1;
						mInstallHandler.sendMessage(msg);
						return;
					}
				} else if (mAppInfo.packageName.equals("com.lansabex.push.agent")) {
					// Installs the push agent only when it is newer than the version recorded
					// during removal. For example, with 30 installed, an archive at 30 is skipped
					// and one at 31 is installed.
					if (mPkgInfo.versionCode <= mPushAgentVersion) {
						Log.d(TAG, "requestInstallLocalFile mIsMDMPackages: mAppInfo.packageName = " + mAppInfo.packageName);
						Message msg = mInstallHandler.obtainMessage(1);
						msg.arg1 = 1;
						mInstallHandler.sendMessage(msg);
						return;
					} else
						installFlags |= PackageManager.INSTALL_REPLACE_EXISTING;
				} else if (mAppInfo.packageName.equals("com.lansabex.mysinglesquare")) {
					if (mInstallManager.isInstalled(mAppInfo.packageName)) {
						Log.d(TAG, "requestInstallLocalFile SQUARE : mAppInfo.packageName = " + mAppInfo.packageName);
						mIsMDMPackages = true;
						Message msg = mInstallHandler.obtainMessage(1);
						msg.arg1 = 1;
						mInstallHandler.sendMessage(msg);
						return;
					} else{
						installFlags |= PackageManager.INSTALL_REPLACE_EXISTING;
					}
				}else{
					Log.d(TAG, "requestInstallLocalFile REPLACE_EXISTING: mAppInfo.packageName = " + mAppInfo.packageName);
					installFlags |= PackageManager.INSTALL_REPLACE_EXISTING;
				}
			} else {
				Log.e(TAG, "mAppInfo == null");
			}
		}else {// error
			Message msg = mInstallHandler.obtainMessage(1);
			msg.arg1 = 1;
			mInstallHandler.sendMessage(msg);
			return;
		}

		Log.d(TAG, "installPackages " + uri.toString());

		// Signing mode and the fallback below both open the system installer screen, and the
		// outcome arrives in onActivityResult under INSTALL_PROGRESS.
		if (IInstallManager.FOR_MOBILEDESK_SIGNING) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			startActivityForResult(intent, INSTALL_PROGRESS);

		} else if(isOverMarshmallow() && checkSelfPermission(Manifest.permission.INSTALL_PACKAGES) == PackageManager.PERMISSION_GRANTED) {
			// The receiver is registered before the commit so the ACTION_OTA_INSTALL result
			// broadcast is caught.
			registerInstallReceiver();
			requestSilentInstall(MDInstallerApp.getAppContext(), mUpgradeFile, mAppInfo.packageName);
		} else {
			// No SDK after 27 has PackageManager.installPackage, so this takes the system
			// installer screen.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			startActivityForResult(intent, INSTALL_PROGRESS);
		}
	}

	/**
	 * The system screens return no usable status, so the outcome is judged by checking whether the
	 * package is installed now.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
        	if (requestCode == DELETE_PROGRESS) {
        		// A package that is still installed counts as a failed removal (arg1 0).
        		boolean isInstallPackages = mInstallManager.isInstalled(mCurUninstalledPackage);
				Message msg = mDeleteHandler.obtainMessage(1);
				if (isInstallPackages)
					msg.arg1 = 0;
				else
					msg.arg1 = 1;
				mDeleteHandler.sendMessage(msg);
				return;
        	} else if (requestCode == INSTALL_PROGRESS) {
				Message msg = mInstallHandler.obtainMessage(1);
				boolean isInstallPackage = mInstallManager.isInstalled(mAppInfo.packageName);
				if(isInstallPackage) {
					msg.arg1 = 1;
    				Log.e(TAG, mLocalFileName + " : package installed, returnCode : 1");
    			} else if (mURLException && !mIsMDMPackages) {
    				msg.arg1 = 1;
    				mURLException = false;
    				Log.d(TAG, "packageName package not installed but url exception = " + mLocalFileName);    			
    			} else {
    				msg.arg1 = 0;
    				Log.e(TAG, mLocalFileName + " : package not installed, returnCode : 0");
    			}
    			if (mLocalFileName != null) {
					Log.d(TAG, "PackageInstallObserver deletefile: localFile = " + mLocalFileName);
					// The downloaded file is deleted whatever the outcome.
					deleteFile(mLocalFileName);
    			}
    			mInstallHandler.sendMessage(msg);

			} else if (requestCode == APP_SETTING) {
				// A zero secure setting for non-market installs ends the run; any other value
				// resumes installing.
				int result = Settings.Secure.getInt(getContentResolver(),
						Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
				Log.d(TAG, "onActivityResult: result = " + result);
				if (result == 0) {
					finish();
				} else {
					requestInstallPackages();
				}
			}
        } catch (Exception e) { 
            // Exceptions are logged and swallowed, and no handler message is sent in that case.
            Log.i(TAG, "onActivityResult EXCEPTION : " + e.getMessage());
        }
		Log.i(TAG, "onActivityResult");
	}

	/**
	 * Back is ignored so the user cannot leave in the middle of the sequence.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Records success in preferences and drops the receivers before this app's own package is
     * removed. In signing mode the system delete screen is shown; otherwise deletePackage is
     * called with no observer and the activity finishes in every case.
     */
    private void requestUninstallSelf() {
        Log.v(TAG, InstallHub.installHistory.toString());
        InstallerPreference.getInstance().setInstallSuccess();

		unRegisterReceiver();

        if(IInstallManager.FOR_MOBILEDESK_SIGNING){
        	Uri uri = Uri.fromParts("package", MDInstallerApp.getAppContext().getPackageName(), null);
            Intent intent = new Intent(Intent.ACTION_DELETE, uri);
            startActivity(intent);
        }else{
		try {
			// Silent Uninstall 
			getPackageManager().deletePackage(MDInstallerApp.getAppContext().getPackageName(),null, 0);
		} catch (SecurityException e) {
			Log.e(TAG,"requestUninstallSelf, SecurityException");
			e.printStackTrace();
		}finally{
			finish();
			moveTaskToBack(true);
		}
        }
    }
	/**
	 * Returns the installed version code of packageName, or -1 when the package is not found.
	 */
	private int getVersionInfo(final String packageName) {
        int versionCode = -1;
		int version;
        PackageInfo packageInfo = null;
        try {
            packageInfo = (MDInstallerApp.getAppContext()).getPackageManager().getPackageInfo(packageName,0);
            versionCode = packageInfo.versionCode;
			String versionName = packageInfo.versionName;
			version = versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
			Log.i("InstallManager","isInstalleed = false");
            return versionCode;
        }
        if (packageInfo == null) {
			Log.i("InstallManager","isInstalleed = false");
        } else {
			Log.i("InstallManager","isInstalleed = true");
			version = versionCode;
        }
        return version;
    }
	/**
	 * True only when a foreground process carries the fixed UI package name; background processes
	 * are skipped.
	 */
	private boolean isLaunchMobiledesk(){
		boolean result = false;
		ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
    	List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
    	for(ActivityManager.RunningAppProcessInfo process : processes){
    		if(process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
    			continue;
    		}
    		String strPackage;
            strPackage = process.processName;
    		
			if("com.lansabex.squaremail.ui".equals(strPackage))
    		{
				result = true;
				break;
    		}
    	}
    	return result;
	}

	/**
	 * Its result logic matches the INSTALL_PROGRESS branch of onActivityResult: the installed
	 * check decides arg1 and the local file is deleted.
	 */
	private void registerInstallReceiver() {
		if(mInstallReceiver == null) {
			mInstallReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (isInstall) {
						Log.w(TAG, "PackageInstall end : " + intent.getIntExtra("sessionId", 0));
						Message msg = mInstallHandler.obtainMessage(1);
						boolean isInstallPackage = mInstallManager.isInstalled(mAppInfo.packageName);

						if (isInstallPackage) {
							msg.arg1 = 1;
							Log.e(TAG, mLocalFileName + " : package installed, returnCode : 1");

						} else if (mURLException && mIsMDMPackages == false) {
							msg.arg1 = 1;
							mURLException = false;
							Log.d(TAG, "packageName package not installed but url exception = " + mLocalFileName);
						} else {
							msg.arg1 = 0;
							Log.e(TAG, mLocalFileName + " : package not installed, returnCode : 0");
						}
						if (mLocalFileName != null) {
							Log.d(TAG, "PackageInstallObserver deletefile: localFile = "+ mLocalFileName);
							deleteFile(mLocalFileName);
						}
						mInstallHandler.sendMessage(msg);
					}
				}
			};

			// Registered with PERMISSION_OTA_INSTALL, so only broadcasts from senders holding that
			// permission are delivered.
			registerReceiver(mInstallReceiver, new IntentFilter(ACTION_OTA_INSTALL), PERMISSION_OTA_INSTALL, null);
		}
	}

	/**
	 * In the removal phase any ACTION_OTA_DELETE broadcast counts as success and advances the
	 * chain after 500 ms; the status in the intent is not read.
	 */
	private void registerDeleteReceiver() {
		if(mDeleteReceiver == null) {
			mDeleteReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					int sessionId = intent.getIntExtra("sessionId", 0);
					Log.w(TAG, "PackageInstall end : " + intent.getIntExtra("sessionId", 0));

					if (!isInstall) {
						Message msg = mDeleteHandler.obtainMessage(1);
						msg.arg1 = 1;
						mDeleteHandler.sendMessageDelayed(msg, 500);
					}
				}
			};

			registerReceiver(mDeleteReceiver, new IntentFilter(ACTION_OTA_DELETE), PERMISSION_OTA_INSTALL, null);
		}
	}

	private static boolean isOverMarshmallow() {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
	}

	/**
	 * Streams the APK into a new full-install session in 64 KiB chunks, syncs it, and commits with
	 * an intent sender whose ACTION_OTA_INSTALL broadcast reports the result. An IOException is
	 * logged, and the method returns true on every path.
	 */
	private static boolean requestSilentInstall(Context context, File file, String packageName) {
		PackageManager pm= context.getPackageManager();
		PackageInstaller packageInstaller = pm.getPackageInstaller();
		PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);

		params.setAppPackageName(packageName);
		int sessionId = 0;

		try {
			if(mInstallSessionCallBack == null)
			{
				// This callback only logs, and onFinished is its one non-empty method.
				mInstallSessionCallBack = new PackageInstaller.SessionCallback() {
					@Override
					public void onCreated(int id) {

					}

					@Override
					public void onBadgingChanged(int id) {

					}

					@Override
					public void onActiveChanged(int id, boolean active) {

					}

					@Override
					public void onProgressChanged(int id, float progress) {

					}

					@Override
					public void onFinished(int id, boolean success) {
						Log.d(TAG, "install session onFinished id : " + id + ", success : " + success);

					}
				};
			}

			FileInputStream in = new FileInputStream(file);
			long fileSize = file.length();

			packageInstaller.registerSessionCallback(mInstallSessionCallBack);
			sessionId = packageInstaller.createSession(params);

			PackageInstaller.Session session = packageInstaller.openSession(sessionId);
			OutputStream out = session.openWrite(packageName, 0, fileSize);
			byte[] buffer = new byte[65536];
			int c;
			while ((c = in.read(buffer)) != -1) {
				out.write(buffer, 0, c);
			}
			session.fsync(out);
			in.close();
			out.close();

			Log.d(TAG, "request install id : " + sessionId);
			session.commit(createIntentSender(context, sessionId, ACTION_OTA_INSTALL));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Puts the session id in the intent as an extra so the receivers can log it.
	 */
	private static IntentSender createIntentSender(Context context, int sessionId, String action) {
		Intent intent = new Intent(action);
		intent.putExtra("sessionId", sessionId);

		PendingIntent pendingIntent =
				PendingIntent.getBroadcast(context, 0, intent, 0);

		return pendingIntent.getIntentSender();
	}

	/**
	 * An IllegalArgumentException from a receiver not registered with this context is ignored.
	 */
	private void unRegisterReceiver() {
		if (mInstallReceiver != null) {
			try {
				unregisterReceiver(mInstallReceiver);
				mInstallReceiver = null;
			} catch (IllegalArgumentException e) {

			}
		}
		if (mDeleteReceiver != null) {
			try {
				unregisterReceiver(mDeleteReceiver);
				mDeleteReceiver = null;
			} catch (IllegalArgumentException e) {

			}
		}
	}

	/**
	 * Registers the two fixed square packages with a count of 2 and starts removal with the first
	 * one; after removal, the same download and install chain runs as on the network path.
	 */
	private void requestSquareMail() {
		mInstallManager.addSiteInfo(new SiteInfo("com.lansabex.squaremail.agent", "http://downloads.example/squaremail/square_agent.apk"));
		mInstallManager.addSiteInfo(new SiteInfo("com.lansabex.squaremail.ui", "http://downloads.example/squaremail/square_ui.apk"));

		mPackageCount = "2";
		mInstallManager.setPackageCount(mPackageCount);
		requestInstallCount = 2;

		requestUninstallPackages(mInstallManager.getSiteInfo().get(0).getPackageName(), DELETE_MOBILEDESK_PACKAGE);
	}
}
