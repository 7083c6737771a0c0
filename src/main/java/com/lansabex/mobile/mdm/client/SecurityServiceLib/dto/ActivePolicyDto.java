package com.lansabex.mobile.mdm.client.SecurityServiceLib.dto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 적용중인 정책 Data Object를 위한 class 
 */
public class ActivePolicyDto
    {
    private final String policySetId;

    private final String code;

    private final String value;

    private final String defaultValue;

    /**
     * @return 정책 셋의 Persistent 고유 정책 셋 키를 반환합니다.
     */
    public String getPolicySetId()
        {
        return this.policySetId;
        }

    /**
     * @return "Code" 규격의 정책 키를 반환합니다.
     */
    public String getCode()
        {
        return this.code;
        }

    /**
     * @return 정책 값을 반환합니다.
     */
    public String getValue()
        {
        return this.value;
        }

    /**
     * @return 정책 기본 값을 반환합니다.
     */
    public String getDefaultValue()
        {
        return this.defaultValue;
        }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
        {
        return "ActivePolicyDto [policySetId=" + this.policySetId + ", code=" + this.code + ", value=" + this.value + ", defaultValue=" + this.defaultValue + "]";
        }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
        {
        // With all four fields null, the result is 31^4 = 923521.
        final int prime = 31;
        int result = 1;
        // This covers the same four fields equals compares, so equal objects always hash alike.
        result = prime * result + ((code == null) ? 0 : code.hashCode());
        result = prime * result + ((defaultValue == null) ? 0 : defaultValue.hashCode());
        result = prime * result + ((policySetId == null) ? 0 : policySetId.hashCode());
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        return result;
        }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
        {
        // Fields are compared null-safely. Two nulls match, and null never matches a value.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // This is an exact class check, so a subclass instance never equals an ActivePolicyDto.
        if (getClass() != obj.getClass())
            return false;
        ActivePolicyDto other = (ActivePolicyDto) obj;
        if (code == null)
            {
            if (other.code != null)
                return false;
            }
        else if (!code.equals(other.code))
            return false;
        if (defaultValue == null)
            {
            if (other.defaultValue != null)
                return false;
            }
        else if (!defaultValue.equals(other.defaultValue))
            return false;
        if (policySetId == null)
            {
            if (other.policySetId != null)
                return false;
            }
        else if (!policySetId.equals(other.policySetId))
            return false;
        if (value == null)
            {
            if (other.value != null)
                return false;
            }
        else if (!value.equals(other.value))
            return false;
        return true;
        }

    /**
     * 
     * @param policySetId 정책 셋의 Persistent 고유 키입니다.
     * @param code "Code" 규격의 정책 키입니다.
     * @param value 정책 값입니다.
     * @param defaultValue 기본 정책 값입니다.
     */
    public ActivePolicyDto(String policySetId, String code, String value, String defaultValue)
        {
        this.policySetId = policySetId;
        this.code = code;
        this.value = value;
        this.defaultValue = defaultValue;
        }
    
    /**
     * 
     * @param result 반환값을 파싱하여 DTO 객체를 추출할 수 있는 data structure입니다.
     * @return ActivePolicyDto 배열을 반환합니다. 파라미터의 유효성이 보장되지 않고 반환값 파싱이 실패하는 경우 null이 반환됩니다.
     */
    public static List<ActivePolicyDto> toList(ResultDto result)
        {
        // A missing array gives null, not an empty list. An empty array gives an empty list.
        List<ActivePolicyDto> activePolicyDtos = null;

        // The result must not be null, because it is dereferenced without a check.
        if (result.getArray() != null)
            {
            activePolicyDtos = new ArrayList<ActivePolicyDto>();
            for (Map<String, String> map : result.getArray())
                {
                // Each map must use the keys PolicySetId, Code, Value and DefaultValue. A missing
                // key leaves that field null.
                activePolicyDtos.add(new ActivePolicyDto(map.get(
                    "PolicySetId"),
                    map.get("Code"), map.get("Value"),
                    map.get("DefaultValue")));
                }
            }
        return activePolicyDtos;
        }
    }
