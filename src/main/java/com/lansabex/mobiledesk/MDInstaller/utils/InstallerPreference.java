/*
 * Keeps one persistent flag recording that an install succeeded, in a private SharedPreferences
 * file reached through a single shared instance.
 */
package com.lansabex.mobiledesk.MDInstaller.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.lansabex.mobiledesk.MDInstaller.MDInstallerApp;

public class InstallerPreference {
	private static final String PREFERENCE_FILE_NAME = "installer_preference";
	private static final String INSTALL_SUCCESS = "install_success";
	
	private SharedPreferences mPreference;
	
	public static InstallerPreference getInstance(){
		return SingletonHolder.INSTANCE;
	}

	/**
	 * The JVM initialises this holder on the first getInstance call, so the preference file is
	 * opened once.
	 */
	private static class SingletonHolder
	{
		public static final InstallerPreference INSTANCE = new InstallerPreference();
	}
	
	private InstallerPreference(){
		mPreference = MDInstallerApp.getAppContext().getSharedPreferences(
				PREFERENCE_FILE_NAME, Activity.MODE_PRIVATE);
	}
	
	
	/**
	 * Writes true synchronously with commit; nothing here resets the flag, and a failure is only
	 * printed.
	 */
	public void setInstallSuccess(){
		SharedPreferences.Editor edit = mPreference.edit();
		try{
			edit.putBoolean(INSTALL_SUCCESS, true);
			edit.commit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns false until setInstallSuccess has stored true.
	 */
	public boolean getInstallSuccess(){
		return mPreference.getBoolean(INSTALL_SUCCESS, false);
	}
}
