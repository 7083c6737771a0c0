/*
 * Immutable record of one policy entry: a site id, policy set id, code and value, all kept as the
 * reply's strings. toList builds one instance per map in ResultDto's Values array, in array order,
 * and toString prints all four fields.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.dto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PolicyDto { 
    private final String siteId;
    private final String policySetId;
    private final String code;
    private final String value;
    public String getSiteId() {
        return siteId;
    }
    public String getPolicySetId() {
        return policySetId;
    }
    public String getCode() {
        return code;
    }
    public String getValue() {
        return value;
    }
    public PolicyDto(String siteId, String policySetId, String code, String value) {
        this.siteId = siteId;
        this.policySetId = policySetId;
        this.code = code;
        this.value = value;
    }
    @Override
    public String toString() {
        return "PolicyDto [siteId=" + siteId + ", policySetId=" + policySetId + ", code=" + code + ", value=" + value
                + "]";
    }
    
    /**
     * Returns null rather than an empty list when the reply had no Values array. A missing key
     * leaves its field null.
     */
    public static List<PolicyDto> toList(ResultDto result) {
        List<PolicyDto> dtos = null;
        if (result.getArray() != null) {
            dtos = new ArrayList<PolicyDto>();
            for (Map<String, String> map : result.getArray()) {
                PolicyDto dto = new PolicyDto(map.get("SiteId"),
                        map.get("PolicySetId"),
                        map.get("Code"),
                        map.get("Value"));
                dtos.add(dto);
            }
        }
        return dtos;
    }
}
