/*
 * Downloads the install packages listed for a site and checks whether the device and app can
 * install them. It also builds the server addresses of the site XML files, from build flags and
 * the user type. Callers fill the list through addSiteInfo and set the site code and package
 * count, then call requestDownload. A background task saves each package as a temp file in the
 * app's private files directory and matches its signing certificate against an allowed-package
 * map. It reports start, progress and the final status code to one shared DownloadListener, which
 * cancelDownload detaches.
 */
package com.lansabex.mobiledesk.MDInstaller.manager.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Holds the state shared with the inner DownloadTask: the site list, site code, package count,
 * install flag and listener. The task reads these fields directly while it runs on a worker
 * thread.
 */
public class InstallManager extends IInstallManager {
    private Context mContext;
    /**
     * Both timeouts are in milliseconds, as HttpURLConnection expects, so a connect may wait 24
     * seconds and each read 60 seconds.
     */
    final int DOWNLOAD_CONNECT_TIMEOUT = 24000;
    final int DOWNLOAD_READ_TIMEOUT = 60000;
    
    private DownloadTask mDownloadTask;
    private DownloadListener mDownloadListener;
    private ArrayList<SiteInfo> mSiteInfo;
    
    /**
     * Used as the prefix of every temp package file name, so it must be set before downloading, or
     * files of different sites could collide.
     */
    private String mSiteCodeName = "";
    /**
     * Kept as a string and parsed with Integer.parseInt when a download starts, so it must hold a
     * decimal number no larger than the number of added SiteInfo entries.
     */
    private String mPackageCount = "";
    /**
     * When set and the site code is in mMDMCode, the download loop fetches only the first entry.
     */
    private boolean mNeedInstallSquare = false;
    
    //MDM Site 검증
    private String[] mMDMCode = new String[]{"MDM2","MDM", "MDA2", "MDF2", "MTP2", 
                                             "NMDM2", "NMDM", "NMDA2", "NMDF2",
                                             "NMTP2","NMTT2","NMUT2","NMDS2"};
    
    //Knox Site 검증
    private String[] mKnoxCode = new String[]{"NKXB", "NKXB2", "NKXD", "NKXD2", "NKXF", "NKXF2",
                                              "NKTB", "NKTB2", "NKTD", "NKTD2","NKTF", "NKTF2",
                                              "NKTT2", "NKUT2", "EDGE2",};
    
    /**
     * Unlike the Context constructor, this one creates the list but leaves mContext null, so any
     * method that reaches the Context will then throw.
     */
    public InstallManager() {
        if (mSiteInfo == null)
            mSiteInfo = new ArrayList<SiteInfo>();
    }
    
    /**
     * mSiteInfo stays null here; getSiteInfo and addSiteInfo create it on first use.
     */
    public InstallManager(Context context) {
        mContext = context;
    }
    
    @Override
    public ArrayList<SiteInfo> getSiteInfo() {
        if (mSiteInfo == null)
            mSiteInfo = new ArrayList<SiteInfo>();
        return mSiteInfo;
    }
    
    @Override
    public void setSiteCode(String siteCode) {
        mSiteCodeName = siteCode;
    }
    
    @Override
    public String getSiteCode() {
        return mSiteCodeName;
    }
    
    @Override
    public void setPackageCount(String count) {
        mPackageCount = count;
    }
    
    @Override
    public String getPackageCount() {
        return mPackageCount;
    }

    @Override
    public boolean checkPermission() {
        // Asks whether this app itself holds the install permission, by checking its own package
        // name.
        int permState = mContext.getPackageManager().checkPermission("android.permission.INSTALL_PACKAGES", mContext.getPackageName());
        if(permState == PackageManager.PERMISSION_GRANTED) {
            return true;
        }else {
            return false;
        }
    }
    
