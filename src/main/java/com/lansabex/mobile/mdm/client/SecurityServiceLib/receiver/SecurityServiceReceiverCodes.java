/*
 * Holds the shared string vocabulary that the MDM client components use to talk to each other. It
 * covers fully qualified intent actions, short action names, intent extra keys, a few integer
 * codes and JSON field names. The class has no behaviour, so senders and receivers stay in step
 * only by using these same constants. Several keys share one value, such as "Status", "Code",
 * "Timestamp", "No", "Active", "Step" and "PackageName". A key's meaning therefore depends on the
 * action or JSON object it comes with. Changing any value breaks a peer that still uses the old
 * one.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.receiver;

/**
 * Only public static final fields with literal values. These are compile-time constants that Java
 * inlines into the classes using them, so after changing a value every user must be recompiled or
 * it keeps the old string.
 */
public class SecurityServiceReceiverCodes {
	/**
	 * Fully qualified intent action. Unlike the short ACTION_ names below, its value has a
	 * package-style prefix, which makes a clash with other apps' actions less likely.
	 */
	public static final String ACTION_BROADCAST_SERVICE = "com.lansabex.mobile.mdm.client.MDMService.receiver.BroadcastService";
	/**
	 * The action SecurityServiceReceiverForMemoryOptimization re-broadcasts under, limited to the
	 * app's own package. Its prefix differs from the line above, so the two are separate channels.
	 */
	public static final String ACTION_INTERNAL_RECEIVE_SERVICE = "com.lansabex.mobile.mdm.client.service.MDMManager.receiver.BroadcastService";
	/**
	 * The only action the memory-optimization receiver accepts; it ignores a broadcast with any
	 * other action.
	 */
	public static final String ACTION_BROADCAST_SERVICE_FOR_MEMORY_OPTIMIZATION = "com.lansabex.mobile.mdm.client.receiver.BroadcastServiceForMemoryOptimization";
	
	/**
	 * Extra keys. Intent extras are looked up by exact, case-sensitive string, so "Action" and
	 * "action" would be different keys.
	 */
	public static final String EXTRA_ACTION = "Action";
	public static final String EXTRA_MESSAGE = "Message";
	public static final String EXTRA_MONITOR_CODE = "MonitorCode";
	public static final String EXTRA_DIALOG_TIMEOUT = "DialogTimeout";
	public static final String EXTRA_DOCUMENT_ID = "DocumentId";
	
	/**
	 * Short action names with no package prefix. None of them equals the qualified string that the
	 * memory-optimization receiver checks with getAction().
	 */
	public static final String ACTION_START_ACTIVATION_GUIDE_ACTIVITY = "StartActivationGuideActivity";
	public static final String ACTION_CREDENTIAL_PASSWORD_GUIDE_ACTIVITY = "CredentialPasswordGuideActivity";
	public static final String ACTION_START_LOCK_SCREEN_GUIDE_ACTIVITY = "LockScreenGuideActivity";
	public static final String ACTION_START_PASSWORD_GUIDE_ACTIVITY = "StartPasswordGuideActivity";
	public static final String ACTION_START_STORAGE_ENCRYPTION_GUIDE_ACTIVITY = "StorageEncryptionGuideActivity";
	public static final String ACTION_START_DEVICE_LOCK_RESOLVE_GUIDE_ACTIVITY = "DeviceLockResolveGuideActivity";
	public static final String ACTION_START_KNOX_CONTAINER_CREATION_GUIDE_ACTIVITY = "StartKnoxContainerCreationGuideActivity";
	public static final String ACTION_START_NOTICE_ACTIVITY = "NoticeActivity";
	public static final String ACTION_SHOW_TOAST = "ShowToast";
	
	/**
	 * Register and unregister pair. EXTRA_UNREGISTER_NO has the same value "No" as
	 * EXTRA_REGISTER_NO, so a number read under one constant is found under the other.
	 */
	public static final String ACTION_REGISTER_NOTIFICATION = "RegisterNotification";
	public static final String ACTION_UNREGISTER_NOTIFICATION = "UnregisterNotification";
	
