/*
 * Removes, then reinstalls, the packages listed by IInstallManager, one at a time through the
 * system screens. onCreate starts the uninstall chain. Each uninstall screen returns to
 * onActivityResult, which calls uninstallApks to move to the next package or to show a Yes/No
 * dialog. Yes calls installPackageCheck, which runs DownloadTask. A successful download calls
 * installPackages, and each installer result returns to onActivityResult, which starts the next
 * download. The counters PackageNum, UnInstallcnt, NotInstalledCnt and mUpdatePkgCnt, together
 * with the IsInstall flag, carry progress between these calls. Three MDM client packages are never
 * uninstalled, and they are downloaded only when missing.
 */
package com.lansabex.mobiledesk.MDInstaller.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lansabex.mobiledesk.MDInstaller.manager.install.IInstallManager;
import com.lansabex.mobiledesk.MDInstaller.manager.install.SiteInfo;
import com.lansabex.squaremail.MDInstaller.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Default Installer Activity
 */
public class DefaultInstaller extends Activity {

    private static final String TAG = "DefaultInstaller";

    /**
     * Every download is written to, and installed from, this one file in app-private storage. So
     * only one package can be in flight at a time.
     */
    private static String TEMP_PACKAGE_NAME = "Install_Temp.apk";

    /**
     * One request code serves both uninstall and install screens. onActivityResult tells them
     * apart by IsInstall, not by the code.
     */
    private static int INSTALL_PROGRESS = 1;
    private static int APP_SETTING = 2;

    /**
     * False while uninstalling; installPackages sets it to true. It decides which branch
     * onActivityResult takes.
     */
    private boolean IsInstall = false;

    /**
     * Parsed from the string count in onCreate; a non-numeric value throws NumberFormatException
     * there. It bounds both the uninstall index and the install index.
     */
    private int PackageNum = 0;

    /**
     * The last package passed to UninstallPackages. uninstallApks reads it so that the wizard
     * package does not advance UnInstallcnt.
     */
    private String mDeletePackageName;

    /**
     * UnInstallcnt is the site-list index for the next uninstall. NotInstalledCnt counts packages
     * skipped for being absent or protected. mUpdatePkgCnt is the site-list index of the package
     * currently being installed.
     */
    private int UnInstallcnt = 0;
    private int NotInstalledCnt = 0;
    private int mUpdatePkgCnt = 0;

    private DownloadTask mDownloadTask = null;

    private ProgressBar mProgressbar = null;
    private TextView mProgressText = null;

    private File mUpgradeFile = null;

