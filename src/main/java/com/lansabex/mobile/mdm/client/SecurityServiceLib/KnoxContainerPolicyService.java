/*
 * Reads an encrypted policy file from the app's data directory and decrypts it with a key derived
 * from this app's package details, falling back to caller-supplied key inputs. It then parses four
 * JSON arrays into maps keyed by code, which the getters serve. loadPolicy runs only once: it
 * stores the observer, parses the file, then starts a thread that registers a directory watch.
 * Each later modification of the file rebuilds the maps and notifies the observer. The getters
 * return null for unknown codes and before any parse has succeeded.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.FileObserver;
import android.util.Log;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ActivePolicyDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ContainerPolicyDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.InventoryDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.PreferenceDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.ContextStore;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.EncryptUtils;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.FileUtils;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.JSONUtils;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.LogUtils;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.PackageUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class KnoxContainerPolicyService {

  private static final String INJECT_FILE_NAME = "mdm.policy";

  private static final String JSON_CONTAINER_POLICY_LIST = "ContainerPolicyList";
  private static final String JSON_POLICY_LIST = "PolicyList";
  private static final String JSON_INVENTORY_LIST = "InventoryList";
  private static final String JSON_PREFERENCE_LIST = "PreferenceList";

  private static KnoxContainerPolicyService instance;

  /**
   * Alternate key inputs, tried in list order only when the key built from the current package
   * fails; null means no retry.
   */
  private List<CompatibleDecryptionInfo> compatibleDecryptionInfoList;
  
  /**
   * Besides being notified, a non-null observer is what makes the file watcher reparse at all;
   * with null, modifications are ignored.
   */
  private IPolicyObserver policyObserver;

  /**
   * Each map is keyed by the DTO's code, so a duplicate code in the file keeps only the last
   * entry.
   */
  private Map<String, ContainerPolicyDto> containerPolicyMap;
  private Map<String, ActivePolicyDto> activePolicyMap;
  private Map<String, InventoryDto> inventoryMap;
  private Map<String, PreferenceDto> preferenceMap;
  /**
   * Ensures the watcher thread is started at most once, since starting the same Thread twice
   * throws IllegalThreadStateException.
   */
  private boolean initialized = false;

  /**
   * Holds the four key parts that are concatenated in the same order as the current-package key:
   * versionCode, versionName, packageName, sourceDir.
   */
  public static class CompatibleDecryptionInfo {
    private String versionCode;
    private String versionName;
    private String packageName;
    private String sourceDir;

    public String getVersionCode() {
      return versionCode;
    }

    public void setVersionCode(String versionCode) {
      this.versionCode = versionCode;
    }

    public String getVersionName() {
      return versionName;
    }

    public void setVersionName(String versionName) {
      this.versionName = versionName;
    }

    public String getPackageName() {
      return packageName;
    }

    public void setPackageName(String packageName) {
      this.packageName = packageName;
    }

    public String getSourceDir() {
      return sourceDir;
    }

    public void setSourceDir(String sourceDir) {
      this.sourceDir = sourceDir;
    }

    public CompatibleDecryptionInfo(String versionCode, String versionName, String packageName, String sourceDir) {
      this.versionCode = versionCode;
      this.versionName = versionName;
      this.packageName = packageName;
      this.sourceDir = sourceDir;
    }
  }
  
  public interface IPolicyObserver {
    public void onPolicyChanged();
  }

  /**
   * The first call creates the singleton, and field initializers then call getPolicyFileDir, so
   * ContextStore must already hold a context; later calls return the same instance whatever the
   * argument.
   */
  static KnoxContainerPolicyService getInstance(SecurityService2 securityService) {
    if (instance == null) {
      instance = new KnoxContainerPolicyService(securityService);
    }
    return instance;
  }

  private KnoxContainerPolicyService(SecurityService2 securityService) {
  }

  public void setCompatibleDecryptionInfo(List<CompatibleDecryptionInfo> compatibleDecryptionInfoList) {
    this.compatibleDecryptionInfoList = compatibleDecryptionInfoList;
  }

  /**
   * The order matters: the observer is set before parsing and watching, so the first modification
   * event already finds it non-null.
   */
  public void loadPolicy(IPolicyObserver policyObserver) {
    if (initialized != true) {
      initialized = true;
      setPolicyObserver(policyObserver);
      getPolicyFile();
      startFileObserver();
    }
  }

  /**
   * startWatching only registers the watch and returns, and events then arrive on FileObserver's
   * own thread, so this thread ends right after starting it.
   */
  private synchronized void startFileObserver() {
    policyFileObserverThread.start();
  }

  public void setPolicyObserver(IPolicyObserver policyObserver) {
    this.policyObserver = policyObserver;
  }

  public ContainerPolicyDto getContainerPolicy(String code) {
    return (containerPolicyMap != null && containerPolicyMap.containsKey(code)) ? containerPolicyMap.get(code) : null;
  }

  public ActivePolicyDto getActivePolicy(String code) {
    return (activePolicyMap != null && activePolicyMap.containsKey(code)) ? activePolicyMap.get(code) : null;
  }

  public InventoryDto getInventory(String code) {
    return (inventoryMap != null && inventoryMap.containsKey(code)) ? inventoryMap.get(code) : null;
  }

  public PreferenceDto getPreference(String code) {
    return (preferenceMap != null && preferenceMap.containsKey(code)) ? preferenceMap.get(code) : null;
  }

  /**
   * The runnable reads policyFileObserver only when the thread runs, by which point the later
   * field initializer has already assigned it.
   */
  private final Thread policyFileObserverThread = new Thread(new Runnable() {
    @Override
    public void run() {
      policyFileObserver.startWatching();
    }
  });

  /**
   * The watch covers the whole directory with the MODIFY mask, and path is relative to that
   * directory, so comparing it to the bare file name filters out other files.
   */
  private final FileObserver policyFileObserver = new FileObserver(getPolicyFileDir(), FileObserver.MODIFY) {
    @Override
    public void onEvent(int event, String path) {
      if (INJECT_FILE_NAME.equals(path)) {
        switch (event) {
        case FileObserver.MODIFY:
          if (policyObserver != null) {
            getPolicyFile();
            policyObserver.onPolicyChanged();
          }
        }
      }
    }
  };

  /**
   * Returns the parent of getFilesDir(), i.e. the app's data directory rather than the files
   * directory, which is where the policy file is read and watched.
   */
  private String getPolicyFileDir() {
    File file = new File(ContextStore.getContext().getFilesDir().getParent().toString());
    return file.toString();
  }

  /**
   * Synchronized so that a watcher-triggered reparse and the initial one from loadPolicy cannot
   * interleave their map replacements.
   */
  private synchronized void getPolicyFile() {
    String policyJson = readPolicyFile();
    try {
      JSONObject policyObject = new JSONObject(policyJson);

      // The maps are replaced only after the JSON object has been built, so an unreadable or
      // undecryptable file leaves the previous maps untouched.
      containerPolicyMap = new HashMap<String, ContainerPolicyDto>();
      activePolicyMap = new HashMap<String, ActivePolicyDto>();
      inventoryMap = new HashMap<String, InventoryDto>();
      preferenceMap = new HashMap<String, PreferenceDto>();

      // Each array is wrapped as {"Values": [...]} before ResultDto.parse; a missing array becomes
      // "{}", and the null check below covers toList returning null.
      List<ContainerPolicyDto> containerPolicyList = ContainerPolicyDto
          .toList(ResultDto.parse(convertPolicyToResultDto(JSONUtils.getJSONArray(policyObject, JSON_CONTAINER_POLICY_LIST))));
      if (containerPolicyList != null) {
        for (ContainerPolicyDto dto : containerPolicyList) {
          containerPolicyMap.put(dto.getCode(), dto);
        }
      }

      List<ActivePolicyDto> activePolicyList = ActivePolicyDto
          .toList(ResultDto.parse(convertPolicyToResultDto(JSONUtils.getJSONArray(policyObject, JSON_POLICY_LIST))));
      if (activePolicyList != null) {
        for (ActivePolicyDto dto : activePolicyList) {
          activePolicyMap.put(dto.getCode(), dto);
        }
      }

      List<InventoryDto> inventoryList = InventoryDto
          .toList(ResultDto.parse(convertPolicyToResultDto(JSONUtils.getJSONArray(policyObject, JSON_INVENTORY_LIST))));
      if (inventoryList != null) {
        for (InventoryDto dto : inventoryList) {
          inventoryMap.put(dto.getCode(), dto);
        }
      }
      
      List<PreferenceDto> preferenceList = PreferenceDto 
          .toList(ResultDto.parse(convertPolicyToResultDto(JSONUtils.getJSONArray(policyObject, JSON_PREFERENCE_LIST))));
      if (preferenceList != null) {
        for (PreferenceDto dto : preferenceList) {
          preferenceMap.put(dto.getCode(), dto);
        }
      }      
      
      
    } catch (Throwable ignore) {
      LogUtils.ignore(ignore);
    }
  }

  /**
   * For an array [a, b] this yields {"Values":[a,b]}; for null, or if building the string fails,
   * it yields "{}".
   */
  private String convertPolicyToResultDto(JSONArray policyArray) {
    String resultJsonString = "{}";
    if (policyArray != null) {
      try {
        JSONStringer stringer = new JSONStringer();
        stringer.object().key("Values").value(policyArray).endObject();
        resultJsonString = stringer.toString();
      } catch (Throwable ignore) {
        LogUtils.ignore(ignore);
      }
    }
    return resultJsonString;
  }

  private String readPolicyFile() {
    String decryptedString = null;
    boolean decrypted = false;
    BufferedInputStream is = null;
    Context context = ContextStore.getContext();
    String packageName = context.getPackageName();
    PackageInfo packageInfo = PackageUtils.getPackageInfo(packageName);
    ApplicationInfo applicationInfo = PackageUtils.isPackageInstalled(packageName);
    // 앱 버전/패키지/설치경로로 복호화 키 생성 (앞 32바이트 사용)
    String key = Integer.toString(packageInfo.versionCode) + packageInfo.versionName + packageInfo.packageName + applicationInfo.sourceDir;
    // The base string is doubled until it is longer than 128 characters and then cut to 128. For
    // example, a 50-character base grows to 100 and then 200, and is cut back to 128. Only the
    // first 32 bytes of the platform-default encoding become the key.
    while (key.length() <= 128) {
      key += key;
    }

    String encryptedString = "";
    key = key.substring(0, 128);
    ByteArrayBuffer keyBuffer = new ByteArrayBuffer(32);
    keyBuffer.append(key.getBytes(), 0, 32);
    try {
      is = new BufferedInputStream(new FileInputStream(getPolicyFileDir() + File.separator + INJECT_FILE_NAME));
      encryptedString = FileUtils.getString(is);
      decryptedString = EncryptUtils.decrypt(encryptedString, keyBuffer.toByteArray());
      // Set only when decrypt returns without throwing, so a null return from decrypt still counts
      // as success and skips the fallback keys.
      decrypted = true;
    } catch (Throwable ignore) {
      Log.e("SecurityService", ignore.getMessage());
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (Throwable e) {
          LogUtils.ignore(e);
        }
        is = null;
      }
    }

    // 기본 키로 복호화 실패시 호환 키로 재시도
    if (decrypted != true && compatibleDecryptionInfoList != null) {
      // The file is reread for every candidate, and the first key whose decryption does not throw
      // ends the loop through break.
      for (CompatibleDecryptionInfo compatibleInfo : compatibleDecryptionInfoList) {
        String compatibleKey = compatibleInfo.getVersionCode() + compatibleInfo.getVersionName() + compatibleInfo.getPackageName() + compatibleInfo.getSourceDir();
        while (compatibleKey.length() <= 128) {
          compatibleKey += compatibleKey;
        }
        compatibleKey = compatibleKey.substring(0, 128);
        ByteArrayBuffer compatibleKeyBuffer = new ByteArrayBuffer(32);
        compatibleKeyBuffer.append(compatibleKey.getBytes(), 0, 32);
        try {
          is = new BufferedInputStream(new FileInputStream(getPolicyFileDir() + File.separator + INJECT_FILE_NAME));
          encryptedString = FileUtils.getString(is);
          decryptedString = EncryptUtils.decrypt(encryptedString, compatibleKeyBuffer.toByteArray());
          break;
        } catch (Throwable ignore) {
          Log.e("SecurityService", ignore.getMessage());
        } finally {
          if (is != null) {
            try {
              is.close();
            } catch (Throwable e) {
              LogUtils.ignore(e);
            }
            is = null;
          }
        }
      }
    }
    // Null when every attempt threw, in which case getPolicyFile cannot build its JSONObject and
    // keeps the previous maps.
    return decryptedString;
  }
}
