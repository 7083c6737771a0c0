/*
 * Declares the callbacks through which MDM service events reach client code.
 * InternalSecurityServiceReceiver hands each intent carrying its broadcast action to
 * SecurityServiceReceiverAnalyzer, together with one implementation of this interface. Most events
 * have their own method. Activation failures and ignored OTCs also have a generic method that
 * takes an int reason, and the two constant groups below name the reason codes for those kinds.
 * Several events come in overloads with extra arguments, and SecurityServiceAdapter gives all of
 * them empty bodies.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.receiver;

import android.content.Intent;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.PolicySetDto;

import java.util.List;

/**
 * The interface is package-private, so code outside this package cannot implement it directly. It
 * can only extend the public SecurityServiceAdapter and pass that subclass to the public
 * InternalSecurityServiceReceiver constructor.
 */
interface ISecurityServiceListener {
	/**
	 * Activation failure reasons run from 0 to 8. Interface fields are implicitly public static
	 * final, so these modifiers change nothing.
	 */
	static final int ACTIVATION_FAILED_SINCE_VERSION_RECOGNITION = 0;
	static final int ACTIVATION_FAILED_SINCE_MONITOR_NOT_INSTALLED = 1;
	static final int ACTIVATION_FAILED_SINCE_NOT_EXIST_DEVICE_ON_SERVER = 2;
	static final int ACTIVATION_FAILED_SINCE_KEY_EXCHANGE = 3;
	static final int ACTIVATION_FAILED_SINCE_USER_INPUT_CANCELLED = 4;
	static final int ACTIVATION_FAILED_SINCE_ALREADY_ACTIVATION_REQUESTED = 5;
	static final int ACTIVATION_FAILED_SINCE_SMB_NOT_REGISTERED = 6;
	/**
	 * Codes 7 and 8 have no dedicated callback below, so onActivationFailed(int) is the only
	 * method that can report them.
	 */
	static final int ACTIVATION_FAILED_SINCE_UNEXPECTED_REASON = 7;
	static final int ACTIVATION_FAILED_SINCE_CERTIFICATE_NOT_VALID = 8;

	/**
	 * OTC ignore reasons start again at 0, so the same int means different things in the two
	 * groups. A reason can only be read together with the callback that carried it.
	 */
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
	
	void onClientSideOtcRequestFailed(String language, String otc);
	void onClientSideOtcRequestDeniedSinceDuplicateRequest(String language, String otc);
	void onClientSideOtcRequestDeniedSinceAuthenticationFailure(String language, String otc);
	void onClientSideOtcRequestQueued(String language, String otc);
	void onPolicySetEntered(String policySetId);
	void onPolicySetExited(String policySetId);
    
	void onOtcReceived(String language, String otc);
	void onOtcIgnoredSincePreviousOtcNotProcessed(String language, String otc);
	void onOtcIgnoredSinceNextKeyNotMatched(String language, String otc);
	void onOtcIgnoredSinceOtcTimeout(String language, String otc);
	void onOtcIgnoredSinceOtcDuplicated(String language, String otc);
	/**
	 * The four OTC_IGNORED_SINCE_* codes pair by name with the four onOtcIgnoredSince methods
	 * above.
	 */
	void onOtcIgnored(String language, String otc, int reason);
	void onOtcProcessed(String language, String otc, String result);
    void onCommStarted(String statusId, String statusDescription, String serverUri, long timestamp);
    /**
     * revokeRequested is passed as a String, while success and completed are booleans.
     */
    void onCommFinished(String statusId, String statusDescription, String revokeRequested, long timestamp, boolean success, boolean completed);
    
    
    void onApplyingPolicy(int step, int totalStep, int percentage, boolean start, boolean finish);
    void onCopyLogCompleted(String path, boolean success);
    
    void onRequestDefaultInformation();
	void onStartActivationGuideActivity(int dialogTimeout);
	void onStartPasswordGuideActivity(String quality, int minimumLength, boolean hasExpired, long expiredTimePasswordNotSet);
	void onStartStorageEncryptionGuideActivity(String storageEncryption);
	void onStartLockScreenGuideActivity(String lockscreenReason);
	void onStartDeviceLockResolveGuideActivity();
	
	void onStartDeviceNoticeActivity(int documentId);
	void onShowToast(String message, int length);

	void onSmbRegistered(boolean registered);

	/**
	 * Takes only the Intent, without the Context that BroadcastReceiver.onReceive receives.
	 */
	void onReceive(Intent intent);
	
	void onKnoxContainerStartCreate(String containerId, String aliasId);
	void onKnoxContainerStartRemove(String containerId, int knoxUserId, String aliasId);
	
	void onKnoxContainerCreated(String containerId, int knoxUserId, String aliasId, boolean success);
	void onKnoxContainerCreateCancelled(String containerId, int knoxUserId, String aliasId);
	void onKnoxContainerRemoved(String containerId, int knoxUserId, String aliasId, boolean success);
	void onKnoxContainerCreatePackageInstalled(String containerId, String aliasId, String packageName, boolean success, int totalPackageCount);
	void onKnoxContainerLocked(String containerId, int knoxUserId, String aliasId);
	void onKnoxContainerUnlocked(String containerId, int knoxUserId, String aliasId);
	
	void onStartKnoxContainerCreationGuideActivity();
	
	/**
	 * Overload of onSmbRegistered(boolean) that adds a detail code. The two are separate methods,
	 * so an implementation must handle each one to see both forms.
	 */
	void onSmbRegistered(boolean registered, int detailCode);
	
	void onForceStop(String packageName, String step, String result);
	
	/**
	 * Overload of the two-argument onShowToast that adds monitorCode, and it is handled separately
	 * from that form.
	 */
	void onShowToast(String message, int length, String monitorCode);
	void onCredentialPasswordGuideActivity();

	void onRegisterNotification(int notificationNo, String notificationId, String title, String content, int flags, int number, long timestamp, List<PolicySetDto> policySetList);
	/**
	 * Extends the eight-argument form with the file transfer direction, position and size. The
	 * position and size are longs.
	 */
	void onRegisterNotification(int notificationNo, String notificationId, String title, String content, int flags, int number, long timestamp, List<PolicySetDto> policySetList, int transferringFileDirection, long transferringFilePosition, long transferringFileSize);
	/**
	 * Takes only notificationNo, so that number is the only value that can link this call to an
	 * earlier onRegisterNotification.
	 */
	void onUnregisterNotification(int notificationNo);
	
	void onRootingDetected(String path, int event);

	void onUpgraded(int componentId, int fromVersion, int toVersion);
	
	
	void onNewPasswordSet();
	
	void onPasswordSufficient();
	void onPasswordNotSufficient();
	
	void onDeviceLocked();
	void onDeviceUnlocked();
	
	void onEsdkLicenseChanged(boolean success);
	void onKnoxLicenseChanged(boolean success, int errorCode, int resultType, int activationInitiator);
	
	

}
