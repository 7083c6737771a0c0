package com.lansabex.mobile.mdm.client.SecurityServiceLib.dto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 인벤토리 Data Object를 위한 class
 */
public class InventoryDto
    {
    private final String code;

    private final String value;

    /**
     * @return "Code" 규격의 인벤토리 키를 반환합니다.
     */
    public String getCode()
        {
        return this.code;
        }

    /**
     * @return 인벤토리 값을 반환합니다.
     */
    public String getValue()
        {
        return this.value;
        }

    /**
     * 
     * @param code "Code" 규격의 인벤토리 키입니다.
     * @param value 인벤토리 값입니다.
     */
    public InventoryDto(String code, String value)
        {
        this.code = code;
        this.value = value;
        }

    /**
     * 
     * @param result 반환값을 파싱하여 DTO 객체를 추출할 수 있는 data structure입니다.
     * @return InventoryDto 배열을 반환합니다. 반환값에 배열이 없으면 null이 반환됩니다.
     */
    public static List<InventoryDto> toList(ResultDto result)
        {
        // Stays null when the result carries no array, so callers must tell "no array" (null)
        // apart from "empty array" (an empty list).
        List<InventoryDto> inventories = null;
        if (result.getArray() != null)
            {
            inventories = new ArrayList<InventoryDto>();
            for (Map<String, String> map : result.getArray())
                {
                // A map without "Code" or "Value" still yields an entry, with null in that field;
                // entries keep the array's order.
                inventories.add(new InventoryDto(map.get("Code"), map.get("Value")));
                }
            }
        return inventories;
        }
    }
