/*
 * Collects the details of one installer run: app version, language, phone number, device id,
 * firmware, model, the installed and failed package lists, the XML path, the site and platform
 * state. The constructor fills the version and device fields. The remaining fields keep their
 * defaults until their setters run, and toString joins every field into one line.
 */
package com.lansabex.mobiledesk.MDInstaller.utils;

public class InstallHistory {
	private String versionName = "";
	/**
	 * -1 stands for an unset version code; the only constructor always overwrites it.
	 */
	private int versionCode = -1;
	private String language = "";
	private String msisdn = "";
	private String deviceId = "";
	private String firmware = "";
	private String model = "";
	/**
	 * Package lists are held as single strings, not collections, so any separator is left to the
	 * caller.
	 */
	private String installedPackages = "";
	private String failedPackages = "";
	private String xmlPath = "";
	private String site = "";
	/**
	 * These state flags are stored as text, not as booleans, and start out empty.
	 */
	private String isKnoxLocated = "";
	private String isMdmActivated = "";
	private String knoxVersion = "";
	
	/**
	 * Assigns its arguments directly, so a null argument replaces the empty-string default and
	 * later shows as "null" in toString.
	 */
	public InstallHistory(String versionName, int versionCode, String language,
			String msisdn, String deviceId, String firmware, String model) {
		super();
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.language = language;
		this.msisdn = msisdn;
		this.deviceId = deviceId;
		this.firmware = firmware;
		this.model = model;
	}

	/**
	 * Includes unset fields too, which appear as an empty value or as -1.
	 */
	@Override
	public String toString() {
		return "InstallHistory [versionName=" + versionName + ", versionCode="
				+ versionCode + ", language=" + language + ", msisdn="
				+ msisdn + ", deviceId=" + deviceId + ", firmware=" + firmware
				+ ", model=" + model + ", installedPackages="
				+ installedPackages + ", failedPackages=" + failedPackages
				+ ", xmlPath=" + xmlPath + ", site=" + site + ", inKnoxLocated="
				+ isKnoxLocated + ", isMdmActivated=" + isMdmActivated + ", knoxVersion=" + knoxVersion + "]";
	}


	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getFirmware() {
		return firmware;
	}

	public void setFirmware(String firmware) {
		this.firmware = firmware;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getInstalledPackages() {
		return installedPackages;
	}

	public void setInstalledPackages(String installedPackages) {
		this.installedPackages = installedPackages;
	}

	public String getFailedPackages() {
		return failedPackages;
	}

	public void setFailedPackages(String failedPackages) {
		this.failedPackages = failedPackages;
	}

	public String getXmlPath() {
		return xmlPath;
	}

	public void setXmlPath(String xmlPath) {
		this.xmlPath = xmlPath;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getIsKnoxLocated() {
		return isKnoxLocated;
	}

	public void setIsKnoxLocated(String isKnoxLocated) {
		this.isKnoxLocated = isKnoxLocated;
	}

	
	public String getIsMdmActivated() {
		return isMdmActivated;
	}

	public void setIsMdmActivated(String isMdmActivated) {
		this.isMdmActivated = isMdmActivated;
	}

	public String getKnoxVersion() {
		return knoxVersion;
	}
	
	public void setKnoxVersion(String knoxVersion) {
		this.knoxVersion = knoxVersion;
	}
	
	
	
}