    DialogInterface.OnClickListener mClickLeft = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int which) {
            // The dialog's Yes button starts the install phase from index 0.
            installPackageCheck();
        }
    };

    DialogInterface.OnClickListener mClickRight = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int which) {
            // The No button ends the activity without installing anything.
            finish();
        }
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        firstView();

        // Screen Off Mode로 진입하지 않도록 한다.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Read once, here; later site-list lookups assume the list holds at least this many
        // entries.
        PackageNum = Integer.parseInt(IInstallManager.getInstance().getPackageCount());

        UnInstallcnt = 0;
        // The wizard, if present, goes first. Its removal does not advance UnInstallcnt, so the
        // chain then starts at index 0. Example: wizard present, PackageNum 3 gives wizard, then
        // 0, 1, 2, then the dialog.
        if (isInstalled("com.lansabex.mobiledesk.mdwizard"))
            UninstallPackages("com.lansabex.mobiledesk.mdwizard");
        else
            UninstallPackages(IInstallManager.getInstance().getSiteInfo().get(0).getPackageName());
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mDownloadTask != null) {
            mDownloadTask.cancel(true);
            mDownloadTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mDownloadTask != null) {
            mDownloadTask.cancel(true);
            mDownloadTask = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 최초에 표시되는 화면(layout xml)의 view들을 가져온다.
    public void firstView() {
        this.mProgressText = (TextView) this.findViewById(R.id.progress_text);
        this.mProgressbar = (ProgressBar) this.findViewById(R.id.download_progressbar);
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package. That exception is caught,
     * so the result is simply false.
     */
    private boolean isInstalled(String packageName) {
        boolean ret = false;

        Log.d(TAG, "isInstalled " + packageName);
        try {
            PackageInfo packageInfo;

            packageInfo = this.getPackageManager().getPackageInfo(packageName, 0);

            if (packageInfo != null)
                ret = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Continues the chain either way. It either opens the system delete screen, whose result
     * arrives in onActivityResult, or calls uninstallApks directly.
     */
    private void UninstallPackages(String PackageName) {
        Uri uri;
        Intent intent;

        Log.d(TAG, "UninstallPackages");

        IsInstall = false;

        mDeletePackageName = PackageName;

        if (isInstalled(PackageName)) {
            // remoting package 들은 삭제하지 않고 pass 시킨다.
            if (PackageName.equals("com.lansabex.mobile.mdm.client.MDMService") || PackageName.equals("com.lansabex.mobile.mdm.client.MDMServiceMonitor")
                || PackageName.equals("com.lansabex.mobile.mdm.client.MDMManager")) {
                NotInstalledCnt++;
                uninstallApks();
            } else {
                uri = Uri.fromParts("package", PackageName, null);

                Log.d(TAG, "UninstallPackages: PackageName = " + PackageName + " " + uri);
                intent = new Intent(Intent.ACTION_DELETE, uri);

                // The result code is never examined, so cancelling the delete screen still moves
                // on to the next package.
                startActivityForResult(intent, INSTALL_PROGRESS);
            }
        } else {
            NotInstalledCnt++;
            // The toast appears only when every package was skipped. Example: PackageNum 3 and
            // none present gives NotInstalledCnt 3, equal to PackageNum.
            if (NotInstalledCnt == PackageNum)
                Toast.makeText(this, this.getResources().getString(R.string.fail_deletion), Toast.LENGTH_LONG).show();

            uninstallApks();
        }
    }

    /**
     * Scans from index 0 and starts the first download that is needed. Null names and installed
     * MDM packages are skipped; every other package is downloaded regardless. The rest of the list
     * continues from onActivityResult.
     */
    public void installPackageCheck() {
        Log.i(TAG, "installPackageCheck: start");

        mUpdatePkgCnt = 0;
        // With PackageNum 0, this test fails, so neither a download nor finish happens.
        if (mUpdatePkgCnt < PackageNum) {
            while (mUpdatePkgCnt < PackageNum) {
                int index = mUpdatePkgCnt;
                String packageName = IInstallManager.getInstance().getSiteInfo().get(index).getPackageName();

                if (packageName != null) {
                    // remoting package들이 없으면 다운로드 받는다.
                    if (packageName.equals("com.lansabex.mobile.mdm.client.MDMService") || packageName.equals("com.lansabex.mobile.mdm.client.MDMServiceMonitor")
                        || packageName.equals("com.lansabex.mobile.mdm.client.MDMManager")) {
                        if (isInstalled(packageName) == false) {
                            mDownloadTask = new DownloadTask(this);
                            mDownloadTask.execute(IInstallManager.getInstance().getSiteInfo().get(index).getUrl());
                            break;
                        } else {
                            mUpdatePkgCnt++;
                            continue;
                        }
                    }
                    else {
                        // 사용자의 선택에 의하여 update
                        mDownloadTask = new DownloadTask(this);
                        mDownloadTask.execute(IInstallManager.getInstance().getSiteInfo().get(index).getUrl());

                        break;
                    }
                } else {
                    mUpdatePkgCnt++;
                }
            }
            // Reached with the index at PackageNum only when every entry was skipped, so there is
            // nothing to install.
            if (mUpdatePkgCnt >= PackageNum) {
                Toast.makeText(this, this.getString(R.string.finish), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Needs the unknown-sources setting. If it is off, the app settings screen opens under
     * APP_SETTING, and onActivityResult retries or finishes. If it is on, the downloaded file is
     * handed to the system installer.
     */
    private void installPackages(String a_path) {
        Uri uri;
        int result = 0;
        Intent intent;

        IsInstall = true;

        // Defaults to 0 when the setting is absent, so a missing value counts as disabled.
        result = Settings.Secure.getInt(getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0);

        if (result == 0) {
            Toast.makeText(this, this.getResources().getString(R.string.nonmarket_message), Toast.LENGTH_LONG).show();
            intent = new Intent();

            intent.setAction(Settings.ACTION_APPLICATION_SETTINGS);
            startActivityForResult(intent, APP_SETTING);
        } else {
            // getFileStreamPath resolves the name in this app's files directory, which is where
            // Download wrote it.
            mUpgradeFile = DefaultInstaller.this.getFileStreamPath(a_path);

            uri = Uri.parse("file://" + mUpgradeFile.getAbsolutePath());

            Log.d(TAG, "installPackages " + uri.toString());

            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");

            startActivityForResult(intent, INSTALL_PROGRESS);

            // deleteOnExit removes the file only when the VM exits, so it is still present while
            // the installer reads it.
            mUpgradeFile.deleteOnExit();
        }
    }

    private void uninstallApks() {
        // Advances past the package just handled, unless that package was the wizard. Example: no
        // wizard and PackageNum 2 gives index 0, then count 1, index 1, then count 2, then the
        // dialog.
        if (!"com.lansabex.mobiledesk.mdwizard".equals(mDeletePackageName)) UnInstallcnt++;

        if (UnInstallcnt < PackageNum) {
            Log.d(TAG, "onActivityResult: UnInstallcnt = " + UnInstallcnt);
            Log.d(TAG, "onActivityResult: PackageNum = " + PackageNum);
            UninstallPackages(IInstallManager.getInstance().getSiteInfo().get(UnInstallcnt).getPackageName());
        } else {
            // 삭제가 완료되면, Messagebox를 띄워 설치의등록 확인을 한번 더 받음.
            Log.d(TAG, "onActivityResult: start Messagebox");
            Log.d(TAG, "onActivityResult1: UnInstallcnt = " + UnInstallcnt);
            new AlertDialog.Builder(this).setMessage(getString(R.string.complete_deletion)).setCancelable(false)
                .setPositiveButton(getString(R.string.btn_yes), mClickLeft).setNegativeButton(getString(R.string.btn_no), mClickRight).show();
        }
    }

    private int getDownloadIndex() {
        int ret = 0;
        // Maps 0..2 to 3..5 and 3..5 to 0..2, and any other value to 0. For example, 1 gives 4 and
        // 4 gives 1.
        if (mUpdatePkgCnt >= 0 && mUpdatePkgCnt <= 2)
            ret = mUpdatePkgCnt + 3;
        else if (3 <= mUpdatePkgCnt && mUpdatePkgCnt <= 5) ret = mUpdatePkgCnt - 3;
        return ret;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int result = 0;

        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "onActivityResult: requestCode = " + requestCode);
        Log.d(TAG, "onActivityResult: IsInstall = " + IsInstall);

        if (IsInstall == true) {
            if (requestCode == INSTALL_PROGRESS) {
                // Moves past the package just installed. The result code is ignored, so a
                // cancelled install also advances.
                mUpdatePkgCnt++;

                if (mUpdatePkgCnt < PackageNum) {
                    if (requestCode == INSTALL_PROGRESS) {
                        if (mUpdatePkgCnt < PackageNum) {
                            // The same scan as installPackageCheck, resumed from the next index.
                            // It stops at the first download it starts.
                            while (mUpdatePkgCnt < PackageNum) {
                                int index = mUpdatePkgCnt;
                                String packageName = IInstallManager.getInstance().getSiteInfo().get(index).getPackageName();

                                if (packageName != null) {
                                    // remoting package는 설치되어 있지 않을 때만 설치하고, 나머지는 항상 설치한다.
                                    if (packageName.equals("com.lansabex.mobile.mdm.client.MDMService") || packageName.equals("com.lansabex.mobile.mdm.client.MDMServiceMonitor")
                                        || packageName.equals("com.lansabex.mobile.mdm.client.MDMManager")) {

                                        if (isInstalled(packageName) == false) {
                                            mDownloadTask = null;
                                            mDownloadTask = new DownloadTask(this);
                                            mDownloadTask.execute(IInstallManager.getInstance().getSiteInfo().get(index).getUrl());
                                            break;
                                        } else {
                                            mUpdatePkgCnt++;
                                            continue;
                                        }
                                    }
                                    else {
                                        mDownloadTask = null;
                                        mDownloadTask = new DownloadTask(this);
                                        mDownloadTask.execute(IInstallManager.getInstance().getSiteInfo().get(index).getUrl());
                                        break;

                                    }
                                } else {
                                    mUpdatePkgCnt++;
                                }
                            }
                            if (mUpdatePkgCnt >= PackageNum) {
                                Toast.makeText(this, this.getString(R.string.finish), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else {
                            Toast.makeText(this, this.getString(R.string.finish), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                } else {
                    Toast.makeText(this, this.getString(R.string.finish), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else if (requestCode == APP_SETTING) {
                // Back from settings, the value is read again. If it is still 0, the activity
                // finishes; otherwise installation of the already downloaded temp file is retried.
                result = Settings.Secure.getInt(getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
                Log.d(TAG, "onActivityResult: result = " + result);

                if (result == 0)
                    finish();
                else
                    installPackages(TEMP_PACKAGE_NAME);
            }
        } else {
            Log.d(TAG, "onActivityResult: Uninstall");
            // While IsInstall is false, every result is an uninstall result and continues the
            // uninstall chain.
            uninstallApks();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    // 패키지를 다운로드하고, 진행 상태를 표시한다.
    private class DownloadTask extends AsyncTask<String, Integer, Long> {

        private int mTotalSize = -1;

        private Context mCtx = null;

        public DownloadTask(Context ctx) {
            mCtx = ctx;
        }

        protected void onPreExecute() {
            Log.d(TAG, "onPreExecute");
            super.onPreExecute();

            int nTotalCnt = Integer.parseInt(IInstallManager.getInstance().getPackageCount());
            // The count shown is 1-based: mUpdatePkgCnt 0 with three packages displays "(1/3)".
            int nCurrentCnt = mUpdatePkgCnt + 1;

            String progText = getString(R.string.downloading) + " (" + nCurrentCnt + "/" + nTotalCnt + ")";

            DefaultInstaller.this.mProgressText.setText(progText);
            DefaultInstaller.this.mProgressText.setTextSize(20);
            DefaultInstaller.this.mProgressText.setVisibility(View.VISIBLE);

            DefaultInstaller.this.setProgressBarVisibility(true);
            DefaultInstaller.this.mProgressbar.setVisibility(View.VISIBLE);
            // Indeterminate, because the response length is never read.
            DefaultInstaller.this.mProgressbar.setIndeterminate(true);
        }

        protected Long doInBackground(String... urls) {
            Log.d(TAG, "doInBackground");
            // The boolean becomes 0 for success or -1 for failure, which onPostExecute checks.
            return Download(urls[0]) ? Long.valueOf(0) : Long.valueOf(-1);
        }

        protected void onPostExecute(Long result) {
            Log.d(TAG, "onPostExecute");

            mTotalSize = -1;
            // The boxed Long is unboxed for this numeric comparison with -1.
            if (result == -1) {
                Log.i(TAG, "download Fail!");
                Toast.makeText(DefaultInstaller.this, DefaultInstaller.this.getResources().getString(R.string.error_networkstate), Toast.LENGTH_LONG).show();
                finish();
            } else {
                Log.i(TAG, "download Success!");
                installPackages(TEMP_PACKAGE_NAME);
            }
        }

        /**
         * Reached after onPause or onDestroy cancels the task. Leaving the screen mid-download
         * therefore ends the activity.
         */
        protected void onCancelled() {
            Log.d(TAG, "onCancelled");
            this.cancel(true);
            super.onCancelled();

            DefaultInstaller.this.finish();
        }

        /**
         * Returns false on any status other than 200 or on an IOException; otherwise the whole
         * body is written to the temp file.
         */
        private boolean Download(String a_url) {
            boolean res = true;
            URL url = null;
            HttpURLConnection httpConn = null;
            FileOutputStream fos = null;
            DataInputStream input = null;

            try {
                url = new URL(a_url);
                httpConn = (HttpURLConnection) url.openConnection();
                httpConn.setUseCaches(false);
                // Each timeout is 12,000 ms: one for connecting and one per blocking read.
                httpConn.setConnectTimeout(12000);
                httpConn.setReadTimeout(12000);
                if (httpConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    res = false;
                } else {
                    input = new DataInputStream(httpConn.getInputStream());
                    // Without MODE_APPEND, any earlier temp file is overwritten.
                    // MODE_WORLD_READABLE lets other apps read the file.
                    fos = mCtx.openFileOutput(TEMP_PACKAGE_NAME, Context.MODE_WORLD_READABLE);

                    int read;
                    byte[] buffer = new byte[8192];

                    do {
                        read = input.read(buffer);

                        // read returns -1 at end of stream. Reads of zero bytes are not written,
                        // and the loop keeps going.
                        if (read > 0)
                            fos.write(buffer, 0, read);

                    } while (read != -1);
                }
            } catch (IOException e) {
                e.printStackTrace();
                res = false;
            } finally {

                // Cleanup errors are ignored because res has already been decided.
                try {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                    if (httpConn != null) {
                        httpConn.disconnect();
                    }
                } catch (IOException e) {
                }
            }
            return res;
        }

    }
}
