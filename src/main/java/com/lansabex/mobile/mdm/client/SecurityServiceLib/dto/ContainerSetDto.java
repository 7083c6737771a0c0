package com.lansabex.mobile.mdm.client.SecurityServiceLib.dto;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 컨테이너 셋 Data Object를 위한 class
 */
public class ContainerSetDto
    {
    /**
     * The fields are not final but have no setters. Only the constructors set them.
     */
    private String containerSetId;

    private String alias;

    private boolean active;

    private boolean created;

    private int status;

    /**
     * @return 컨테이너 셋의 Persistent 고유 키를 반환합니다.
     */
    public String getContainerSetId()
        {
        return this.containerSetId;
        }

    /**
     * @return 컨테이너 셋의 별칭 또는 대체 명을 반환합니다.
     */
    public String getAlias()
        {
        return this.alias;
        }

    /**
     * @return 컨테이너 셋 활성화 여부를 반환합니다.
     */
    public boolean isActive()
        {
        return this.active;
        }

    /**
     * @return 컨테이너 셋 등록 여부를 반환합니다.
     */
    public boolean isCreated()
        {
        return this.created;
        }

    /**
     * @return 컨테이너 셋 계정 상태 코드를 반환합니다.
     */
    public int getStatus()
        {
        return this.status;
        }
    
    /**
     * 
     * @param containerSetId 컨테이너 셋 Persistent 키입니다.
     * @param alias 컨테이너 셋 별칭 또는 대체 명입니다.
     * @param active 컨테이너 셋 활성화 여부입니다.
     * @param created 컨테이너 셋 등록 여부입니다.
     * @param status 컨테이너 셋 계정 상태 코드입니다.
     */
    public ContainerSetDto(String containerSetId, String alias,
        boolean active, boolean created, int status)
        {
        // There are no equals or hashCode overrides, so two sets with the same values are still
        // different objects.
        this.containerSetId = containerSetId;
        this.alias = alias;
        this.active = active;
        this.created = created;
        this.status = status;
        }

    /**
     * 컨테이너 셋 DTO를 위한 default Contructor.
     */
    public ContainerSetDto()
        {

        }
    
    /**
     * 
     * @param result 반환값을 파싱하여 DTO 객체를 추출할 수 있는 data structure입니다.
     * @return 컨테이너 셋 DTO 배열을 반환합니다. 파라미터의 유효성이 보장되지 않고 반환값 파싱이 실패하는 경우 null이 반환됩니다.
     */
    public static List<ContainerSetDto> toList(ResultDto result)
        {
        // A missing array gives null. The result argument must not be null.
        List<ContainerSetDto> containerSets = null;

        if (result.getArray() != null)
            {
            containerSets = new ArrayList<ContainerSetDto>();
            for (Map<String, String> map : result.getArray())
                {
                // The id comes from the ServerId key. Active, Created and Status are text
                // converted by ConvertUtils.
                containerSets.add(new ContainerSetDto(map.get(
                    "ServerId"),
                    map.get("Alias"),
                    ConvertUtils.strtobool(map.get("Active")),
                    ConvertUtils.strtobool(map.get("Created")),
                    ConvertUtils.strtoint(map.get("Status"))));
                }
            }
        return containerSets;
        }
    }
