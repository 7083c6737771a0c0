package com.lansabex.mobile.mdm.client.SecurityServiceLib.dto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 컨테이너 정책 Data Object를 위한 class
 */
public class ContainerPolicyDto
    {
    private final String containerSetId;

    private final String code;

    private final String value;

    /**
     * @return 컨테이너 셋의 Persistent 고유 키를 반환합니다.
     */
    public String getContainerSetId()
        {
        return this.containerSetId;
        }

    /**
     * @return "Code" 규격의 정책 키를 반환합니다.
     */
    public String getCode()
        {
        return this.code;
        }

    /**
     * @return 컨테이너 정책 값을 반환합니다.
     */
    public String getValue()
        {
        return this.value;
        }
    
    /**
     * 
     * @param containerSetId 컨테이너 셋의 Persistent 고유 키입니다.
     * @param code 정책 키입니다. "Code" 규격.
     * @param value 컨테이너 정책 아이템의 적용 값입니다.
     */
    public ContainerPolicyDto(String containerSetId, String code,
        String value)
        {
        this.containerSetId = containerSetId;
        this.code = code;
        this.value = value;
        }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
        {
        // With all three fields null, the result is 31^3 = 29791.
        final int prime = 31;
        int result = 1;
        // This hashes the same fields equals compares, which keeps the two consistent.
        result = prime * result + ((code == null) ? 0 : code.hashCode());
        result = prime
            * result
            + ((containerSetId == null) ? 0 : containerSetId.hashCode());
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        return result;
        }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
        {
        // Fields are compared null-safely, and the class must match exactly.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ContainerPolicyDto other = (ContainerPolicyDto) obj;
        if (code == null)
            {
            if (other.code != null)
                return false;
            }
        else if (!code.equals(other.code))
            return false;
        if (containerSetId == null)
            {
            if (other.containerSetId != null)
                return false;
            }
        else if (!containerSetId.equals(other.containerSetId))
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

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
        {
        // The label reads PolicyDto, not the class name.
        return "PolicyDto [containerSetId=" + this.containerSetId
            + ", code=" + this.code + ", value=" + this.value + "]";
        }
    
    /**
     * 
     * @param result 반환값을 파싱하여 DTO 객체를 추출할 수 있는 data structure입니다.
     * @return 컨테이너 정책 배열을 반환합니다. 파라미터의 유효성이 보장되지 않고 반환값 파싱이 실패하는 경우 null이 반환됩니다.
     */
    public static List<ContainerPolicyDto> toList(ResultDto result)
        {
        // A missing array gives null, not an empty list. The result argument must not be null.
        List<ContainerPolicyDto> policies = null;

        if (result.getArray() != null)
            {
            policies = new ArrayList<ContainerPolicyDto>();
            for (Map<String, String> map : result.getArray())
                {
                // containerSetId is read from the ServerId key, not from a key named
                // ContainerSetId.
                policies.add(new ContainerPolicyDto(map.get("ServerId"),
                    map.get("Code"), map.get("Value")));
                }
            }
        return policies;
        }
    }
