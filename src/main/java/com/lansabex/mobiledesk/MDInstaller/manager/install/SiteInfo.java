/*
 * Holds one entry of a package list: a package name, its download URL, and flags that mark whether
 * it has been downloaded and installed.
 */
package com.lansabex.mobiledesk.MDInstaller.manager.install;

public class SiteInfo{
	private String mPackageName = new String();
	private String mUrl = new String();
	private boolean mDownLoaded = false;
	private boolean mInstalled = false;
	
	/**
	 * Leaves both strings empty and both flags false until setSiteInfo is called.
	 */
	public SiteInfo(){
		
	}
	
	
	public SiteInfo(String packageName, String url) {
		this.mPackageName = packageName;
		this.mUrl = url;
	}
	
	public void setSiteInfo(String packageName, String url) {
		this.mPackageName = packageName;
		this.mUrl = url;
	}
	public boolean getDownloaded(){
		return mDownLoaded;
	}
	
	public void setDownloaded(boolean down) {
		this.mDownLoaded = down;
	}

	public boolean getInstalled() {
		return mInstalled;
	}

	public void setInstalled(boolean mInstalled) {
		this.mInstalled = mInstalled;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public String getUrl() {
		return mUrl;
	}
	
	@Override
	public String toString()
	{
		
		return "SiteInfo [mPackageName="+mPackageName+", mUrl="+mUrl
				+", mDownLoaded="+mDownLoaded+", mInstalled="+mInstalled+"]";
	}
}
