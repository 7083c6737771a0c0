/*
 * Gives every listener callback an empty body, so a client can subclass it, override just the
 * events it needs, and pass the subclass to InternalSecurityServiceReceiver. Any event whose
 * method is not overridden is silently dropped. The class is public while ISecurityServiceListener
 * is package-private, which makes it the way for code in other packages to supply a listener.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.receiver;

import android.content.Intent;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.PolicySetDto;

import java.util.List;

/**
 * Declared abstract although it has no abstract methods, so it cannot be instantiated itself and
 * must be subclassed, even if only by an empty anonymous class.
 */
public abstract class SecurityServiceAdapter implements ISecurityServiceListener {
    @Override
	public void onActivationFailedSinceVersionRecognition() {
	}
    
    @Override
	public void onActivationFailedSinceMonitorNotInstalled() {
	}
    
    @Override
	public void onActivationFailedSinceNotExistDeviceOnServer() {
	}
    
    @Override
	public void onActivationFailedSinceKeyExchange() {
	}
    
    @Override
	public void onActivationFailedSinceUserInputCancelled() {
	}
    
    @Override
	public void onActivationFailedSinceAlreadyActivationRequested() {
	}
    
    /**
     * The only callback able to report reason codes 7 and 8, which lack dedicated methods. A
     * subclass that overrides only the dedicated methods never sees those failures.
     */
    @Override
	public void onActivationFailed(int reason) {
	}
    
    @Override
	public void onActivated() {
	}
    
    @Override
	public void onDeactivated() {
	}
    
    @Override
	public void onClientSideOtcRequestFailed(String language, String otc) {
	}
    
    @Override
	public void onClientSideOtcRequestDeniedSinceDuplicateRequest(String language, String otc) {
	}
    
    @Override
	public void onClientSideOtcRequestDeniedSinceAuthenticationFailure(String language, String otc) {
	}
    
    @Override
	public void onClientSideOtcRequestQueued(String language, String otc) {
	}
    
    @Override
	public void onPolicySetEntered(String policySetId) {
	}
    
    @Override
	public void onPolicySetExited(String policySetId) {
	}
    
    @Override
	public void onOtcReceived(String language, String otc) {
	}
    
    @Override
    public void onOtcIgnoredSincePreviousOtcNotProcessed(String language, String otc) {
    }
    
    @Override
    public void onOtcIgnoredSinceNextKeyNotMatched(String language, String otc) {
    }
    
    @Override
    public void onOtcIgnoredSinceOtcTimeout(String language, String otc) {
    }
    
    @Override
    public void onOtcIgnoredSinceOtcDuplicated(String language, String otc) {
    }
    
    /**
     * reason uses the OTC_IGNORED_SINCE_* numbering, which reuses 0 to 3 from the activation
     * codes, so it must not be compared against ACTIVATION_FAILED_SINCE_* values.
     */
    @Override
	public void onOtcIgnored(String language, String otc, int reason) {
	}

    @Override
	public void onOtcProcessed(String language, String otc, String result) {
	}

    @Override
	public void onCommStarted(String statusId, String statusDescription, String serverUri, long timestamp) {
	}

    @Override
	public void onCommFinished(String statusId, String statusDescription, String revokeRequested, long timestamp, boolean success, boolean completed) {
    }

    @Override
    public void onApplyingPolicy(int step, int totalStep, int percentage, boolean start, boolean finish) {
	}

    @Override
    public void onCopyLogCompleted(String path, boolean success) {
    }

    @Override
    public void onRequestDefaultInformation() {
	}

    @Override
	public void onStartActivationGuideActivity(int dialogTimeout) {
	}

    @Override
	public void onStartPasswordGuideActivity(String quality,
			int minimumLength, boolean hasExpired, long expiredTimePasswordNotSet) {
	}

    @Override
	public void onStartStorageEncryptionGuideActivity(String storageEncryption) {
	}

