/*
 * Turns an Intent broadcast by the security service into calls on an ISecurityServiceListener. The
 * single static analyze method reads the "Action" string extra and runs the first if/else branch
 * whose literal matches it. That branch pulls the action's extras using fixed keys and defaults
 * and passes them to the matching callback. Several actions fire two callbacks in a set order, a
 * specific or shorter one first and then a generic or longer overload, so a listener may see both.
 * No state is kept between calls, and each call that completes ends by passing the raw intent to
 * onReceive.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.receiver;

import android.content.Intent;
import android.text.TextUtils;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.PolicySetDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.ConvertUtils;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.JSONUtils;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 보안 서비스이 서비스 이벤트를 사용자 등록 서비스 수신자 콜백으로 다시 전달한다.
 */
public class SecurityServiceReceiverAnalyzer {
	/**
	 * 이벤트 데이천 분석한다				
	 * @param intent	이벤트 데이터
	 * @param listener	이벤트 처리 콜백
	 */
	public static void analyze(Intent intent, ISecurityServiceListener listener)
	{
		// Both arguments must be non-null: a null intent throws NullPointerException here, and a
		// null listener throws at the first callback or at onReceive. Each literal is on the left
		// of equals, so a missing or null Action matches no branch and only onReceive runs.
		String action = intent.getStringExtra("Action");
		
		// Actions are matched by exact, case-sensitive string equality, and at most one branch
		// runs per call.
		if ("OtcReceived".equals(action)) {
			// The OTC actions share one extras layout: "Code" is passed as the first argument and
			// "Value" as the OTC. Either is null when absent, because getStringExtra has no
			// default.
			String language = intent.getStringExtra("Code");
			String otc = intent.getStringExtra("Value");
			listener.onOtcReceived(language, otc);
		} else if ("OtcProcessed".equals(action)) {
			String language = intent.getStringExtra("Code");
			String otc = intent.getStringExtra("Value");
			// "Status" arrives as a string and is passed to the listener without conversion.
			String result = intent.getStringExtra("Status");
			listener.onOtcProcessed(language, otc, result);
		} else if ("CommStarted".equals(action)) {
			String statusId = intent.getStringExtra("Stage");
			String statusDescription = intent.getStringExtra("Code");
			String serverUri = intent.getStringExtra("Value");
			// A missing Timestamp becomes 0 rather than failing, so listeners cannot tell an
			// absent timestamp from zero.
			long timestamp = intent.getLongExtra("Timestamp", 0);
			listener.onCommStarted(statusId, statusDescription, serverUri, timestamp);
		} else if ("CommFinished".equals(action)) {
			String statusId = intent.getStringExtra("Stage");
			String statusDescription = intent.getStringExtra("Code");
			// Here the "Value" extra is passed as revokeRequested and "HasNext" as completed. Both
			// booleans below default to false when the extra is absent.
			String revokeRequested = intent.getStringExtra("Value");
			long timestamp = intent.getLongExtra("Timestamp", 0);
			boolean success = intent.getBooleanExtra("Result", false);
			boolean completed = intent.getBooleanExtra("HasNext", false);
			listener.onCommFinished(statusId, statusDescription, revokeRequested, timestamp, success, completed);
		} else if ("Activated".equals(action)) {
			listener.onActivated();
		} else if ("Deactivated".equals(action)) {
			listener.onDeactivated();
		} else if ("CopyLogCompleted".equals(action)) {
			String path = intent.getStringExtra("FileName");
			// Unlike the Knox branches, "Status" is read here as a real boolean. If the sender
			// stores it under another type, Bundle falls back to the default false.
			boolean success = intent.getBooleanExtra("Status", false);
			listener.onCopyLogCompleted(path, success);
		} else if ("ActivationFailedSinceVersionRecognition".equals(action)) {
			// Each specific activation failure calls its dedicated callback first and then the
			// generic onActivationFailed with its ACTIVATION_FAILED_SINCE_* code.
			listener.onActivationFailedSinceVersionRecognition();
			listener.onActivationFailed(ISecurityServiceListener.ACTIVATION_FAILED_SINCE_VERSION_RECOGNITION);
		} else if ("ActivationFailedSinceMonitorNotInstalled".equals(action)) {
			listener.onActivationFailedSinceMonitorNotInstalled();
			listener.onActivationFailed(ISecurityServiceListener.ACTIVATION_FAILED_SINCE_MONITOR_NOT_INSTALLED);
		} else if ("ActivationFailedSinceNotExistDeviceOnServer".equals(action)) {
			listener.onActivationFailedSinceNotExistDeviceOnServer();
			listener.onActivationFailed(ISecurityServiceListener.ACTIVATION_FAILED_SINCE_NOT_EXIST_DEVICE_ON_SERVER);
		} else if ("ActivationFailedSinceKeyExchange".equals(action)) {
			listener.onActivationFailedSinceKeyExchange();
			listener.onActivationFailed(ISecurityServiceListener.ACTIVATION_FAILED_SINCE_KEY_EXCHANGE);
		} else if ("ActivationFailedSinceUserInputCancelled".equals(action)) {
			listener.onActivationFailedSinceUserInputCancelled();
			listener.onActivationFailed(ISecurityServiceListener.ACTIVATION_FAILED_SINCE_USER_INPUT_CANCELLED);
		} else if("ActivationFailedSinceAlreadyActivationRequested".equals(action)) {
			listener.onActivationFailedSinceAlreadyActivationRequested();
			listener.onActivationFailed(ISecurityServiceListener.ACTIVATION_FAILED_SINCE_ALREADY_ACTIVATION_REQUESTED);
		} else if ("ActivationFailedSinceSmbNotRegistered".equals(action)) {
			listener.onActivationFailedSinceSmbNotRegistered();
			listener.onActivationFailed(ISecurityServiceListener.ACTIVATION_FAILED_SINCE_SMB_NOT_REGISTERED);
		} else if ("ActivationFailedSinceCertificateNotValid".equals(action)) {
			// An invalid certificate has no dedicated callback and reaches listeners only through
			// the generic code.
			listener.onActivationFailed(ISecurityServiceListener.ACTIVATION_FAILED_SINCE_CERTIFICATE_NOT_VALID);
		} else if ("ActivationFailed".equals(action)) {
			// The bare ActivationFailed action maps to the unexpected-reason code and has no
			// dedicated callback.
			listener.onActivationFailed(ISecurityServiceListener.ACTIVATION_FAILED_SINCE_UNEXPECTED_REASON);
		} else if ("ClientSideOtcRequestFailed".equals(action)) {
			String language = intent.getStringExtra("Code");
			String otc = intent.getStringExtra("Value");
			listener.onClientSideOtcRequestFailed(language, otc);
		} else if ("ClientSideOtcRequestDeniedSinceDuplicateRequest".equals(action)) {
			String language = intent.getStringExtra("Code");
			String otc = intent.getStringExtra("Value");
			listener.onClientSideOtcRequestDeniedSinceDuplicateRequest(language, otc);
		} else if ("ClientSideOtcRequestDeniedSinceAuthenticationFailure".equals(action)) {
			String language = intent.getStringExtra("Code");
			String otc = intent.getStringExtra("Value");
			listener.onClientSideOtcRequestDeniedSinceAuthenticationFailure(language, otc);
		} else if ("ClientSideOtcRequestQueued".equals(action)) {
			String language = intent.getStringExtra("Code");
			String otc = intent.getStringExtra("Value");
			listener.onClientSideOtcRequestQueued(language, otc);
		} else if ("PolicySetEntered".equals(action)) {
			// The policy set id is passed as is and is null when the extra is missing.
			String policySetId = intent.getStringExtra("PolicySetId");
			listener.onPolicySetEntered(policySetId);
		} else if ("PolicySetExited".equals(action)) {
			String policySetId = intent.getStringExtra("PolicySetId");
			listener.onPolicySetExited(policySetId);
		} else if ("OtcIgnoredSinceOtcTimeout".equals(action)) {
			String language = intent.getStringExtra("Code");
			String otc = intent.getStringExtra("Value");
			listener.onOtcIgnoredSinceOtcTimeout(language, otc);
			// The OTC-ignored actions follow the same pattern: a specific callback, then
			// onOtcIgnored with its OTC_IGNORED_SINCE_* reason code.
			listener.onOtcIgnored(language, otc, ISecurityServiceListener.OTC_IGNORED_SINCE_OTC_TIMEOUT);
		} else if ("OtcIgnoredSincePreviousOtcNotProcessed".equals(action)) {
			String language = intent.getStringExtra("Code");
			String otc = intent.getStringExtra("Value");
			listener.onOtcIgnoredSincePreviousOtcNotProcessed(language, otc);
			listener.onOtcIgnored(language, otc, ISecurityServiceListener.OTC_IGNORED_SINCE_PREVIOUS_OTC_NOT_PROCESSED);
		} else if ("OtcIgnoredSinceNextKeyNotMatched".equals(action)) {
			String language = intent.getStringExtra("Code");
			String otc = intent.getStringExtra("Value");
			listener.onOtcIgnoredSinceNextKeyNotMatched(language, otc);
			listener.onOtcIgnored(language, otc, ISecurityServiceListener.OTC_IGNORED_SINCE_NEXT_KEY_NOT_MATCHED);
		} else if ("OtcIgnoredSinceOtcDuplicated".equals(action)) {
			String language = intent.getStringExtra("Code");
			String otc = intent.getStringExtra("Value");
			listener.onOtcIgnoredSinceOtcDuplicated(language, otc);
			listener.onOtcIgnored(language, otc, ISecurityServiceListener.OTC_IGNORED_SINCE_OTC_DUPLICATED);
		} else if ("ApplyingPolicy".equals(action)) {
			// Missing step, total and percentage values all default to 0, so a sender that omits
			// them reports 0 of 0 at 0 percent.
			int step = intent.getIntExtra("Step", 0);
			int totalStep = intent.getIntExtra("TotalStep", 0);
			int percentage = intent.getIntExtra("Percentage", 0);
			String state = intent.getStringExtra("Flag");
			// Worked cases: Flag "Start" gives start=true and finish=false, and "Finish" gives the
			// reverse. Any other value, or no Flag at all, gives false for both.
			boolean start = "Start".equals(state);
			boolean finish = "Finish".equals(state);
			listener.onApplyingPolicy(step, totalStep, percentage, start, finish);
		} else if ("DefaultInformation".equals(action)) {
			listener.onRequestDefaultInformation();
		} else if ("StartActivationGuideActivity".equals(action)) {
			// When the extra is absent the listener receives -1.
			int dialogTimeout = intent.getIntExtra("DialogTimeout", -1);
			listener.onStartActivationGuideActivity(dialogTimeout);
		} else if ("StartPasswordGuideActivity".equals(action)) {
			String quality = intent.getStringExtra("Quality");
			int minimumLength = intent.getIntExtra("MinimumLength", -1);
			// IsExpired arrives as a string and is turned into a boolean by
			// ConvertUtils.strtobool. MinimumLength and ExpiredTimePasswordNotSet fall back to -1
			// when missing.
			boolean hasExpired = ConvertUtils.strtobool(intent.getStringExtra("IsExpired"));
			long expiredTimePasswordNotSet = intent.getLongExtra("ExpiredTimePasswordNotSet", -1);
			listener.onStartPasswordGuideActivity(quality, minimumLength, hasExpired, expiredTimePasswordNotSet);
		} else if ("StorageEncryptionGuideActivity".equals(action)) {
			// The storage encryption and lock reason values are passed on as raw strings, null
			// when absent.
			String storageEncryption = intent.getStringExtra("StorageEncryption");
			listener.onStartStorageEncryptionGuideActivity(storageEncryption);
		} else if ("LockScreenGuideActivity".equals(action)) {
			String lockscreenReason = intent.getStringExtra("DeviceLockReason");
			listener.onStartLockScreenGuideActivity(lockscreenReason);
		} else if ("DeviceLockResolveGuideActivity".equals(action)) {
			listener.onStartDeviceLockResolveGuideActivity();
		} else if ("NoticeActivity".equals(action)) {
			// The listener receives -1 when DocumentId is missing.
			int documentId = intent.getIntExtra("DocumentId", -1);
			listener.onStartDeviceNoticeActivity(documentId);
		} else if ("ShowToast".equals(action)) {
			String message = intent.getStringExtra("Message");
			// Length defaults to 1 when absent. Both onShowToast overloads are then called, the
			// two-argument one first, so a listener that implements both receives the same message
			// twice.
			int length = intent.getIntExtra("Length", 1);
			String monitorCode = intent.getStringExtra("MonitorCode");
			listener.onShowToast(message, length);
			listener.onShowToast(message, length, monitorCode);
		} else if ("SmbRegistered".equals(action)) {
			String registered = intent.getStringExtra("SmbRegistered");
			// SmbDetailCode defaults to 0. The "SmbRegistered" string is converted separately for
			// each overload, and the one-argument overload is called first.
			int detailCode = intent.getIntExtra("SmbDetailCode", 0);
			listener.onSmbRegistered(ConvertUtils.strtobool(registered));
			listener.onSmbRegistered(ConvertUtils.strtobool(registered), detailCode);
		} else if ("KnoxContainerStartCreate".equals(action)) {
			// The Knox branches read the container id from "ServerId" and its alias from "AliasId".
			// The Knox user id is the container id string of "ServerId" read as a number.
			String containerId = intent.getStringExtra("ServerId");
			String aliasId = intent.getStringExtra("AliasId");
			listener.onKnoxContainerStartCreate(containerId, aliasId);
		} else if ("KnoxContainerStartRemove".equals(action)) {
			String containerId = intent.getStringExtra("ServerId");
			// The start-create and package-installed branches skip this conversion and so pass no
			// Knox user id.
			int knoxUserId = ConvertUtils.strtoint(containerId);
			String aliasId = intent.getStringExtra("AliasId");
			listener.onKnoxContainerStartRemove(containerId, knoxUserId, aliasId);
		} else if ("KnoxContainerCreated".equals(action)) {
			String containerId = intent.getStringExtra("ServerId");
			int knoxUserId = ConvertUtils.strtoint(containerId);
			String aliasId = intent.getStringExtra("AliasId");
			// "Status" is a string here and goes through ConvertUtils.strtobool, not
			// getBooleanExtra.
			boolean isSuccess = ConvertUtils.strtobool(intent.getStringExtra("Status"));
			listener.onKnoxContainerCreated(containerId, knoxUserId, aliasId, isSuccess);
		} else if ("KnoxContainerCreateCancelled".equals(action)) {
			String containerId = intent.getStringExtra("ServerId");
			int knoxUserId = ConvertUtils.strtoint(containerId);
			String aliasId = intent.getStringExtra("AliasId");
			listener.onKnoxContainerCreateCancelled(containerId, knoxUserId, aliasId);
		} else if ("KnoxContainerRemoved".equals(action)) {
			String containerId = intent.getStringExtra("ServerId");
			int knoxUserId = ConvertUtils.strtoint(containerId);
			String aliasId = intent.getStringExtra("AliasId");
			boolean isSuccess = ConvertUtils.strtobool(intent.getStringExtra("Status"));
			listener.onKnoxContainerRemoved(containerId, knoxUserId, aliasId, isSuccess);
		} else if ("KnoxContainerCreatePackageInstalled".equals(action)) {
			String containerId = intent.getStringExtra("ServerId");
			String aliasId = intent.getStringExtra("AliasId");
			String packageName = intent.getStringExtra("PackageName");
			boolean success = ConvertUtils.strtobool(intent.getStringExtra("Status"));
			// TotalPackageCount defaults to 0 when the extra is missing.
			int totalPackageCount = intent.getIntExtra("TotalPackageCount", 0);
			listener.onKnoxContainerCreatePackageInstalled(containerId, aliasId, packageName, success, totalPackageCount);
		} else if ("KnoxContainerLocked".equals(action)) {
			String containerId = intent.getStringExtra("ServerId");
			int knoxUserId = ConvertUtils.strtoint(containerId);
			String aliasId = intent.getStringExtra("AliasId");
			listener.onKnoxContainerLocked(containerId, knoxUserId, aliasId);
		} else if ("KnoxContainerUnlocked".equals(action)) {
			String containerId = intent.getStringExtra("ServerId");
			int knoxUserId = ConvertUtils.strtoint(containerId);
			String aliasId = intent.getStringExtra("AliasId");
			listener.onKnoxContainerUnlocked(containerId, knoxUserId, aliasId);
		} else if ("StartKnoxContainerCreationGuideActivity".equals(action)) {
			listener.onStartKnoxContainerCreationGuideActivity();
		} else if ("ForceStop".equals(action)) {
			String packageName = intent.getStringExtra("PackageName");
			// The step and result values are read from the "Step" and "Result" keys as strings,
			// with no conversion.
			String step = intent.getStringExtra("Step");
			String result = intent.getStringExtra("Result");
			listener.onForceStop(packageName, step, result);
		} else if("CredentialPasswordGuideActivity".equals(action)) {
			listener.onCredentialPasswordGuideActivity();
		} else if ("RegisterNotification".equals(action)) {
			// When missing, No defaults to -1, while Flags, Number and Timestamp default to 0.
			int notificationNo = intent.getIntExtra("No", -1);
			String notificationId = intent.getStringExtra("Id");
			String title = intent.getStringExtra("Title");
			String content = intent.getStringExtra("Content");
			int flags = intent.getIntExtra("Flags", 0);
			int number = intent.getIntExtra("Number", 0);
			long timestamp = intent.getLongExtra("Timestamp", 0);

			// The three transfer values default to 0 and are passed only to the longer
			// onRegisterNotification overload.
			int transferringFileDirection = intent.getIntExtra("TransferringFileDirection", 0);
			long transferringFilePosition = intent.getLongExtra("TransferringFilePosition", 0);
			long transferringFileSize = intent.getLongExtra("TransferringFileSize", 0);
			
			//	policy set
			List<PolicySetDto> policySetIdList = null;
			// policySetIdList stays null unless the extra holds a non-empty JSON array.
			try {
				String policySet = intent.getStringExtra("PolicySetIdList");
				// TextUtils.isEmpty treats null and "" alike, so an absent or empty extra leaves
				// the list null rather than empty.
				if (!TextUtils.isEmpty(policySet)) {
					JSONArray arrPolicySet = new JSONArray(policySet);
					// An empty JSON array such as "[]" also leaves policySetIdList null.
					if (arrPolicySet != null && arrPolicySet.length() > 0) { 
						policySetIdList = new ArrayList<PolicySetDto>();
						for (int i = 0; i < arrPolicySet.length(); i++) {
							// Each element is read as an object with SiteId, PolicySetId,
							// Priority, Active and Gate. Priority is read as an int, and Active
							// and Gate are read as strings and converted with
							// ConvertUtils.strtobool. Example:
							// [{"SiteId":"s1","PolicySetId":"p1","Priority":2,"Active":"true","Gate":"false"}]
							// yields one PolicySetDto built from "s1", "p1", 2 and the two
							// converted strings.
							JSONObject objPolicySet = JSONUtils.getJSONObject(arrPolicySet, i);
							policySetIdList.add(
									new PolicySetDto(
											JSONUtils.getString(objPolicySet, "SiteId"), 
											JSONUtils.getString(objPolicySet, "PolicySetId"),
											JSONUtils.getInt(objPolicySet, "Priority"),
											ConvertUtils.strtobool(JSONUtils.getString(objPolicySet, "Active")),
											ConvertUtils.strtobool(JSONUtils.getString(objPolicySet, "Gate"))
											)
									);
						}
					}
				}
			} catch (Throwable e) {
				// Any Throwable, including invalid JSON text rejected by the JSONArray
				// constructor, is logged and swallowed, so the notification callbacks still run.
				// If the failure comes after the list is created, the list keeps the entries added
				// before it and is passed on as is.
				LogUtils.error(null, e);
			}
			// Both overloads receive the same list instance, the shorter one first; the longer one
			// adds the transfer fields.
			listener.onRegisterNotification(notificationNo, notificationId, title, content, flags, number, timestamp, policySetIdList);
			listener.onRegisterNotification(notificationNo, notificationId, title, content, flags, number, timestamp, policySetIdList, transferringFileDirection, transferringFilePosition, transferringFileSize);
		} else if ("UnregisterNotification".equals(action)) {
			int notificationNo = intent.getIntExtra("No", -1);
			// The listener receives -1 when No is missing.
			listener.onUnregisterNotification(notificationNo);
		} else if ("RootDetected".equals(action)) {
			String path = intent.getStringExtra("FileObserverPath");
			// The listener receives -1 when FileObserverEvent is missing; the path is null in that
			// case.
			int event = intent.getIntExtra("FileObserverEvent", -1);
			listener.onRootingDetected(path, event);
		} else if ("Ungraded".equals(action)) {
			// The component id and both version codes default to 0 when missing.
			int componentId = intent.getIntExtra("Component", 0);
			int fromVersion = intent.getIntExtra("PrevVersionCode", 0);
			int toVersion = intent.getIntExtra("NewVersionCode", 0);
			listener.onUpgraded(componentId, fromVersion, toVersion);
		} else if ("NewPasswordSet".equals(action)) {
			listener.onNewPasswordSet();
		} else if ("PasswordSufficient".equals(action)) {
			listener.onPasswordSufficient();
		} else if ("PasswordNotSufficient".equals(action)) {
			listener.onPasswordNotSufficient();
		} else if ("DeviceLocked".equals(action)) {
			listener.onDeviceLocked();
		} else if ("DeviceUnlocked".equals(action)) {
			listener.onDeviceUnlocked();
		} else if ("ESdkLicenseChanged".equals(action)) {
			// Success arrives as a string and is converted with ConvertUtils.strtobool.
			boolean success = ConvertUtils.strtobool(intent.getStringExtra("Success"));
			listener.onEsdkLicenseChanged(success);
		} else if ("KnoxLicenseChanged".equals(action)) {
			boolean success = ConvertUtils.strtobool(intent.getStringExtra("Success"));
			// ErrorCode, ResultType and ActivationInitiator each default to 0.
			int errorCode = intent.getIntExtra("ErrorCode", 0);
			int resultType = intent.getIntExtra("ResultType", 0);
			int activationInitiator = intent.getIntExtra("ActivationInitiator", 0);
			listener.onKnoxLicenseChanged(success, errorCode, resultType, activationInitiator);
		} else if ("ActivationFailedSinceCertificateNotValid".equals(action)) {
			listener.onActivationFailed(ISecurityServiceListener.ACTIVATION_FAILED_SINCE_CERTIFICATE_NOT_VALID);
		}
		
		// This runs after whichever branch matched, or none, so the raw intent reaches the
		// listener even for unknown actions. It is skipped only if an earlier callback throws.
		listener.onReceive(intent);
	}
}
