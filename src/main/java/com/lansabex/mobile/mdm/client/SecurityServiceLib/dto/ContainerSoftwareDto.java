package com.lansabex.mobile.mdm.client.SecurityServiceLib.dto;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.ConvertUtils;

/**
 * 컨테이너 소프트웨어 Data Object를 위한 class
 */
public class ContainerSoftwareDto
    {
    /**
     * All fields are mutable through setters, unlike the policy DTOs.
     */
    private String serverId;

    private int clientId;

    private String aliasId;

    private String packageName;

    private boolean result;
    
    /**
     * @return 컨테이너 셋의 Persistent 고유 키를 반환합니다.
     */
    public String getServerId()
        {
        return this.serverId;
        }

    /**
     * 
     * @param serverId 컨테이너 셋의 Persistent 고유 키를 설정합니다.
     */
    public void setServerId(String serverId)
        {
        this.serverId = serverId;
        }

    /**
     * @return 소프트웨어의 Persistent 클라이언트 고유 키를 반환합니다.
     */
    public int getClientId()
        {
        return this.clientId;
        }

    /**
     * 
     * @param clientId 소프트웨어의 Persistent 클라이언트 고유 키를 설정합니다.
     */
    public void setClientId(int clientId)
        {
        this.clientId = clientId;
        }

    /**
     * @return 소프트웨어 그룹의 별칭 또는 대체 명을 반환합니다.
     */
    public String getAliasId()
        {
        return this.aliasId;
        }

    /**
     * 
     * @param aliasId 소프트웨어 그룹의 별칭 또는 대체 명을 설정합니다.
     */
    public void setAliasId(String aliasId)
        {
        this.aliasId = aliasId;
        }

    /**
     * @return 소프트웨어 패키지 명을 반환합니다.
     */
    public String getPackageName()
        {
        return this.packageName;
        }

    /**
     * 
     * @param packageName 소프트웨어 패키지 명을 설정합니다.
     */
    public void setPackageName(String packageName)
        {
        this.packageName = packageName;
        }

    /**
     * @return 소프트웨어 실행 결과 값을 반환합니다.
     */
    public boolean isResult()
        {
        return this.result;
        }

    /**
     * 
     * @param result 소프트웨어 실행 결과 값을 설정합니다.
     */
    public void setResult(boolean result)
        {
        this.result = result;
        }

    /**
     * 
     * @param serverId 컨테이너 셋의 Persistent 고유 키입니다.
     * @param clientId 소프트웨어의 Persistent 클라이언트 키입니다.
     * @param aliasId 컨테이너 셋 별칭 또는 대체 명입니다.
     * @param packageName 소프트웨어 패키지 명입니다.
     * @param result 소프트웨어 실행 결과 값입니다.
     */
    public ContainerSoftwareDto(String serverId, int clientId,
        String aliasId, String packageName, boolean result)
        {
        this.serverId = serverId;
        this.clientId = clientId;
        this.aliasId = aliasId;
        this.packageName = packageName;
        this.result = result;
        }

    /**
     * 컨테이너 소프트웨어 DTO를 위한 default Contructor.
     */
    public ContainerSoftwareDto()
        {

        }
    
    /**
     * 
     * @param result 반환값을 파싱하여 DTO 객체를 추출할 수 있는 data structure입니다.
     * @return 컨테이너 소프트웨어 객체를 반환합니다. 파라미터의 유효성이 보장되지 않고 반환값 파싱이 
     *              실패하는 경우 null이 반환됩니다.
     */
    public static ContainerSoftwareDto toObject(ResultDto result)
        {
        // A missing object gives null. The result argument must not be null.
        ContainerSoftwareDto containerSoftware = null;

        if (result.getObject() != null)
            {
            // aliasId is read from the Alias key and result from the Value key. The map is fetched
            // again for each field.
            containerSoftware = new ContainerSoftwareDto(
                result.getObject().get("ServerId"),
                ConvertUtils.strtoint(result.getObject().get(
                    "ClientId")),
                result.getObject().get("Alias"),
                result.getObject().get("PackageName"),
                ConvertUtils.strtobool(result.getObject().get("Value")));
            }
        return containerSoftware;
        }
    }