    @Override
    public boolean isInstalled(String pkgName) {
        // getPackageInfo throws NameNotFoundException for an absent package, so the catch is the
        // usual not-installed path.
        boolean result = true;
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(pkgName, 0);
            if(pi == null) {
                Log.i("InstallManager", pkgName + " is not installed..");
                result = false;
            }
        }catch (PackageManager.NameNotFoundException e) {
            Log.i("InstallManager", pkgName + " is not Installed");
            result = false;
        }
        if(result)
            Log.i("InstallManager", pkgName + " is installed");
        return result;
    }
    
    @Override
    public boolean isMadeBySamsung() {
        boolean result = false;
        // Compares the device manufacturer string, ignoring case.
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("samsung"))
            result = true;
        
        return result;
    }
    
    @Override
    public String getFileName(int index) {
        // Example: with site code NMDM2 and index 0 the name is NMDM2_Install_Temp_0.apk; the
        // index is the position in the site list.
        return mSiteCodeName + "_"+ "Install_Temp_" + Integer.toString(index) + ".apk";
    }
    
    @Override
    public boolean isAlreadyDownload(String fileName) {
        boolean result = false;
        try {
            // A zero-length file counts as not downloaded, so an empty leftover from an aborted
            // write gets downloaded again.
            File file = mContext.getFileStreamPath(fileName);
            if(file != null && file.exists() && file.length() > 0)
                result = true;
        }catch(Exception e) {
            result = false;
        }
        
        return result;
    }
    
    @Override
    public long getFileSize(String fileName) {
        long result = 0;
        try {
            // Returns the local length in bytes, or 0 when the file is missing or cannot be read.
            File file = mContext.getFileStreamPath(fileName);
            if(file != null)
                result = file.length();
        }catch(Exception e) {
            result = 0;
        }
        return result;
    }
    
    //Download 전 연결하여 체크
    @Override
    public long getFileSize(URL fileName) {
        long result = 0;
        HttpURLConnection httpConn = null;
        try {
            httpConn = (HttpURLConnection)fileName.openConnection();
            // getContentLength connects implicitly and gives -1 when the server sends no length,
            // so the result may be -1, a length, or 0 after an exception.
            result = httpConn.getContentLength();
            httpConn.disconnect();
        }catch(Exception e) {
            result = 0;
            if(httpConn != null) httpConn.disconnect();
        }
        return result;
    }

    @Override
    public void removeOldVersionFiles(String fileName) {
        // Deletes every private file whose name ends with the given name, not just an exact match,
        // so longer names with the same ending go too.
        String[] fileList = mContext.fileList();
        for (String file : fileList) {
            if(file.endsWith(fileName))
                mContext.deleteFile(file);
        }
    }

    @Override
    public void setDownloadListener(DownloadListener listener) {
        mDownloadListener = listener;
    }

    @Override
    public void requestDownload() {
        // A running task is cancelled with interruption; if it is still running, its onCancelled
        // will later report -1 to the same listener the new task uses.
        if(mDownloadTask == null) {
            mDownloadTask = new DownloadTask(mContext);
        }else {
            mDownloadTask.cancel(true);
            // an AsyncTask can only be executed once
            mDownloadTask = new DownloadTask(mContext);
        }
        // The argument is not read by doInBackground; the task takes all its input from the outer
        // fields.
        mDownloadTask.execute(0);
    }

    @Override
    public void cancelDownload() {
        // Only acts when a task exists, so a second call does nothing.
        if(mDownloadTask != null) {
            mDownloadTask.cancel(true);
            mDownloadTask = null;
            // The listener is dropped, so the cancelled task's onCancelled reports nothing and a
            // later requestDownload needs setDownloadListener again to get callbacks.
            if(mDownloadListener != null)
                mDownloadListener = null;
        }
    }

    @Override
    public ParcelFileDescriptor getFile(String target) {
        // Resolves the name inside the app's files directory, where Download writes its temp
        // files.
        String path = mContext.getFilesDir().getAbsolutePath() + File.separator + target;
        try {
            ParcelFileDescriptor descriptor = null;
            try {
                // Any failure to open, including a missing file, is only logged, and null is
                // returned.
                descriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return descriptor;
        } finally {}
    }
    
    @Override
    public String getServerURL(int idx) {
        // The result is host plus path prefix plus the slash and file name, for example the main
        // host, then /xml44x, then /Site.xml.
        final String SITE_XML = "Site.xml";
        String strUrl = "http://www.portal-a.example/down";
        String pathPre;
        // Site 관리 URL
        if (FOR_DEV_TEST) {
            strUrl = "http://203.0.113.14/down";
            switch (idx) {
            case 1:
                pathPre = "/SMM_USER";  //INDEX SITE PATH
                break;
            case 2:
            default:
                pathPre = "/SMM_USER";  //INDEX SITE PATH
                break;
            }
        } else {
            // getUserInfo returns the USER_INFO constant, so the branch is fixed for a given
            // build.
            if (getUserInfo() == KNOX_TYPE_USER) {
                switch (idx) {
                case 1:
                    pathPre = "/xml44x";  //INDEX SITE PATH
                    break;
                case 2:
                default:
                    pathPre = "/xml44x_k2";  //INDEX SITE PATH
                    break;
                }
                // server index is fixed to 0 in this build
                switch (0) {
                // With the switch value 0 no numbered case matches and the default keeps the main
                // host.
                case 3:
                    strUrl = "http://w1.portal-b.example/down";
                    break;
                case 4:
                case 5:
                    strUrl = "http://w2.portal-b.example/down";
                    break;
                default:
                    strUrl = "http://www.portal-a.example/down";
                    break;
                }
            } else if(getUserInfo() == NMMS_TYPE_USER){
                pathPre = "/xml44x";  //INDEX SITE PATH
                strUrl = "http://www.portal-b.example/down";
            } else {
                pathPre = "/xml44x";  //INDEX SITE PATH
            }
        }
        
        // pathPre is assigned on every branch above, so the concatenation never sees an unassigned
        // variable.
        return strUrl + pathPre + "/" + SITE_XML;
    }
    
    @Override
    public String getSiteURL() {
        String strUrl;
        String pathPre;
        String fileXml;
                
        // The path prefix and the host are picked by separate flags, so FOR_DEV_MMS without
        // FOR_DEV_TEST gives the test host with the /xml44x path.
        if (FOR_DEV_TEST) {
            pathPre = "/SMM_USER";
        } else {
            pathPre = "/xml44x";  //SITE PATH
        }
        
        // Users of the NMMS type get the second host and SMM2.xml; every other user gets the main
        // host and NSEC2.xml.
        if (FOR_DEV_MMS) {
            strUrl = "http://203.0.113.14/down";
            fileXml = "/SMM2.xml";
        } else if (getUserInfo() == NMMS_TYPE_USER){
            strUrl = "http://www.portal-b.example/down";
            fileXml = "/SMM2.xml";
         } else {
            strUrl = "http://www.portal-a.example/down";
            fileXml = "/NSEC2.xml";
         }
        
        return strUrl + pathPre + fileXml;
    }
    
    @Override
    public String getSiteKnoxAURL(int idx) {
        String strUrl = "http://www.portal-a.example/down";
        String pathPre;
        String fileXml = "/NKXA2.xml";
        
        // Site 관리 URL
        if (FOR_DEV_TEST) {
            strUrl = "http://203.0.113.14/down";
            switch (idx) {
            case 1:
                pathPre = "/SMM_USER";  //INDEX SITE PATH
                break;
            case 2:
            default:
                pathPre = "/SMM_USER";  //INDEX SITE PATH
                break;
            }
            fileXml = "/NKXA2.xml";
        } else {
            // idx 1 gives /xml44x; every other value, including 0 and negatives, falls to
            // /xml44x_k2.
            switch (idx) {
                case 1:
                    pathPre = "/xml44x";  //INDEX SITE PATH
                    break;
                case 2:
                default:
                    pathPre = "/xml44x_k2";  //INDEX SITE PATH
                    break;
            }
            
            // server index is fixed to 0 in this build
            switch (0) {
            // With the switch value 0, case 0 runs and the file stays /NKXA2.xml on the main host.
            case 0:
                fileXml = "/NKXA2.xml";
                break;
            case 1:
                fileXml = "/NKXA2.xml";
                break;
            case 2:
                fileXml = "/NKXE2.xml";
                break;
            case 3:
                strUrl = "http://w1.portal-b.example/down";
                fileXml = "/NKXA2.xml";
                break;
            case 4:
            case 5:
                strUrl = "http://w2.portal-b.example/down";
                fileXml = "/NKXA2.xml";
                break;
            default:
                break;
            }
        }
        
        // Example: not in test mode with idx 1 the result is the main host, then
        // /xml44x/NKXA2.xml.
        return strUrl + pathPre + fileXml;
    }
    
    @Override
    public String getSiteKnoxBURL(int idx) {
        String strUrl = "http://www.portal-a.example/down";
        String pathPre;
        String fileXml = "/NKXB2.xml";
        
        //Site 관리 URL
        if (FOR_DEV_TEST) {
            strUrl = "http://203.0.113.14/down";
            switch (idx) {
            case 1:
                pathPre = "/SMM_USER";  //INDEX SITE PATH
                break;
            case 2:
            default:
                pathPre = "/SMM_USER";  //INDEX SITE PATH
                break;
            }
            fileXml = "/NKXB2.xml";
        } else {
            switch (idx) {
            case 1:
                pathPre = "/xml44x";  //INDEX SITE PATH
                break;
            case 2:
            default:
                pathPre = "/xml44x_k2";  //INDEX SITE PATH
                break;
            }
            
            // server index is fixed to 0 in this build
            switch (0) {
            // Case 0 keeps /NKXB2.xml, so with the value 0 the result matches the initial defaults
            // apart from the path chosen by idx.
            case 0:
                fileXml = "/NKXB2.xml";
                break;
            case 1:
                fileXml = "/NKXD2.xml";
                break;
            case 2:
                fileXml = "/NKXF2.xml";
                break;
            case 3:
                strUrl = "http://w1.portal-b.example/down";
                fileXml = "/NKXB2.xml";
                break;
            case 4:
            case 5:
                strUrl = "http://w2.portal-b.example/down";
                fileXml = "/NKXB2.xml";
                break;
            default:
                break;
            }
        }
        
        return strUrl + pathPre + fileXml;
    }
    
    @Override
    public String getMdmURL() {
        String strUrl = "http://www.portal-a.example/down";
        String pathPre;
        String fileXml = "/NMDM2.xml";
        
        //Site 관리 URL
        if (FOR_DEV_TEST) {
            strUrl = "http://203.0.113.14/down";
            pathPre = "/SMM_USER";  //INDEX SITE PATH
        } else {
            pathPre = "/xml44x";  //INDEX SITE PATH
            
            // server index is fixed to 0 in this build
            switch (0) {
              // The value 0 matches no case here, so the default branch keeps the main host and
              // /NMDM2.xml.
              case 1:
                  fileXml = "/NMDA2.xml";
                  break;
              case 2:
                  fileXml = "/NMDF2.xml";
                  break;
              case 3:
                  strUrl = "http://w1.portal-b.example/down";
                  break;
              case 4:
                  strUrl = "http://w2.portal-b.example/down";
                  break;
              case 5:
                  fileXml = "/NMDS2.xml";
                  strUrl = "http://w2.portal-b.example/down";
                  break;
              default:
                  break;
            }
        }
        return strUrl  + pathPre + fileXml;
    }
    
    @Override
    public void addSiteInfo(SiteInfo info) {
        if (mSiteInfo == null)
            mSiteInfo = new ArrayList<SiteInfo>();
        
        // Entries are appended in order, and that order is the index used for temp file names and
        // download progress.
        mSiteInfo.add(info);
    }

    @Override
    public String getMdmSiteCode() {
        String mdmSiteCode;
        
            // server index is fixed to 0 in this build
            switch (0) {
            // With the value 0 this yields NMDM2, which is one of the codes in mMDMCode.
            case 0:
                mdmSiteCode = "NMDM2";
                break;
            case 1:
                mdmSiteCode = "NMDA2";
                break;
            case 2:
                mdmSiteCode = "NMDF2";
                break;
            case 3:
                mdmSiteCode = "NMDM2";
                break;
            case 4:
                mdmSiteCode = "NMDM2";
                break;
            case 5:
                mdmSiteCode = "NMDS2";
                break;
            default:
                mdmSiteCode = "NMDM2";
                break;
        }
        
       return mdmSiteCode;
    }
    
    @Override
    public boolean isAType(String siteCode) {
        // site codes carry an "N" before the type, as NKXA2
        siteCode = siteCode.startsWith("N") ? siteCode.substring(1) : siteCode;
        // Example: NKXA2 loses its leading N and becomes KXA2, which matches; KXA2 passed without
        // the N matches as well.
        return (siteCode.equals("KXA") ||
                siteCode.equals("KXA2") ||
                siteCode.equals("KXC") ||
                siteCode.equals("KXC2") ||
                siteCode.equals("KXE") ||
                siteCode.equals("KXE2") ||
                siteCode.equals("KTA") ||
                siteCode.equals("KTA2") ||
                siteCode.equals("KTC") ||
                siteCode.equals("KTC2") ||
                siteCode.equals("KTE") ||
                siteCode.equals("KTE2"));
    }
    
    @Override
    public boolean isBType(String siteCode) {
        // Exact, case-sensitive match with no prefix stripping, so NKXB2 matches but KXB2 does
        // not.
        return Arrays.asList(mKnoxCode).contains(siteCode);
    }

    @Override
    public int getUserInfo() {
        // Reads the inherited USER_INFO constant, not any per-user state.
        return USER_INFO;
    }
    
    @Override
    public boolean isMDMCode(String siteCode) {
        // Exact match against mMDMCode; an unknown or empty code gives false.
        return Arrays.asList(mMDMCode).contains(siteCode);
    }

    @Override
    public void setmNeedInstallSquare(boolean setmNeedInstallSquare) {
        mNeedInstallSquare = setmNeedInstallSquare;
    }

    @Override
    public boolean getmNeedInstallSquare() {
        return mNeedInstallSquare;
    }

    /**
     * Runs the download loop on a worker thread. onStart is called from that thread, while
     * onProgress and onDestroy reach the listener on the main thread through the AsyncTask
     * callbacks.
     */
    public class DownloadTask extends AsyncTask<Integer, Integer, Integer> {
        final String TAG = "DownloadTask";
        
        /**
         * Shadows the outer mContext with the Context passed in by requestDownload.
         */
        Context mContext;
        /**
         * One-based number of the package being handled, raised after each package finishes or is
         * skipped, and passed to the listener with each progress value.
         */
        int mIndex = 1;
        /**
         * Size of the current package as the server reported it; it is set to 100 for skipped
         * packages so that a progress of 100 reads as complete.
         */
        int mTotalSize = 0;
        
        public DownloadTask(Context context) {
            mContext = context;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... arg0) {
            boolean result = false;
            // Throws NumberFormatException if the package count is not numeric; a count above the
            // list size makes get(i) throw IndexOutOfBoundsException.
            int max = Integer.parseInt(getPackageCount());
            
            // Example: site code NMDM2 with the install flag set limits the loop to entry 0,
            // whatever the package count says.
            if(isMDMCode(getSiteCode()) && mNeedInstallSquare) {
                max = 1;
            }
            
            for (int i = 0;i < max;i++) {
                // Called once per package, before any bytes are read for it.
                if(mDownloadListener != null)
                    mDownloadListener.onStart();
                publishProgress(0);
                
                Log.w(TAG, "mSiteInfo.get(i).getPackageName()  : " + mSiteInfo.get(i).getPackageName());
                // && binds tighter than ||, so this branch is taken when the first named package
                // has a null URL, or whenever any entry's URL is null or empty.
                if (mSiteInfo.get(i).getPackageName().equals("com.seven.Z7") && mSiteInfo.get(i).getUrl() == null || TextUtils.isEmpty(mSiteInfo.get(i).getUrl())) {
                    mTotalSize=100;
                    publishProgress(100);
                    mIndex++;
                } else if (mSiteInfo.get(i).getPackageName().equals("com.lansabex.mysinglesquare") && isInstalled("com.lansabex.mysinglesquare")) {
                    mTotalSize=100;
                    publishProgress(100);
                    mIndex++;
                } else {
                    // Download writes the file named by index i, which isAllowedPackage then reads
                    // back.
                    result = Download(mSiteInfo.get(i).getUrl(), i);
                    Log.i(TAG, "DownLoad result = " + result + ", index = " + i + ", max = " + Integer.parseInt(getPackageCount()));
                    
                    // The first failed package ends the whole loop, and later entries are neither
                    // downloaded nor marked.
                    if(!result) {
                        return -1;
                    } else {
                        // A missing or empty file name passes this check, so only a file that
                        // exists is judged on its signature.
                        if (!isAllowedPackage(mContext, getFileName(i)))
                             return -2;
                        // Skipped packages do not get setDownloaded, so only entries that were
                        // actually fetched and accepted are marked.
                        mIndex++;
                        mSiteInfo.get(i).setDownloaded(true);
                    }
                }
            }
            // Success returns the package count even when the loop was limited to one entry;
            // onPostExecute maps any such value to 0.
            return Integer.parseInt(getPackageCount());
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Example: 2048 of 8192 bytes read on the second package gives onProgress(2048, 8192,
            // 2).
            if(mDownloadListener != null)
                mDownloadListener.onProgress(values[0], mTotalSize, mIndex);
        }

        @Override
        protected void onPostExecute(Integer result) {
            Log.w(TAG, "download result : " + result);
            super.onPostExecute(result);
            if(mDownloadListener != null) {
                // Only -1 (download failed) and -2 (signature rejected) pass through; every other
                // result is reported as 0.
                if(result == -1 || result == -2) {
                    mDownloadListener.onDestroy(result);
                }else {
                    mDownloadListener.onDestroy(0);
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancellation is reported as -1, the same code as a failed download.
            if(mDownloadListener != null)
                mDownloadListener.onDestroy(-1);
        }

        /**
         * Streams one package to a private temp file in 4 KB chunks and publishes the running byte
         * count after each chunk. It returns true on a complete read, and for one named package it
         * returns true even after a failure.
         */
        private boolean Download(String strURL, int nIndex) {
            boolean bRtn = false;
            
            URL url = null;
            HttpURLConnection httpConn = null;
            int readByte = 0,totalReadByte = 0;
            int bufferSize = 1024 * 4;
            byte[] buffer = new byte[bufferSize];
            FileOutputStream fos = null;
            DataInputStream input = null;
            
            // The file name depends on the site code and on nIndex, so the same index on the same
            // site overwrites the earlier file.
            String strTitle = getFileName(nIndex);
            String strPkgName = mSiteInfo.get(nIndex).getPackageName();
            
            Log.d(TAG, "Download: fileNameStr = " + strTitle);
            Log.d(TAG, "Download FileName = " + strTitle);
            Log.d(TAG, "Download PackageName = " + strPkgName);
            try {
                // An empty URL counts as success without touching the network; a null URL would
                // throw NullPointerException here, which the IOException catch does not handle.
                if (strURL.equalsIgnoreCase("")) {
                    Log.d(TAG, "Download: urlStr == exception");
                    mTotalSize = 100;
                    publishProgress(100);
                    return true;
                }
                
                url = new URL(strURL);
                
                httpConn = (HttpURLConnection)url.openConnection();
                // Caching is off so that every run fetches the current package from the server.
                httpConn.setUseCaches(false);
                httpConn.setConnectTimeout(DOWNLOAD_CONNECT_TIMEOUT);
                httpConn.setReadTimeout(DOWNLOAD_READ_TIMEOUT);
                
                httpConn.connect();
                
                // getResponseCode blocks until the status line arrives, within the connect and
                // read timeouts.
                int httpResult = httpConn.getResponseCode();
                
                if(httpResult != HttpURLConnection.HTTP_OK) {
                    Log.e("PackageUninstaller","DownloadTask, HttpConnection Response is not HTTP_OK : " + httpResult);
                    // For this package a non-OK status counts as success, so a missing optional
                    // package does not stop the loop.
                    if(strPkgName.equals("com.lansabex.mysinglesquare"))
                        return true;
                    else
                        return false;
                } else input = new DataInputStream(httpConn.getInputStream());
                    
                // The old file and any other file whose name ends the same way are deleted before
                // the new one is opened.
                if(isAlreadyDownload(strTitle))
                    removeOldVersionFiles(strTitle);
                
                // openFileOutput truncates an existing file of the same name, so a partial earlier
                // download is replaced.
                fos = mContext.openFileOutput(strTitle, Context.MODE_WORLD_READABLE);
                
                // May be -1 when the server sends no length, and the listener then receives -1 as
                // the total.
                mTotalSize = httpConn.getContentLength();
                
                // read returns -1 only at end of stream, and with a non-empty buffer it blocks
                // until at least one byte comes, so the loop ends on end of stream or on an
                // IOException.
                while(true) {
                    readByte = input.read(buffer);
                    
                    if (readByte > 0) {
                        fos.write(buffer, 0, readByte);
                        totalReadByte += readByte;
                        publishProgress(totalReadByte);
                    }
                    if (readByte == -1)
                        break;
                }
                
                bRtn = true;
                
            } catch (IOException e) {
                Log.d("PackageUninstaller", "DownloadTask , e.printStackTrace() = " + e.getMessage());
                e.printStackTrace();
                bRtn = false;
            } finally {
                // Streams and the connection are closed here on both the success and failure
                // paths; the early returns above also pass through this block.
                try {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                    if (input != null)
                        input.close();
                    if (httpConn != null)
                        httpConn.disconnect();
                } catch (IOException e) {
                }
                
                // Applied after cleanup, so for this package even an IOException or a non-OK
                // status yields true.
                if(strPkgName.equals("com.lansabex.mysinglesquare"))
                    bRtn = true;
            }
            
            return bRtn;
        }
    }
    
    /**
     * Accepts a downloaded package only if its name is a key in the allowed map and its first
     * signature is in that key's list. A missing or empty file is accepted, while an unreadable
     * archive or one without signatures is rejected.
     */
    private boolean isAllowedPackage(Context context, String localFile) {
        Log.i("allowedPackage", "localFile : "+ localFile);
        
        if (TextUtils.isEmpty(localFile)) {
            return true;
        }
        
        File downloadFile = context.getFileStreamPath(localFile);
        // A missing file is accepted, the same as an empty name.
        if (downloadFile == null || !downloadFile.exists()) { // localFile이 없으면 true로 리턴.
            Log.i("allowedPackage", "localFile is not exist");
            return true;
        }
        
        // Builds a file URI and reads its path straight back, which gives the absolute path again
        // for getPackageArchiveInfo.
        String downloadPath = "file://" + downloadFile.getAbsolutePath();
        Uri uri = Uri.parse(downloadPath);
        // Returns null when the file cannot be parsed as a package archive, and that rejects it.
        PackageInfo localPkgInfo = context.getPackageManager().getPackageArchiveInfo(uri.getPath(), PackageManager.GET_SIGNATURES);
        if (localPkgInfo == null) 
            return false;
        
        Signature[] toInstappSign = localPkgInfo.signatures;
        
        Log.i("allowedPackage", "download file packageName : "+ localPkgInfo.packageName);
        
        if (toInstappSign == null || toInstappSign.length <= 0) {//package에 시그니처 정보가 없는 경우
            return false;
        }
        
        boolean isAllowedPackage = false;
        
        HashMap<String, ArrayList<Signature>> allowedPackageMap = KPSignatureInfo.getAllowedPackageMap();
        
        // Only signatures[0] is compared, using Signature.equals, so an archive whose first
        // certificate is not listed is rejected even if a later one is.
        isAllowedPackage = allowedPackageMap.containsKey(localPkgInfo.packageName) && 
                allowedPackageMap.get(localPkgInfo.packageName).contains(toInstappSign[0]);
        
        if (isAllowedPackage) {
            Log.i("allowedPackage", "download file match");
            return true;
        } else {
            Log.i("allowedPackage", "download file does not match");
            return false;
        }
        
    }

    
}
