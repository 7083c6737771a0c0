package com.lansabex.mobile.mdm.client.SecurityServiceLib.receiver;

import android.content.Intent;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.PolicySetDto;

import java.util.List;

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
	public void onClientSideOtcRequestFailed(String pushType, String pkString) {
	}
    
    @Override
	public void onClientSideOtcRequestDeniedSinceDuplicateRequest(String pushType, String pkString) {
	}
    
    @Override
	public void onClientSideOtcRequestDeniedSinceAuthenticationFailure(String pushType, String pkString) {
	}
    
    @Override
	public void onClientSideOtcRequestQueued(String pushType, String pkString) {
	}
    
    @Override
	public void onPolicySetEntered(String pkString) {
	}
    
    @Override
	public void onPolicySetExited(String pkString) {
	}
    
    @Override
	public void onOtcReceived(String mcString, String pkString) {
	}
    
    @Override
    public void onOtcIgnoredSincePreviousOtcNotProcessed(String mcString, String pkString) {
    }
    
    @Override
    public void onOtcIgnoredSinceNextKeyNotMatched(String mcString, String pkString) {
    }
    
    @Override
    public void onOtcIgnoredSinceOtcTimeout(String mcString, String pkString) {
    }
    
    @Override
    public void onOtcIgnoredSinceOtcDuplicated(String mcString, String pkString) {
    }
    
    @Override
	public void onOtcIgnored(String mcString, String pkString, int ignoredReason) {
	}

    @Override
	public void onOtcProcessed(String notificationTitle, String notificationContent, String pkString) {
	}

    @Override
	public void onCommStarted(String pushLength, String pushType, String pushMessage, long startTime) {
	}

    @Override
	public void onCommFinished(String pushLength, String pushType, String pushMessage, long startTime, boolean result, boolean notified) {
    }

    @Override
    public void onApplyingPolicy(int engineId, int resultId, int processType, boolean processNumber, boolean success) {
	}

    @Override
    public void onCopyLogCompleted(String fileName, boolean result) {
    }

    @Override
    public void onRequestDefaultInformation() {
	}

    @Override
	public void onStartActivationGuideActivity(int serverSmbType) {
	}

    @Override
	public void onStartPasswordGuideActivity(String mdmPolicyType,
			int minimumLength, boolean purged, long purgePeriod) {
	}

    @Override
	public void onStartStorageEncryptionGuideActivity(String isEncrypted) {
	}

    @Override
	public void onStartLockScreenGuideActivity(String isLockScreen) {
	}

    @Override
	public void onStartDeviceLockResolveGuideActivity() {
	}

    @Override
	public void onStartDeviceNoticeActivity(int policyNo) {
	}

    @Override
	public void onShowToast(String msg, int resultId) {
	}

    @Override
	public void onSmbRegistered(boolean result) {
	}

    @Override
	public void onActivationFailedSinceSmbNotRegistered() {
	}

    @Override
    public void onReceive(Intent MDMIntent) {
	}
	
    
    @Override
	public void onKnoxContainerStartCreate(String serverId, String aliasId) {
	}

    @Override
	public void onKnoxContainerStartRemove(String serverId, int clientId, String aliasId) {
	}

    @Override
	public void onKnoxContainerCreated(String packageName, int uid, String password, boolean result) {
	}

    @Override
	public void onKnoxContainerCreateCancelled(String serverId, int clientId, String aliasId) {
	}

    @Override
	public void onKnoxContainerRemoved(String serverId, int clientId, String aliasId, boolean status) {
	}

    @Override
	public void onKnoxContainerCreatePackageInstalled(String packageName, String deviceList, String filename, boolean result, int progress) {
	}

    @Override
	public void onKnoxContainerLocked(String type, int reason, String message) {
	}

    @Override
	public void onKnoxContainerUnlocked(String type, int reason, String message) {
	}

	
	@Override
	public void onStartKnoxContainerCreationGuideActivity() {
	}

	
	@Override
	public void onSmbRegistered(boolean registered, int serverSmbType) {
	}
	
	@Override
	public void onForceStop(String packageName, String step, String result) {
	}
	
	@Override
	public void onShowToast(String msg, int resultId, String monitorCode) {
	}

	@Override
	public void onCredentialPasswordGuideActivity() {
	}
	

	@Override
	public void onRegisterNotification(int notificationDelayTime, String tickerText, String subject, String iconResId, int badgeCount, int notificationId, long mailId, List<PolicySetDto> policySetList) {
	}

	@Override
	public void onRegisterNotification(int notificationDelayTime, String tickerText, String subject, String iconResId, int badgeCount, int notificationId, long mailId, List<PolicySetDto> policySetList, 
			int transferringFileDirection, long transferringFilePosition, long transferringFileSize) {
	}

	@Override
	public void onUnregisterNotification(int notificationId) {
	}

	@Override
	public void onRootingDetected(String packageName, int type) {
	}

	@Override
	public void onUpgraded(int prevVersionCode, int type, int newVersionCode) {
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

	@Override
	public void onKnoxLicenseChanged(boolean success, int errorCode, int type, int serviceId) {
	}

	
}
