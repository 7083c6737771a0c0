package com.lansabex.mobile.mdm.client.SecurityServiceLib.receiver;

import android.content.Intent;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.PolicySetDto;

import java.util.List;

interface ISecurityServiceListener {
	static final int ACTIVATION_FAILED_SINCE_VERSION_RECOGNITION = 0;
	static final int ACTIVATION_FAILED_SINCE_MONITOR_NOT_INSTALLED = 1;
	static final int ACTIVATION_FAILED_SINCE_NOT_EXIST_DEVICE_ON_SERVER = 2;
	static final int ACTIVATION_FAILED_SINCE_KEY_EXCHANGE = 3;
	static final int ACTIVATION_FAILED_SINCE_USER_INPUT_CANCELLED = 4;
	static final int ACTIVATION_FAILED_SINCE_ALREADY_ACTIVATION_REQUESTED = 5;
	static final int ACTIVATION_FAILED_SINCE_SMB_NOT_REGISTERED = 6;
	static final int ACTIVATION_FAILED_SINCE_UNEXPECTED_REASON = 7;
	static final int ACTIVATION_FAILED_SINCE_CERTIFICATE_NOT_VALID = 8;

	static final int OTC_IGNORED_SINCE_PREVIOUS_OTC_NOT_PROCESSED = 0;
	static final int OTC_IGNORED_SINCE_NEXT_KEY_NOT_MATCHED = 1;
	static final int OTC_IGNORED_SINCE_OTC_TIMEOUT = 2;
	static final int OTC_IGNORED_SINCE_OTC_DUPLICATED = 3;
	

	void onActivationFailedSinceVersionRecognition();
	void onActivationFailedSinceMonitorNotInstalled();
	void onActivationFailedSinceNotExistDeviceOnServer();
	void onActivationFailedSinceKeyExchange();
	void onActivationFailedSinceUserInputCancelled();
	void onActivationFailedSinceAlreadyActivationRequested();
	void onActivationFailedSinceSmbNotRegistered();
	void onActivationFailed(int reason);
	void onActivated();
	void onDeactivated();
	
	void onClientSideOtcRequestFailed(String dtmResponse, String requestBody);
	void onClientSideOtcRequestDeniedSinceDuplicateRequest(String dtmResponse, String requestBody);
	void onClientSideOtcRequestDeniedSinceAuthenticationFailure(String dtmResponse, String requestBody);
	void onClientSideOtcRequestQueued(String dtmResponse, String requestBody);
	void onPolicySetEntered(String uuid);
	void onPolicySetExited(String uuid);
    
	void onOtcReceived(String dtmResponse, String requestBody);
	void onOtcIgnoredSincePreviousOtcNotProcessed(String dtm, String requestBody);
	void onOtcIgnoredSinceNextKeyNotMatched(String dtm, String requestBody);
	void onOtcIgnoredSinceOtcTimeout(String dtm, String requestBody);
	void onOtcIgnoredSinceOtcDuplicated(String dtm, String requestBody);
	void onOtcIgnored(String dtm, String requestBody, int reason);
	void onOtcProcessed(String dtmResponse, String requestBody, String responseBody);
    void onCommStarted(String executerId, String processType, String processId, long queuingTime);
    void onCommFinished(String executerId, String processType, String processId, long queuingTime, boolean status, boolean viewInfoDevice);
    
    
    void onApplyingPolicy(int engineId, int resultId, int processType, boolean start, boolean success);
    void onCopyLogCompleted(String logFile, boolean success);
    
    void onRequestDefaultInformation();
	void onStartActivationGuideActivity(int serverSmbType);
	void onStartPasswordGuideActivity(String password, int pwLenth, boolean purged, long purgePeriod);
	void onStartStorageEncryptionGuideActivity(String encryption);
	void onStartLockScreenGuideActivity(String lockScreen);
	void onStartDeviceLockResolveGuideActivity();
	
	void onStartDeviceNoticeActivity(int resId);
	void onShowToast(String msg, int location);

	void onSmbRegistered(boolean registered);

	void onReceive(Intent mdmIntent);
	
	void onKnoxContainerStartCreate(String k, String v);
	void onKnoxContainerStartRemove(String k, int k1, String v);
	
	void onKnoxContainerCreated(String packageName, int uid, String password, boolean result);
	void onKnoxContainerCreateCancelled(String k, int k1, String v);
	void onKnoxContainerRemoved(String k, int k1, String v, boolean k2);
	void onKnoxContainerCreatePackageInstalled(String packageName, String deviceList, String filename, boolean result, int progress);
	void onKnoxContainerLocked(String type, int reason, String message);
	void onKnoxContainerUnlocked(String type, int reason, String message);
	
	void onStartKnoxContainerCreationGuideActivity();
	
	void onSmbRegistered(boolean registered, int serverSmbType);
	
	void onForceStop(String packageName, String step, String result);
	
	void onShowToast(String msg, int location, String id);
	void onCredentialPasswordGuideActivity();

	void onRegisterNotification(int alarmTime, String tickerTitle, String title, String iconResId, int type, int serviceId, long activityId, List<PolicySetDto> policySetDtoList);
	void onRegisterNotification(int alarmTime, String tickerTitle, String title, String iconResId, int type, int serviceId, long activityId, List<PolicySetDto> policySetDtoList, int taskId, long fileId, long hash);
	void onUnregisterNotification(int resultId);
	
	void onRootingDetected(String reason, int fromId);

	void onUpgraded(int type, int fromVersion, int toVersion);
	
	
	void onNewPasswordSet();
	
	void onPasswordSufficient();
	void onPasswordNotSufficient();
	
	void onDeviceLocked();
	void onDeviceUnlocked();
	
	void onEsdkLicenseChanged(boolean success);
	void onKnoxLicenseChanged(boolean success, int errorCode, int ordinal, int resultId);
	
	

}
