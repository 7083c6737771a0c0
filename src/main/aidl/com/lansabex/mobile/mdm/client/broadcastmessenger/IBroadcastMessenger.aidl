package com.lansabex.mobile.mdm.client.broadcastmessenger;

import android.os.ParcelFileDescriptor;

/**
 * The MDM service's messenger, bound through the action
 * com.lansabex.mobile.mdm.client.MDMService.ui.service.BroadcastMessenger. Each "...2" call takes
 * the session key first and returns the service's JSON result: {"Result":"<code>", ...} with a
 * "Value", "Values" or object payload.
 */
interface IBroadcastMessenger {
    String activate2(String sessionKey, boolean silentActivate);
    String activationGuideActivityAction2(String sessionKey, int actionCode);
    String containerCreationGuideActivityAction2(String sessionKey, int action);
    String credentialPasswordGuideActivityAction2(String key, int action);
    String deleteDocument2(String sessionKey, int documentId);
    String downloadLatestPolicy2(String sessionKey);
    String enterPolicySet2(String key, String policySetId);
    String enterPolicySetByManagedApp2(String sessionKey, String policySetId);
    String exitPolicySet2(String key, String policySetId);
    String exitPolicySetByManagedApp2(String sessionKey, String policySetId);
    String forceStop2(String key, int action);
    String getActiveContainerSetList2(String sessionKey);
    String getActivePolicy2(String sessionKey, in List<String> policyCodeList);
    String getActivePolicySetList2(String sessionKey);
    String getAllContainerSetList2(String sessionKey);
    String getAllPolicySetList2(String sessionKey);
    String getContainerListByAlias2(String sessionKey, String alias);
    String getContainerPendingStatus2(String sessionKey);
    String getContainerPolicy2(String sessionKey, in List<String> containerPolicySetIdList, in List<String> containerPolicyCodeList);
    String getContainerSet2(String sessionKey, in List<String> containerSetIdList);
    String getCreatedContainerSetList2(String sessionKey);
    String getCurrentSite2(String key);
    String getDocument2(String sessionKey, int documentId);
    String getDocumentList2(String sessionKey);
    String getGuestSite2(String key);
    String getInventory2(String sessionKey, in List<String> inventoryCodeList);
    String getLicenseInfo2(String key);
    String getMaximumRequestCount2();
    String getMaximumSessionKeyExpirationPeriodInMilliseconds2();
    String getMdmVersion2(String sessionKey);
    String getOwnSite2(String key);
    String getPolicy2(String sessionKey, in List<String> policySetIdList, in List<String> policyCodeList);
    String getPolicySet2(String sessionKey, in List<String> policySetIdList);
    String getPreference2(String sessionKey, in List<String> preferenceCodeList);
    String initializeOtcTime2(String sessionKey);
    String installSoftware2(String key, String packageName, in ParcelFileDescriptor fd);
    String installSoftwareById2(String key, String packageName, String softwareId);
    String installSoftwareInContainer2(String sessionKey, String containerSetId, String packageName, in ParcelFileDescriptor fd);
    String isActivated2(String sessionKey);
    String isEnabledAssistedGps2(String key, String site);
    String isEnabledGps2(String key, String site);
    String isEnabledMockLocation2(String key, String site);
    String isServiceInstalledProperly2(String key);
    String isSmbRegistered2(String key);
    boolean isSupportEnhancedSecurity();
    String noticeActivityAction2(String sessionKey, int actionCode);
    void notifyAppFinished();
    void notifyAppStarted();
    String passwordGuideActivityAction2(String sessionKey, int actionCode);
    String requestDecryptionStorageWhenDeactivated2(String sessionKey);
    String requestMdmUpdateInfo2(String key);
    String requestSessionKey(String requestPackageName, long expirationPeriodInMilliseconds);
    String runSoftwareInContainer2(String sessionKey, String containerAlias, String packageName, String className);
    String setAssistedGps2(String key, String site, boolean enable);
    String setCodeListWithPackageInContainer2(String sessionKey, String packageName, in List<String> policyList, in List<String> containerPolicyList, in List<String> inventoryList, in List<String> preferenceList);
    String setCustomizedUserInterfaceComponent2(String sessionKey, boolean activationGuideActivityCustomized, boolean passwordGuideActivityCustomized, boolean storageEncryptionGuideActivityCustomized, boolean lockScreenGuideActivityCustomized, boolean deviceLockResolveGuideActivityCustomized, boolean noticeActivityCustomized, boolean showToastCustomized);
    String setCustomizedUserInterfaceComponent3(String key, boolean activationGuideActivityCustomized, boolean passwordGuideActivityCustomized, boolean storageEncryptionGuideActivityCustomized, boolean lockScreenGuideActivityCustomized, boolean deviceLockResolveGuideActivityCustomized, boolean noticeActivityCustomized, boolean showToastCustomized, boolean notificationCustomized);
    String setDMInfo(String key, String packageName, String downloadUrl);
    String setDefaultManagerInformation2(String sessionKey, String serverUrl, boolean wifiOnly, boolean callerIsManager, boolean callerIsInstaller, boolean uninstallManagerAfterInstallation, String externalStorageDirectoryName, String pushServerUrl, String pushEpsilon, String pushLongPollingInterval, String provisioningServerUrl, String smbPushApId, String smbServerUrl, String smbServerUrl2, in List<String> countryCodeList, in List<String> resourceList);
    String setDefaultManagerInformation3(String sessionKey, String serverUrl, boolean wifiOnly, boolean imeiOnly, boolean callerIsManager, boolean callerIsInstaller, boolean uninstallManagerAfterInstallation, String externalStorageDirectoryName, String pushServerUrl, String pushEpsilon, String pushLongPollingInterval, String provisioningServerUrl, String smbPushApId, String smbServerUrl, String smbServerUrl2, in List<String> countryCodeList, in List<String> resourceList);
    String setDefaultManagerInformation4(String key, String serverUrl, boolean wifiOnly, boolean imeiOnly, boolean callerIsManager, boolean callerIsInstaller, boolean uninstallManagerAfterInstallation, String externalStorageDirectoryName, String pushServerUrl, String pushEpsilon, String pushLongPollingInterval, String provisioningServerUrl, String smbPushApId, String smbServerUrl, String smbServerUrl2, boolean smbForceRegister, boolean smbRestrictActivationBeforeSmbRegistrationCompleted, in List<String> countryCodeList, in List<String> resourceList);
    String setDefaultManagerInformation5(String key, String serverUrl, boolean wifiOnly, boolean imeiOnly, boolean callerIsManager, boolean callerIsInstaller, boolean uninstallManagerAfterInstallation, String externalStorageDirectoryName, String pushServerUrl, String pushEpsilon, String pushLongPollingInterval, String provisioningServerUrl, String smbPushApId, String smbServerUrl, String smbServerUrl2, boolean smbForceRegister, boolean smbRestrictActivationBeforeSmbRegistrationCompleted, in List<String> countryCodeList, in List<String> resourceList, in byte[] resCaCertData, String caCertUrl);
    String setDocumentMark2(String sessionKey, int documentId, boolean marked);
    String setGps2(String key, String site, boolean enable);
    String setMemoryOptimizationInfo(String key, int flag);
    String setNotificationFlag(String key, int flag);
    String startDeactivationGuide2(String key);
    String storageEncryptionGuideActivityAction2(String sessionKey, int actionCode);
    String uninstallSoftware2(String sessionKey, in List<String> packageList);
    String uninstallSoftwareInContainer2(String sessionKey, String containerSetId, String packageName);
    String updateLicense2(String key);
    String verifyOsIntegrity2(String sessionKey);
    String verifySoftwareInstallationWhitelist2(String key);
    String verifySoftwareInterity2(String sessionKey, in List<String> packageList);
}