	public static final String EXTRA_REGISTER_ID = "Id";
	/**
	 * Same value "Timestamp" as EXTRA_COMM_TIMESTAMP; only the action that comes with them tells
	 * the two apart.
	 */
	public static final String EXTRA_REGISTER_TIMESTAMP = "Timestamp";
	public static final String EXTRA_REGISTER_TITLE = "Title";
	public static final String EXTRA_REGISTER_CONTENT = "Content";
	public static final String EXTRA_REGISTER_POLICY_SET_ID_LIST = "PolicySetIdList";
	public static final String EXTRA_REGISTER_FLAGS = "Flags";
	public static final String EXTRA_REGISTER_NUMBER = "Number";
	public static final String EXTRA_REGISTER_NO = "No";
	public static final String EXTRA_UNREGISTER_NO = "No";
	public static final String EXTRA_REGISTER_TRANSFERRING_FILE_POSITION = "TransferringFilePosition";
	public static final String EXTRA_REGISTER_TRANSFERRING_FILE_SIZE = "TransferringFileSize";
	public static final String EXTRA_REGISTER_TRANSFERRING_FILE_DIRECTION = "TransferringFileDirection";
	/**
	 * The direction extra holds an int: 1 for downloading, 2 for uploading. Any other int matches
	 * neither constant.
	 */
	public static final int REGISTER_TRANSFERRING_FILE_DIRECITON_DOWNLOADING = 1;
	public static final int REGISTER_TRANSFERRING_FILE_DIRECITON_UPLOADING = 2;
	
	public static final String ACTION_ACTIVATED = "Activated";
	public static final String ACTION_ACTIVATION_FAILED = "ActivationFailed";
	
	public static final String ACTION_SMB_REGISTERED = "SmbRegistered";
	
	/**
	 * Same string "SmbRegistered" as ACTION_SMB_REGISTERED, but one is an action name and the
	 * other an extra key, so they live in different namespaces and do not collide.
	 */
	public static final String EXTRA_SMB_REGISTERED = "SmbRegistered";
	public static final String EXTRA_SMB_DETAIL_CODE = "SmbDetailCode";
	
	public static final String ACTION_DEACTIVATED = "Deactivated";
	public static final String ACTION_COMM_STARTED = "CommStarted";
	public static final String ACTION_COMM_FINISHED = "CommFinished";
	
	/**
	 * Keys for the communication actions above. "Code" and "Value" recur as EXTRA_OTC_CODE and
	 * EXTRA_OTC_VALUE, and "Result" as EXTRA_FORCE_STOP_RESULT.
	 */
	public static final String EXTRA_COMM_STAGE = "Stage";
	public static final String EXTRA_COMM_TIMESTAMP = "Timestamp";
	public static final String EXTRA_COMM_CODE = "Code";
	public static final String EXTRA_COMM_VALUE = "Value";
	public static final String EXTRA_COMM_RESULT = "Result";
	
	public static final String ACTION_POLICY_SET_ENTERED = "PolicySetEntered";
	public static final String ACTION_APPLYING_POLICY = "ApplyingPolicy";
	public static final String ACTION_POLICY_SET_EXITED = "PolicySetExited";
	
	public static final String ACTION_OTC_PROCESSED = "OtcProcessed";
	public static final String ACTION_OTC_RECEIVED = "OtcReceived";
	
	/**
	 * Four reasons an OTC is ignored, each with its own action name, so a listener can tell them
	 * apart by action alone with no extra.
	 */
	public static final String ACTION_OTC_IGNORED_SINCE_OTC_TIMEOUT = "OtcIgnoredSinceOtcTimeout";
	public static final String ACTION_OTC_IGNORED_SINCE_OTC_DUPLICATED = "OtcIgnoredSinceOtcDuplicated";
	public static final String ACTION_OTC_IGNORED_SINCE_NEXT_KEY_NOT_MATCHED = "OtcIgnoredSinceNextKeyNotMatched";
	public static final String ACTION_OTC_IGNORED_SINCE_PREVIOUS_OTC_NOT_PROCESSED = "OtcIgnoredSincePreviousOtcNotProcessed";
	
