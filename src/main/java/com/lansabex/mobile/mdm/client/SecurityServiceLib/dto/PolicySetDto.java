/*
 * Describes one policy set with its site id, policy set id, priority and two flags. toList reads
 * these from each map of ResultDto's Values array, converting priority with ConvertUtils.strtoint
 * and the flags with strtobool. The no-arg constructor leaves both strings null, priority 0 and
 * both flags false.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.dto;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PolicySetDto {
    private String siteId;
    private String policySetId;
    private int priority;
    private boolean active;
    private boolean gate;
    
    public PolicySetDto() {
    }
    
    public PolicySetDto(String siteId, String policySetId, int priority, boolean active, boolean gate) {
        this.siteId = siteId;
        this.policySetId = policySetId;
        this.priority = priority;
        this.active = active;
        this.gate = gate;
    }
    
    public String getSiteId() {
        return siteId;
    }

    public String getPolicySetId() {
        return policySetId;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isGate() {
        return gate;
    }
    
    /**
     * Returns null when the reply had no Values array and an empty list for an empty one. The list
     * keeps the array order and is not sorted by priority.
     */
    public static List<PolicySetDto> toList(ResultDto result) {
        List<PolicySetDto> dtos = null;
        if (result.getArray() != null) {
            dtos = new ArrayList<PolicySetDto>();
            for (Map<String, String> map : result.getArray()) {
                PolicySetDto dto = new PolicySetDto(map.get("SiteId"),
                        map.get("PolicySetId"),
                        ConvertUtils.strtoint(map.get("Priority")),
                        ConvertUtils.strtobool(map.get("Active")),
                        ConvertUtils.strtobool(map.get("Gate")));
                dtos.add(dto);
            }
        }
        return dtos;
    }
}