    @Override
	public void onStartLockScreenGuideActivity(String lockscreenReason) {
	}

    @Override
	public void onStartDeviceLockResolveGuideActivity() {
	}

    @Override
	public void onStartDeviceNoticeActivity(int documentId) {
	}

    /**
     * Overriding this two-argument form does not cover the three-argument onShowToast further
     * down, which also defaults to doing nothing.
     */
    @Override
	public void onShowToast(String message, int length) {
	}

    /**
     * This is separate from onSmbRegistered(boolean, int), so a subclass must override both to see
     * every registration result.
     */
    @Override
	public void onSmbRegistered(boolean registered) {
	}

    @Override
	public void onActivationFailedSinceSmbNotRegistered() {
	}

    /**
     * Shares its name with BroadcastReceiver.onReceive but is not that method, because this class
     * is not a receiver. The override gets no Context, so any Context needed here must be held by
     * the subclass.
     */
    @Override
    public void onReceive(Intent intent) {
	}
	
    
    @Override
	public void onKnoxContainerStartCreate(String containerId, String aliasId) {
	}

    @Override
	public void onKnoxContainerStartRemove(String containerId, int knoxUserId, String aliasId) {
	}

    @Override
	public void onKnoxContainerCreated(String containerId, int knoxUserId, String aliasId, boolean success) {
	}

    @Override
	public void onKnoxContainerCreateCancelled(String containerId, int knoxUserId, String aliasId) {
	}

    @Override
	public void onKnoxContainerRemoved(String containerId, int knoxUserId, String aliasId, boolean success) {
	}

    @Override
	public void onKnoxContainerCreatePackageInstalled(String containerId, String aliasId, String packageName, boolean success, int totalPackageCount) {
	}

    @Override
	public void onKnoxContainerLocked(String containerId, int knoxUserId, String aliasId) {
	}

    @Override
	public void onKnoxContainerUnlocked(String containerId, int knoxUserId, String aliasId) {
	}

	
	@Override
	public void onStartKnoxContainerCreationGuideActivity() {
	}

	
	@Override
	public void onSmbRegistered(boolean registered, int detailCode) {
	}
	
	@Override
	public void onForceStop(String packageName, String step, String result) {
	}
	
	@Override
	public void onShowToast(String message, int length, String monitorCode) {
	}

	@Override
	public void onCredentialPasswordGuideActivity() {
	}
	

	@Override
	public void onRegisterNotification(int notificationNo, String notificationId, String title, String content, int flags, int number, long timestamp, List<PolicySetDto> policySetList) {
	}

	/**
	 * Overload that carries transfer progress. Overriding only the eight-argument form leaves this
	 * one empty.
	 */
	@Override
	public void onRegisterNotification(int notificationNo, String notificationId, String title, String content, int flags, int number, long timestamp, List<PolicySetDto> policySetList, 
			int transferringFileDirection, long transferringFilePosition, long transferringFileSize) {
	}

	/**
	 * notificationNo is the only value shared with both onRegisterNotification forms.
	 */
	@Override
	public void onUnregisterNotification(int notificationNo) {
	}

	@Override
	public void onRootingDetected(String path, int event) {
	}

	@Override
	public void onUpgraded(int componentId, int fromVersion, int toVersion) {
	}

	@Override
	public void onNewPasswordSet() {
	}

	@Override
	public void onPasswordSufficient() {
	}

	@Override
	public void onPasswordNotSufficient() {
	}

	@Override
	public void onDeviceLocked() {
	}

	@Override
	public void onDeviceUnlocked() {
	}
	
	@Override
	public void onEsdkLicenseChanged(boolean success) {
	}

	/**
	 * The default ignores the outcome. success, errorCode, resultType and activationInitiator
	 * arrive as separate values and have to be read together.
	 */
	@Override
	public void onKnoxLicenseChanged(boolean success, int errorCode, int resultType, int activationInitiator) {
	}

	
}