	public static final String EXTRA_POLICY_SET_ID = "PolicySetId";
	
	public static final String EXTRA_OTC_STATUS = "Status";
	public static final String EXTRA_OTC_CODE = "Code";
	public static final String EXTRA_OTC_VALUE = "Value";
	
	/**
	 * One queued outcome and three refusal or failure outcomes, again told apart by action name
	 * rather than by a status extra.
	 */
	public static final String ACTION_CLIENT_SIDE_OTC_REQUEST_QUEUED = "ClientSideOtcRequestQueued";
	public static final String ACTION_CLIENT_SIDE_OTC_REQUEST_DENIED_SINCE_DUPLICATE_REQUEST = "ClientSideOtcRequestDeniedSinceDuplicateRequest";
	public static final String ACTION_CLIENT_SIDE_OTC_REQUEST_DENIED_SINCE_AUTHENTICATION_FAILURE = "ClientSideOtcRequestDeniedSinceAuthenticationFailure";
	public static final String ACTION_CLIENT_SIDE_OTC_REQUEST_FAILED = "ClientSideOtcRequestFailed";
	
	public static final String ACTION_ROOTING_DETECTED = "RootDetected";
	public static final String EXTRA_ROOTING_DETECTED_FILE_OBSERVER_EVENT = "FileObserverEvent";
	public static final String EXTRA_ROOTING_DETECTED_FILE_OBSERVER_PATH = "FileObserverPath";
	
	/**
	 * Lock and unlock are separate actions. EXTRA_DEVICE_LOCK_REASON is the only lock-specific key
	 * defined here.
	 */
	public static final String ACTION_DEVICE_LOCKED = "DeviceLocked";
	public static final String ACTION_DEVICE_UNLOCKED = "DeviceUnlocked";
	public static final String EXTRA_DEVICE_LOCK_REASON = "DeviceLockReason";
	
	public static final String ACTION_PASSWORD_NOT_SUFFICIENT = "PasswordNotSufficient";
	public static final String ACTION_PASSWORD_SUFFICIENT = "PasswordSufficient";
	public static final String EXTRA_PASSWORD_IS_EXPIRED = "IsExpired";
	public static final String EXTRA_PASSWORD_QUALITY = "Quality";
	public static final String EXTRA_PASSWORD_MINIMUM_LENGTH = "MinimumLength";
	public static final String EXTRA_PASSWORD_EXPIRED_TIME_PASSWORD_NOT_SET = "ExpiredTimePasswordNotSet";
	
	public static final String ACTION_REQUEST_DEFAULT_INFORMATION = "DefaultInformation";
	
	public static final String ACTION_COPY_LOG_COMPLETED = "CopyLogCompleted";
	/**
	 * EXTRA_COPY_LOG_STATUS, EXTRA_OTC_STATUS and EXTRA_KNOX_CONTAINER_STATUS are all "Status".
	 * The value's meaning comes from the action it arrives with.
	 */
	public static final String EXTRA_COPY_LOG_STATUS = "Status";
	public static final String EXTRA_COPY_LOG_FILE_NAME = "FileName";
	
	/**
	 * Each container step is its own action name. The EXTRA_KNOX_CONTAINER_ keys below carry the
	 * container's identifiers and package details.
	 */
	public static final String ACTION_KNOX_CONTAINER_START_CREATE = "KnoxContainerStartCreate";
	public static final String ACTION_KNOX_CONTAINER_CREATED = "KnoxContainerCreated";
	public static final String ACTION_KNOX_CONTAINER_START_REMOVE = "KnoxContainerStartRemove";
	public static final String ACTION_KNOX_CONTAINER_CREATE_PACKAGE_INSTALLED = "KnoxContainerCreatePackageInstalled";
	public static final String ACTION_KNOX_CONTAINER_CREATE_CANCELLED = "KnoxContainerCreateCancelled";
	public static final String ACTION_KNOX_CONTAINER_REMOVED = "KnoxContainerRemoved";
	public static final String ACTION_KNOX_CONTAINER_LOCKED = "KnoxContainerLocked";
	public static final String ACTION_KNOX_CONTAINER_UNLOCKED = "KnoxContainerUnlocked";
	
