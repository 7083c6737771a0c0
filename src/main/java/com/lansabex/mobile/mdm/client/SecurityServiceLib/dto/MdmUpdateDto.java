/*
 * Mutable carrier for one update entry: a package name, version code, download URL and software
 * id, all kept as the reply's raw strings. toList turns each map in ResultDto's Values array into
 * one instance. The no-arg constructor and the setters let callers fill an instance by hand
 * instead.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.dto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MdmUpdateDto {
    
    private String packageName;
    /**
     * The version code is kept as text, so any numeric comparison is left to the caller.
     */
    private String versionCode;
    private String downloadUrl;
    private String softwareId;
    
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
    
    public String getSoftwareId() {
        return softwareId;
    }

    public void setSoftwareId(String softwareId) {
        this.softwareId = softwareId;
    }
    
    public MdmUpdateDto() {
        
    }

    public MdmUpdateDto(String packageName, String versionCode, String downloadUrl, String softwareId) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.downloadUrl = downloadUrl;
        this.softwareId = softwareId;
    }
    
    /**
     * Returns null, not an empty list, when the reply had no Values array, while an empty array
     * yields an empty list. Entries keep the array's order, and a missing key leaves that field
     * null.
     */
    public static List<MdmUpdateDto> toList(ResultDto result) {
        List<MdmUpdateDto> dtos = null;
        if (result.getArray() != null) {
            dtos = new ArrayList<MdmUpdateDto>();
            for (Map<String, String> map : result.getArray()) {
                dtos.add(new MdmUpdateDto(map.get("PackageName"),
                        map.get("VersionCode"),
                        map.get("DownloadUrl"),
                        map.get("SoftwareId")));
            }
        }
        return dtos;
    }
}
