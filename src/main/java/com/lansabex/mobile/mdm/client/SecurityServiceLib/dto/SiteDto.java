/*
 * Holds one site's id, name, belongTo link and active flag. toObject builds it from the string map
 * that ResultDto.parse stores when Value is a JSON object.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.dto;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.ConvertUtils;

public class SiteDto {
    private String siteId;
    private String name;
    private String belongTo;
    private boolean active;
    
    public SiteDto() {
        
    }
    
    public String getSiteId() {
        return siteId;
    }

    public String getName() {
        return name;
    }

    public String getBelongTo() {
        return belongTo;
    }

    public boolean isActive() {
        return active;
    }
    
    public SiteDto(String siteId, String name, String belongTo, boolean active) {
        this.siteId = siteId;
        this.name = name;
        this.belongTo = belongTo;
        this.active = active;
    }
    
    /**
     * Returns null when Value was missing or was not a JSON object. The name is read from the
     * SiteName key, not Name. Active goes through ConvertUtils.strtobool, and other missing keys
     * leave their fields null.
     */
    public static SiteDto toObject(ResultDto result) {
        SiteDto dtos = null;
        if (result.getObject() != null) {
            dtos = new SiteDto(result.getObject().get("SiteId"),
                    result.getObject().get("SiteName"),
                    result.getObject().get("BelongTo"),
                    ConvertUtils.strtobool(result.getObject().get("Active")));
        }
        return dtos;
    }
}