	public static final String EXTRA_KNOX_CONTAINER_CLIENT_ID = "ClientId";
	public static final String EXTRA_KNOX_CONTAINER_STATUS = "Status";
	public static final String EXTRA_KNOX_CONTAINER_ALIAS_ID = "AliasId";
	public static final String EXTRA_KNOX_CONTAINER_SERVER_ID = "ServerId";
	public static final String EXTRA_KNOX_CONTAINER_TOTAL_PACKAGE_COUNT = "TotalPackageCount";
	public static final String EXTRA_KNOX_CONTAINER_PACKAGE_NAME = "PackageName";
	
	/**
	 * Both license actions share the EXTRA_LICENSE_ keys below, so one handler can read either.
	 */
	public static final String ACTION_ESDK_LICENSE_CHANGED = "ESdkLicenseChanged";
	public static final String ACTION_KNOX_LICENSE_CHANGED = "KnoxLicenseChanged";
	
	public static final String EXTRA_LICENSE_RESULT_TYPE = "ResultType";
	public static final String EXTRA_LICENSE_SUCCESS = "Success";
	public static final String EXTRA_LICENSE_ACTIVATION_INITIATOR = "ActivationInitiator";
	public static final String EXTRA_LICENSE_ERROR_CODE = "ErrorCode";
	
	/**
	 * Peers must compare against the exact value "Ungraded". The constant's name is never sent,
	 * only its string.
	 */
	public static final String ACTION_UPGRADED = "Ungraded";
	
	public static final String EXTRA_UPGRADED_COMPONENT = "Component";
	public static final String EXTRA_UPGRADED_PREV_VERSION_CODE = "PrevVersionCode";
	public static final String EXTRA_UPGRADED_NEW_VERSION_CODE = "NewVersionCode";
	
	/**
	 * Codes for EXTRA_UPGRADED_COMPONENT. Only 1 and 3 are defined here, so a 2 or any other int
	 * matches neither.
	 */
	public static final int UPGRADE_COMPONENT_MDM_SERVICE = 1;
	public static final int UPGRADE_COMPONENT_MDM_MANAGER = 3;
	
	public static final String ACTION_FORCE_STOP = "ForceStop";
	
	/**
	 * Same value "Step" as EXTRA_STEP, and "PackageName" recurs in
	 * EXTRA_KNOX_CONTAINER_PACKAGE_NAME.
	 */
	public static final String EXTRA_FORCE_STOP_STEP = "Step";
	public static final String EXTRA_FORCE_STOP_PACKAGE_NAME = "PackageName";
	public static final String EXTRA_FORCE_STOP_RESULT = "Result";
	
	public static final String EXTRA_PERCENTAGE_FLAG = "Flag";
	public static final String EXTRA_PERCENTAGE = "Percentage";
	/**
	 * FLAG_EXTRA_PERCENTAGE_START and FLAG_EXTRA_PERCENTAGE_FINISH are strings, so compare them
	 * with equals, not ==.
	 */
	public static final String FLAG_EXTRA_PERCENTAGE_START = "Start";
	public static final String FLAG_EXTRA_PERCENTAGE_FINISH  = "Finish";
	
	public static final String EXTRA_STEP = "Step";
	public static final String EXTRA_TOTAL_STEP = "TotalStep";
	
	public static final String EXTRA_LENGTH = "Length";
	
	public static final String EXTRA_HAS_NEXT = "HasNext";
	
	public static final String EXTRA_STORAGE_ENCRYPTION = "StorageEncryption";
	
