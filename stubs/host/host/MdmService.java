/*
 * Stand-in for the MDM service app (com.lansabex.mobile.mdm.client.MDMService), the host that
 * manages the device; it is not rebuilt. It is installed into Robolectric's package manager and
 * answers the library's IBroadcastMessenger calls from small in-memory tables that the start's
 * state file or a test fills, in the JSON the library parses ({"Result":"200","Value":...} or
 * "Values":[...]). A call it does not model answers NOT_IMPLEMENTED ("514"). It hands session keys
 * to the app's ClientService and sends the MDM broadcasts. It also has the service's content
 * provider (rows by path) and writes the encrypted policy file the library reads.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageParser;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.lansabex.mobile.mdm.client.broadcastmessenger.IBroadcastMessenger;
import com.lansabex.mobile.mdm.client.broadcastmessenger.IEstablishSecureKey;
import com.lansabex.mobile.mdm.client.broadcastmessenger.SecurityServiceCodes;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MdmService extends IBroadcastMessenger.Stub {
	public static final String PACKAGE = "com.lansabex.mobile.mdm.client.MDMService";
	public static final ComponentName COMPONENT = new ComponentName(PACKAGE, PACKAGE + ".ui.service.MDMService");
	private static final String CLIENT_SERVICE = "com.lansabex.mobile.mdm.client.SecurityServiceLib.service.ClientService";

	public boolean enhancedSecurity = true;
	public boolean activated = true;
	/** Active policies by code: [value, default value]. */
	public final Map<String, String[]> activePolicies = new LinkedHashMap<>();
	/** Container sets, each as the library reads it: ServerId, Alias, Active, Created, Status. */
	public final List<Map<String, String>> containerSets = new ArrayList<>();
	public final Map<String, String> containerPolicies = new LinkedHashMap<>();
	public final Map<String, String> inventory = new LinkedHashMap<>();
	public final Map<String, String> preferences = new LinkedHashMap<>();
	/** The packages installed in each container set, by its id. */
	public final Map<String, Set<String>> containerSoftware = new LinkedHashMap<>();
	/** The code lists set for each package in the container. */
	public final Map<String, List<List<String>>> codeLists = new LinkedHashMap<>();
	/** Policies (SiteId, PolicySetId, Code, Value) and policy sets (SiteId, PolicySetId, Priority, Active, Gate). */
	public final List<Map<String, String>> policies = new ArrayList<>();
	public final List<Map<String, String>> policySets = new ArrayList<>();
	/** The service's version record and licence record, as the library reads them. */
	public final Map<String, String> version = new LinkedHashMap<>();
	public final Map<String, String> license = new LinkedHashMap<>();
	/** Site records by kind: "current", "own" and "guest". */
	public final Map<String, Map<String, String>> sites = new LinkedHashMap<>();
	/** Documents (Id, Title, Content, ...) and available updates (PackageName, VersionCode, ...). */
	public final List<Map<String, String>> documents = new ArrayList<>();
	public final List<Map<String, String>> updates = new ArrayList<>();
	/** Rows of the service's content provider, by path: the "Value" column. */
	public static final Map<String, String> providerRows = new LinkedHashMap<>();
	public final List<String> sessionKeys = new ArrayList<>();
	/** Every call that reached the service, with its session key and arguments. */
	public final List<String> calls = new ArrayList<>();

	/** Installs the MDM service package with this version code and makes it bindable. */
	public static MdmService install(int versionCode) {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = new PackageInfo();
		info.packageName = PACKAGE;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = PACKAGE;
		ServiceInfo service = new ServiceInfo();
		service.packageName = PACKAGE;
		service.name = COMPONENT.getClassName();
		service.applicationInfo = info.applicationInfo;
		info.services = new ServiceInfo[] {service};
		shadowOf(app.getPackageManager()).installPackage(info);
		MdmService mdm = new MdmService();
		shadowOf(app).setComponentNameAndServiceForBindService(COMPONENT, mdm);
		providerRows.clear();
		Robolectric.buildContentProvider(Provider.class).create(PACKAGE + ".provider.MDMProvider");
		return mdm;
	}

	/** The service's content provider: one row with a "Value" column for each path it knows. */
	public static class Provider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor rows = new MatrixCursor(new String[] {"Value"});
			String path = uri.getPath().substring(1);
			if (providerRows.containsKey(path)) {
				rows.addRow(new Object[] {providerRows.get(path)});
			}
			return rows;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/**
	 * Writes the policy file the library reads (mdm.policy in the app's data folder), encrypted as
	 * the service writes it: AES under the first 32 bytes of the key text repeated past 128
	 * characters, in Base64.
	 */
	public static void writePolicyFile(String keyText, JSONObject policy) throws Exception {
		String key = keyText;
		while (key.length() <= 128) {
			key += key;
		}
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(), 32), "AES"));
		String text = java.util.Base64.getEncoder().encodeToString(cipher.doFinal(policy.toString().getBytes("UTF-8")));
		File folder = RuntimeEnvironment.getApplication().getFilesDir().getParentFile();
		Files.write(new File(folder, "mdm.policy").toPath(), text.getBytes());
	}

	/** The key text the service uses for an app: version code, version name, package and source path. */
	public static String keyText(String packageName) throws Exception {
		PackageInfo app = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(packageName, 0);
		return app.versionCode + app.versionName + app.packageName + app.applicationInfo.sourceDir;
	}

	/** Fills the tables from a state file's JSON (see stubs/mdm-state.json). */
	public void load(JSONObject state) throws JSONException {
		enhancedSecurity = state.optBoolean("enhancedSecurity", enhancedSecurity);
		activated = state.optBoolean("activated", activated);
		JSONObject policies = state.optJSONObject("activePolicies");
		for (Iterator<String> codes = policies == null ? null : policies.keys(); codes != null && codes.hasNext(); ) {
			String code = codes.next();
			activePolicies.put(code, new String[] {policies.getString(code), null});
		}
		JSONArray sets = state.optJSONArray("containerSets");
		for (int i = 0; sets != null && i < sets.length(); i++) {
			containerSets.add(strings(sets.getJSONObject(i)));
		}
		containerPolicies.putAll(strings(state.optJSONObject("containerPolicies")));
		inventory.putAll(strings(state.optJSONObject("inventory")));
		preferences.putAll(strings(state.optJSONObject("preferences")));
		providerRows.putAll(strings(state.optJSONObject("provider")));
	}

	private static Map<String, String> strings(JSONObject object) throws JSONException {
		Map<String, String> map = new LinkedHashMap<>();
		for (Iterator<String> keys = object == null ? null : object.keys(); keys != null && keys.hasNext(); ) {
			String key = keys.next();
			map.put(key, object.getString(key));
		}
		return map;
	}

	/** Sends an MDM broadcast: the action goes in the "Action" extra, as the library reads it. */
	public void sendEvent(String action, Bundle extras) {
		Intent event = new Intent("com.lansabex.mobile.mdm.client.MDMService.receiver.BroadcastService")
				.putExtra("Action", action).putExtras(extras == null ? new Bundle() : extras);
		System.out.println("[mdm] sends " + action + " " + event.getExtras());
		RuntimeEnvironment.getApplication().sendBroadcast(event);
	}

	/** Sends the transfer status broadcast. */
	public void sendTransferStatus(String status) {
		System.out.println("[mdm] sends transfer status " + status);
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.lansabex.mobile.mdm.client.MDMService.receiver.TransferStatus").putExtra("Status", status));
	}

	/** The extras of a container event about the container set with this alias. */
	public Bundle containerEvent(String alias) {
		Bundle extras = new Bundle();
		for (Map<String, String> set : containerSets) {
			if (alias.equals(set.get("Alias"))) {
				extras.putString("ServerId", set.get("ServerId"));
			}
		}
		extras.putString("AliasId", alias);
		extras.putString("Status", "T");
		return extras;
	}

	private void call(String call) {
		calls.add(call);
		System.out.println("[mdm] " + call);
	}

	private String notImplemented(String name) {
		call(name + " (not modelled)");
		return result(SecurityServiceCodes.NOT_IMPLEMENTED, null, null);
	}

	private static String result(String code, Object value, List<Map<String, String>> values) {
		try {
			JSONObject result = new JSONObject().put("Result", code);
			if (value != null) {
				result.put("Value", value instanceof Map ? new JSONObject((Map<?, ?>) value) : value);
			}
			if (values != null) {
				JSONArray array = new JSONArray();
				for (Map<String, String> item : values) {
					array.put(new JSONObject(item));
				}
				result.put("Values", array);
			}
			return result.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String ok(Object value, List<Map<String, String>> values) {
		return result("200", value, values);
	}

	private static Map<String, String> item(String... keysAndValues) {
		Map<String, String> item = new LinkedHashMap<>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			item.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return item;
	}

	private Map<String, String> containerSet(String idOrAlias) {
		for (Map<String, String> set : containerSets) {
			if (idOrAlias != null && (idOrAlias.equals(set.get("ServerId")) || idOrAlias.equals(set.get("Alias")))) {
				return set;
			}
		}
		return null;
	}

	@Override
	public boolean isSupportEnhancedSecurity() {
		return enhancedSecurity;
	}

	/** Answers at once, then hands a new key to the app's ClientService, as the real service does. */
	@Override
	public String requestSessionKey(String requestPackageName, long expirationPeriodInMilliseconds) {
		call("requestSessionKey(" + requestPackageName + ", " + expirationPeriodInMilliseconds + ")");
		String key = UUID.randomUUID().toString();
		sessionKeys.add(key);
		new Handler(Looper.getMainLooper()).post(() -> {
			Intent bind = new Intent().setComponent(new ComponentName(requestPackageName, CLIENT_SERVICE));
			ResolveInfo client = RuntimeEnvironment.getApplication().getPackageManager().resolveService(bind, 0);
			try {
				Service service = Robolectric.buildService(Class.forName(client.serviceInfo.name).asSubclass(Service.class), bind)
						.create().get();
				IEstablishSecureKey.Stub.asInterface(service.onBind(bind)).establishSessionKey(key, expirationPeriodInMilliseconds);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		return ok(null, null);
	}

	@Override
	public String isActivated2(String sessionKey) {
		call("isActivated2(" + sessionKey + ")");
		return ok(activated ? "T" : "F", null);
	}

	@Override
	public String getActivePolicy2(String sessionKey, List<String> policyCodeList) {
		call("getActivePolicy2(" + sessionKey + ", " + policyCodeList + ")");
		List<Map<String, String>> values = new ArrayList<>();
		for (String code : policyCodeList) {
			if (activePolicies.containsKey(code)) {
				values.add(item("PolicySetId", "1", "Code", code, "Value", activePolicies.get(code)[0],
						"DefaultValue", activePolicies.get(code)[1]));
			}
		}
		return ok(null, values);
	}

	@Override
	public String getContainerListByAlias2(String sessionKey, String alias) {
		call("getContainerListByAlias2(" + sessionKey + ", " + alias + ")");
		List<Map<String, String>> values = new ArrayList<>();
		for (Map<String, String> set : containerSets) {
			if (alias.equals(set.get("Alias"))) {
				values.add(set);
			}
		}
		return ok(null, values);
	}

	@Override
	public String getContainerPolicy2(String sessionKey, List<String> containerPolicySetIdList, List<String> containerPolicyCodeList) {
		call("getContainerPolicy2(" + sessionKey + ", " + containerPolicySetIdList + ", " + containerPolicyCodeList + ")");
		List<Map<String, String>> values = new ArrayList<>();
		for (int i = 0; i < containerPolicyCodeList.size(); i++) {
			String code = containerPolicyCodeList.get(i);
			if (containerPolicies.containsKey(code) && containerSet(containerPolicySetIdList.get(i)) != null) {
				values.add(item("ServerId", containerPolicySetIdList.get(i), "Code", code, "Value", containerPolicies.get(code)));
			}
		}
		return ok(null, values);
	}

	@Override
	public String getInventory2(String sessionKey, List<String> inventoryCodeList) {
		call("getInventory2(" + sessionKey + ", " + inventoryCodeList + ")");
		return ok(null, codeValues(inventory, inventoryCodeList));
	}

	@Override
	public String getPreference2(String sessionKey, List<String> preferenceCodeList) {
		call("getPreference2(" + sessionKey + ", " + preferenceCodeList + ")");
		return ok(null, codeValues(preferences, preferenceCodeList));
	}

	private static List<Map<String, String>> codeValues(Map<String, String> table, List<String> codes) {
		List<Map<String, String>> values = new ArrayList<>();
		for (String code : codes) {
			if (table.containsKey(code)) {
				values.add(item("Code", code, "Value", table.get(code)));
			}
		}
		return values;
	}

	/** Installs the package read from the descriptor into the container; only a signed one is taken. */
	@Override
	public String installSoftwareInContainer2(String sessionKey, String containerSetId, String packageName, ParcelFileDescriptor fd) {
		call("installSoftwareInContainer2(" + sessionKey + ", " + containerSetId + ", " + packageName + ")");
		Map<String, String> set = containerSet(containerSetId);
		if (set == null) {
			return result(SecurityServiceCodes.PARAMETER_NOT_VAILD, null, null);
		}
		boolean installed = false;
		try (FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
			File apk = File.createTempFile("container", ".apk");
			Files.write(apk.toPath(), in.readAllBytes());
			PackageParser.Package parsed = Device.parse(apk);
			installed = parsed != null && packageName.equals(parsed.packageName);
			apk.delete();
		} catch (java.io.IOException e) {
			System.out.println("[mdm] cannot read the package: " + e);
		}
		if (installed) {
			containerSoftware.computeIfAbsent(containerSetId, id -> new LinkedHashSet<>()).add(packageName);
		}
		System.out.println("[mdm] " + (installed ? "installed " : "could not install ") + packageName + " in container " + containerSetId);
		return ok(software(set, packageName, installed), null);
	}

	private static Map<String, String> software(Map<String, String> set, String packageName, boolean done) {
		return item("ServerId", set.get("ServerId"), "Alias", set.get("Alias"), "PackageName", packageName, "Value", done ? "T" : "F");
	}

	@Override
	public String uninstallSoftwareInContainer2(String sessionKey, String containerSetId, String packageName) {
		call("uninstallSoftwareInContainer2(" + sessionKey + ", " + containerSetId + ", " + packageName + ")");
		Map<String, String> set = containerSet(containerSetId);
		Set<String> software = containerSoftware.get(containerSetId);
		boolean removed = software != null && software.remove(packageName);
		return set == null ? result(SecurityServiceCodes.PARAMETER_NOT_VAILD, null, null) : ok(software(set, packageName, removed), null);
	}

	/** Runs an installed package in the container named by its set id or alias. */
	@Override
	public String runSoftwareInContainer2(String sessionKey, String containerAlias, String packageName, String className) {
		call("runSoftwareInContainer2(" + sessionKey + ", " + containerAlias + ", " + packageName + ", " + className + ")");
		Map<String, String> set = containerSet(containerAlias);
		if (set == null) {
			return result(SecurityServiceCodes.PARAMETER_NOT_VAILD, null, null);
		}
		Set<String> software = containerSoftware.get(set.get("ServerId"));
		boolean running = software != null && software.contains(packageName);
		System.out.println("[mdm] " + (running ? "runs " : "cannot run ") + packageName + " in container " + set.get("ServerId"));
		return ok(software(set, packageName, running), null);
	}

	@Override
	public String setCodeListWithPackageInContainer2(String sessionKey, String packageName, List<String> policyList,
			List<String> containerPolicyList, List<String> inventoryList, List<String> preferenceList) {
		call("setCodeListWithPackageInContainer2(" + sessionKey + ", " + packageName + ", " + policyList + ", "
				+ containerPolicyList + ", " + inventoryList + ", " + preferenceList + ")");
		List<List<String>> lists = new ArrayList<>();
		lists.add(policyList);
		lists.add(containerPolicyList);
		lists.add(inventoryList);
		lists.add(preferenceList);
		codeLists.put(packageName, lists);
		return ok(null, null);
	}

	@Override
	public String getPolicy2(String sessionKey, List<String> policySetIdList, List<String> policyCodeList) {
		call("getPolicy2(" + sessionKey + ", " + policySetIdList + ", " + policyCodeList + ")");
		List<Map<String, String>> values = new ArrayList<>();
		for (int i = 0; i < policyCodeList.size(); i++) {
			for (Map<String, String> policy : policies) {
				if (policy.get("PolicySetId").equals(policySetIdList.get(i)) && policy.get("Code").equals(policyCodeList.get(i))) {
					values.add(policy);
				}
			}
		}
		return ok(null, values);
	}

	@Override
	public String getPolicySet2(String sessionKey, List<String> policySetIdList) {
		call("getPolicySet2(" + sessionKey + ", " + policySetIdList + ")");
		List<Map<String, String>> values = new ArrayList<>();
		for (Map<String, String> set : policySets) {
			if (policySetIdList.contains(set.get("PolicySetId"))) {
				values.add(set);
			}
		}
		return ok(null, values);
	}

	@Override
	public String getActivePolicySetList2(String sessionKey) {
		call("getActivePolicySetList2(" + sessionKey + ")");
		List<Map<String, String>> values = new ArrayList<>();
		for (Map<String, String> set : policySets) {
			if ("T".equals(set.get("Active"))) {
				values.add(set);
			}
		}
		return ok(null, values);
	}

	@Override
	public String getAllPolicySetList2(String sessionKey) {
		call("getAllPolicySetList2(" + sessionKey + ")");
		return ok(null, policySets);
	}

	@Override
	public String getMdmVersion2(String sessionKey) {
		call("getMdmVersion2(" + sessionKey + ")");
		return ok(version, null);
	}

	@Override
	public String getLicenseInfo2(String key) {
		call("getLicenseInfo2(" + key + ")");
		return ok(license, null);
	}

	@Override
	public String getCurrentSite2(String key) {
		call("getCurrentSite2(" + key + ")");
		return ok(sites.get("current"), null);
	}

	@Override
	public String getOwnSite2(String key) {
		call("getOwnSite2(" + key + ")");
		return ok(sites.get("own"), null);
	}

	@Override
	public String getGuestSite2(String key) {
		call("getGuestSite2(" + key + ")");
		return ok(sites.get("guest"), null);
	}

	@Override
	public String getDocumentList2(String sessionKey) {
		call("getDocumentList2(" + sessionKey + ")");
		return ok(null, documents);
	}

	@Override
	public String getDocument2(String sessionKey, int documentId) {
		call("getDocument2(" + sessionKey + ", " + documentId + ")");
		for (Map<String, String> document : documents) {
			if (String.valueOf(documentId).equals(document.get("Id"))) {
				return ok(document, null);
			}
		}
		return result(SecurityServiceCodes.DOCUMENT_NOT_EXISTS, null, null);
	}

	/** A package is intact when it is installed on the device. */
	@Override
	public String verifySoftwareInterity2(String sessionKey, List<String> packageList) {
		call("verifySoftwareInterity2(" + sessionKey + ", " + packageList + ")");
		List<Map<String, String>> values = new ArrayList<>();
		for (String packageName : packageList) {
			values.add(item("PackageName", packageName, "Value", Device.isInstalled(packageName) ? "T" : "F"));
		}
		return ok(null, values);
	}

	/** Removes each package from the device. */
	@Override
	public String uninstallSoftware2(String sessionKey, List<String> packageList) {
		call("uninstallSoftware2(" + sessionKey + ", " + packageList + ")");
		List<Map<String, String>> values = new ArrayList<>();
		for (String packageName : packageList) {
			boolean installed = Device.isInstalled(packageName);
			if (installed) {
				Device.remove(packageName);
			}
			values.add(item("PackageName", packageName, "Value", installed ? "T" : "F"));
		}
		return ok(null, values);
	}

	@Override
	public String requestMdmUpdateInfo2(String key) {
		call("requestMdmUpdateInfo2(" + key + ")");
		return ok(null, updates);
	}

	@Override
	public void notifyAppStarted() {
		call("notifyAppStarted");
	}

	@Override
	public void notifyAppFinished() {
		call("notifyAppFinished");
	}

	@Override public String activate2(String sessionKey, boolean silentActivate) { return notImplemented("activate2"); }
	@Override public String activationGuideActivityAction2(String sessionKey, int actionCode) { return notImplemented("activationGuideActivityAction2"); }
	@Override public String containerCreationGuideActivityAction2(String sessionKey, int action) { return notImplemented("containerCreationGuideActivityAction2"); }
	@Override public String credentialPasswordGuideActivityAction2(String key, int action) { return notImplemented("credentialPasswordGuideActivityAction2"); }
	@Override public String deleteDocument2(String sessionKey, int documentId) { return notImplemented("deleteDocument2"); }
	@Override public String downloadLatestPolicy2(String sessionKey) { return notImplemented("downloadLatestPolicy2"); }
	@Override public String enterPolicySet2(String key, String policySetId) { return notImplemented("enterPolicySet2"); }
	@Override public String enterPolicySetByManagedApp2(String sessionKey, String policySetId) { return notImplemented("enterPolicySetByManagedApp2"); }
	@Override public String exitPolicySet2(String key, String policySetId) { return notImplemented("exitPolicySet2"); }
	@Override public String exitPolicySetByManagedApp2(String sessionKey, String policySetId) { return notImplemented("exitPolicySetByManagedApp2"); }
	@Override public String forceStop2(String key, int action) { return notImplemented("forceStop2"); }
	@Override public String getActiveContainerSetList2(String sessionKey) { return notImplemented("getActiveContainerSetList2"); }
	@Override public String getAllContainerSetList2(String sessionKey) { return notImplemented("getAllContainerSetList2"); }
	@Override public String getContainerPendingStatus2(String sessionKey) { return notImplemented("getContainerPendingStatus2"); }
	@Override public String getContainerSet2(String sessionKey, List<String> containerSetIdList) { return notImplemented("getContainerSet2"); }
	@Override public String getCreatedContainerSetList2(String sessionKey) { return notImplemented("getCreatedContainerSetList2"); }
	@Override public String getMaximumRequestCount2() { return notImplemented("getMaximumRequestCount2"); }
	@Override public String getMaximumSessionKeyExpirationPeriodInMilliseconds2() { return notImplemented("getMaximumSessionKeyExpirationPeriodInMilliseconds2"); }
	@Override public String initializeOtcTime2(String sessionKey) { return notImplemented("initializeOtcTime2"); }
	@Override public String installSoftware2(String key, String packageName, ParcelFileDescriptor fd) { return notImplemented("installSoftware2"); }
	@Override public String installSoftwareById2(String key, String packageName, String softwareId) { return notImplemented("installSoftwareById2"); }
	@Override public String isEnabledAssistedGps2(String key, String site) { return notImplemented("isEnabledAssistedGps2"); }
	@Override public String isEnabledGps2(String key, String site) { return notImplemented("isEnabledGps2"); }
	@Override public String isEnabledMockLocation2(String key, String site) { return notImplemented("isEnabledMockLocation2"); }
	@Override public String isServiceInstalledProperly2(String key) { return notImplemented("isServiceInstalledProperly2"); }
	@Override public String isSmbRegistered2(String key) { return notImplemented("isSmbRegistered2"); }
	@Override public String noticeActivityAction2(String sessionKey, int actionCode) { return notImplemented("noticeActivityAction2"); }
	@Override public String passwordGuideActivityAction2(String sessionKey, int actionCode) { return notImplemented("passwordGuideActivityAction2"); }
	@Override public String requestDecryptionStorageWhenDeactivated2(String sessionKey) { return notImplemented("requestDecryptionStorageWhenDeactivated2"); }
	@Override public String setAssistedGps2(String key, String site, boolean enable) { return notImplemented("setAssistedGps2"); }
	@Override public String setCustomizedUserInterfaceComponent2(String sessionKey, boolean activationGuideActivityCustomized, boolean passwordGuideActivityCustomized, boolean storageEncryptionGuideActivityCustomized, boolean lockScreenGuideActivityCustomized, boolean deviceLockResolveGuideActivityCustomized, boolean noticeActivityCustomized, boolean showToastCustomized) { return notImplemented("setCustomizedUserInterfaceComponent2"); }
	@Override public String setCustomizedUserInterfaceComponent3(String key, boolean activationGuideActivityCustomized, boolean passwordGuideActivityCustomized, boolean storageEncryptionGuideActivityCustomized, boolean lockScreenGuideActivityCustomized, boolean deviceLockResolveGuideActivityCustomized, boolean noticeActivityCustomized, boolean showToastCustomized, boolean notificationCustomized) { return notImplemented("setCustomizedUserInterfaceComponent3"); }
	@Override public String setDMInfo(String key, String packageName, String downloadUrl) { return notImplemented("setDMInfo"); }
	@Override public String setDefaultManagerInformation2(String sessionKey, String serverUrl, boolean wifiOnly, boolean callerIsManager, boolean callerIsInstaller, boolean uninstallManagerAfterInstallation, String externalStorageDirectoryName, String pushServerUrl, String pushEpsilon, String pushLongPollingInterval, String provisioningServerUrl, String smbPushApId, String smbServerUrl, String smbServerUrl2, List<String> countryCodeList, List<String> resourceList) { return notImplemented("setDefaultManagerInformation2"); }
	@Override public String setDefaultManagerInformation3(String sessionKey, String serverUrl, boolean wifiOnly, boolean imeiOnly, boolean callerIsManager, boolean callerIsInstaller, boolean uninstallManagerAfterInstallation, String externalStorageDirectoryName, String pushServerUrl, String pushEpsilon, String pushLongPollingInterval, String provisioningServerUrl, String smbPushApId, String smbServerUrl, String smbServerUrl2, List<String> countryCodeList, List<String> resourceList) { return notImplemented("setDefaultManagerInformation3"); }
	@Override public String setDefaultManagerInformation4(String key, String serverUrl, boolean wifiOnly, boolean imeiOnly, boolean callerIsManager, boolean callerIsInstaller, boolean uninstallManagerAfterInstallation, String externalStorageDirectoryName, String pushServerUrl, String pushEpsilon, String pushLongPollingInterval, String provisioningServerUrl, String smbPushApId, String smbServerUrl, String smbServerUrl2, boolean smbForceRegister, boolean smbRestrictActivationBeforeSmbRegistrationCompleted, List<String> countryCodeList, List<String> resourceList) { return notImplemented("setDefaultManagerInformation4"); }
	@Override public String setDefaultManagerInformation5(String key, String serverUrl, boolean wifiOnly, boolean imeiOnly, boolean callerIsManager, boolean callerIsInstaller, boolean uninstallManagerAfterInstallation, String externalStorageDirectoryName, String pushServerUrl, String pushEpsilon, String pushLongPollingInterval, String provisioningServerUrl, String smbPushApId, String smbServerUrl, String smbServerUrl2, boolean smbForceRegister, boolean smbRestrictActivationBeforeSmbRegistrationCompleted, List<String> countryCodeList, List<String> resourceList, byte[] resCaCertData, String caCertUrl) { return notImplemented("setDefaultManagerInformation5"); }
	@Override public String setDocumentMark2(String sessionKey, int documentId, boolean marked) { return notImplemented("setDocumentMark2"); }
	@Override public String setGps2(String key, String site, boolean enable) { return notImplemented("setGps2"); }
	@Override public String setMemoryOptimizationInfo(String key, int flag) { return notImplemented("setMemoryOptimizationInfo"); }
	@Override public String setNotificationFlag(String key, int flag) { return notImplemented("setNotificationFlag"); }
	@Override public String startDeactivationGuide2(String key) { return notImplemented("startDeactivationGuide2"); }
	@Override public String storageEncryptionGuideActivityAction2(String sessionKey, int actionCode) { return notImplemented("storageEncryptionGuideActivityAction2"); }
	@Override public String updateLicense2(String key) { return notImplemented("updateLicense2"); }
	@Override public String verifyOsIntegrity2(String sessionKey) { return notImplemented("verifyOsIntegrity2"); }
	@Override public String verifySoftwareInstallationWhitelist2(String key) { return notImplemented("verifySoftwareInstallationWhitelist2"); }
}