	/**
	 * One action per activation failure cause. ACTION_ACTIVATION_FAILED above is a separate,
	 * general action name with a different value.
	 */
	public static final String ACTION_ACTIVATION_FAILED_SINCE_SMB_NOT_REGISTERED = "ActivationFailedSinceSmbNotRegistered";
	public static final String ACTION_ACTIVATION_FAILED_SINCE_CERTIFICATE_NOT_VALID = "ActivationFailedSinceCertificateNotValid";
	public static final String ACTION_ACTIVATION_FAILED_SINCE_KEY_EXCHANGE = "ActivationFailedSinceKeyExchange";
	public static final String ACTION_ACTIVATION_FAILED_SINCE_VERSION_RECOGNITION = "ActivationFailedSinceVersionRecognition";
	public static final String ACTION_ACTIVATION_FAILED_SINCE_ALREADY_ACTIVATION_REQUESTED = "ActivationFailedSinceAlreadyActivationRequested";
	public static final String ACTION_ACTIVATION_FAILED_SINCE_MONITOR_NOT_INSTALLED = "ActivationFailedSinceMonitorNotInstalled";
	public static final String ACTION_ACTIVATION_FAILED_SINCE_USER_INPUT_CANCELLED = "ActivationFailedSinceUserInputCancelled";
	public static final String ACTION_ACTIVATION_FAILED_SINCE_NOT_EXIST_DEVICE_ON_SERVER = "ActivationFailedSinceNotExistDeviceOnServer";
	
	/**
	 * JSON field names, matched case-sensitively like extra keys. JSON_PACKAGE_NAME and
	 * JSON_MDM_UPDATE_INFO_PACKAGE_NAME are both "PackageName", so only the object they sit in
	 * tells them apart.
	 */
	public static final String JSON_ROOT = "MDM";
	public static final String JSON_TYPE = "Type";
	public static final String JSON_CODE = "Code";
	public static final String JSON_PACKAGE_NAME = "PackageName";
	public static final String JSON_SERVER_MAJOR = "ServerMajor";
	public static final String JSON_SERVER_MINOR = "ServerMinor";
	public static final String JSON_SERVER_BUILD = "ServerBuild";
	public static final String JSON_KNOX_LICENSED_TIMESTAMP = "KnoxLicensedTimestamp";
	public static final String JSON_ESDK_LICENSED_TIMESTAMP = "EsdkLicensedTimestamp";
	public static final String JSON_KNOX_LICENSE_EXPIRED_TIMESTAMP = "KnoxLicenseExpiredTimestamp";
	public static final String JSON_MUST_LICENSE_KNOX = "MustLicenseKnox";
	public static final String JSON_VALID_KNOX_LICENSE = "ValidKnoxLicense";
	public static final String JSON_VALID_ESDK_LICENSE = "ValidEsdkLicense";
	public static final String JSON_SMB_INSTALLED = "SmbInstalled";
	public static final String JSON_JINIF_INSTALLED = "JinifInstalled";
	public static final String JSON_DELETED = "Deleted";
	public static final String JSON_SITE_NAME = "SiteName";
	public static final String JSON_MDM_UPDATE_INFO_PACKAGE_NAME = "PackageName";
	public static final String JSON_MDM_UPDATE_INFO_SOFTWARE_ID = "SoftwareId";
	public static final String JSON_MDM_UPDATE_INFO_VERSION_CODE = "VersionCode";
	public static final String JSON_MDM_UPDATE_INFO_DOWNLOAD_URL = "DownloadUrl";
	
	/**
	 * JSON_DOCUMENT_ID is "Id", while the extra EXTRA_DOCUMENT_ID is "DocumentId". A document
	 * identifier uses different keys in JSON and in intent extras.
	 */
	public static final String JSON_DOCUMENT_ID = "Id";
	public static final String JSON_TITLE = "Title";
	public static final String JSON_CONTENT = "Content";
	public static final String JSON_SITE_ID = "SiteId";
	public static final String JSON_SITE_BELONG_TO = "BelongTo";
	public static final String JSON_SITE_ACTIVE = "Active";
	/**
	 * Five reserved keys with fixed names. Their values clash with no other constant here.
	 */
	public static final String JSON_RESERVED_1 = "Reserved1";
	public static final String JSON_RESERVED_2 = "Reserved2";
	public static final String JSON_RESERVED_3 = "Reserved3";
	public static final String JSON_RESERVED_4 = "Reserved4";
	public static final String JSON_RESERVED_5 = "Reserved5";
	public static final String JSON_POLICY_SET_ID = "PolicySetId";
	public static final String JSON_POLICY_SET_GATE = "Gate";
	public static final String JSON_POLICY_SET_PRIORITY = "Priority";
	/**
	 * JSON_SITE_ACTIVE, JSON_POLICY_SET_ACTIVE and JSON_CONTAINER_SET_ACTIVE are all "Active".
	 * Reading the right one depends on which object is being parsed.
	 */
	public static final String JSON_POLICY_SET_ACTIVE = "Active";
	public static final String JSON_CONTAINER_SET_CLIENT_ID = "ClientId";
	public static final String JSON_CONTAINER_SET_ALIAS = "Alias";
	public static final String JSON_CONTAINER_SET_STATUS = "Status";
	public static final String JSON_CONTAINER_SET_SERVER_ID = "ServerId";
	public static final String JSON_CONTAINER_SET_CREATED = "Created";
	public static final String JSON_CONTAINER_SET_ACTIVE = "Active";
	
	public static final String JSON_CLIENT_SERVICE = "ClientService";
	public static final String JSON_CLIENT_MANAGER = "ClientManager";
	public static final String JSON_CLIENT_MONITOR = "ClientMonitor";
	public static final String JSON_CLIENT_DM_MONITOR = "ClientDmMonitor";
	
	public static final String JSON_METHOD = "Method";
	/**
	 * JSON_RESULT_CODE's value is "Result", not "ResultCode", the same text as EXTRA_COMM_RESULT
	 * and EXTRA_FORCE_STOP_RESULT.
	 */
	public static final String JSON_RESULT_CODE = "Result";
	public static final String JSON_READ_TIMESTAMP = "ReadTimestamp";
	public static final String JSON_RECEIVED_TIMESTAMP = "ReceivedTimestamp";
	public static final String JSON_PROTOCOL_VERSION = "ProtocolVersion";
	
	/**
	 * "Value" and "Values" differ only by the trailing s. A slip between the two reads a different
	 * field, or none.
	 */
	public static final String JSON_VALUE = "Value";
	public static final String JSON_VALUES = "Values";
	public static final String JSON_DEFAULT_VALUE = "DefaultValue";
	
	public static final String JSON_ADDITIONAL = "Additional";
	
	public static final String JSON_REFERENCE_URL = "ReferenceUrl";
	
	/**
	 * Single-letter site codes. "O" and "G" are the only two defined, and as strings they must be
	 * compared with equals.
	 */
	public static final String SITE_OWN = "O";
	public static final String SITE_GUEST = "G";
	
	/**
	 * REGISTER_NOTIFICATION_ID_DEACTIVATED has the same text "Deactivated" as ACTION_DEACTIVATED.
	 * The same word is a notification id in one place and an action name in another.
	 */
	public static final String REGISTER_NOTIFICATION_ID_DEACTIVATED = "Deactivated";
	public static final String REGISTER_NOTIFICATION_ID_NORMAL_MODE = "NormalPolicySet";
	public static final String REGISTER_NOTIFICATION_ID_SECURITY_MODE = "SecurityPolicySet";
	public static final String REGISTER_NOTIFICATION_ID_TRANSFERRING = "Transferring";
	public static final String REGISTER_NOTIFICATION_ID_MDM_UPDATE = "MdmUpdate";
	
	/**
	 * A standalone action; no extra keys specific to it are defined in this class.
	 */
	public static final String ACTION_NEW_PASSWORD_SET = "NewPasswordSet";
	
}
