package com.lansabex.mobile.mdm.client.SecurityServiceLib.dto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 설정 Data Object를 위한 class
 */
public class PreferenceDto
    {
    private final String code;

    private final String value;

    /**
     * @return "Code" 규격의 설정 키를 반환합니다.
     */
    public String getCode()
        {
        return this.code;
        }

    /**
     * @return 설정 값을 반환합니다.
     */
    public String getValue()
        {
        return this.value;
        }

    /**
     * 
     * @param code "Code" 규격의 설정 키입니다.
     * @param value 설정 값입니다.
     */
    public PreferenceDto(String code, String value)
        {
        this.code = code;
        this.value = value;
        }

    /**
     * 
     * @param result 반환값을 파싱하여 DTO 객체를 추출할 수 있는 data structure입니다.
     * @return PreferenceDto 배열을 반환합니다. 반환값에 배열이 없으면 null이 반환됩니다.
     */
    public static List<PreferenceDto> toList(ResultDto result)
        {
        // Null, not an empty list, when the result has no array; an empty array gives an empty
        // list.
        List<PreferenceDto> preferences = null;
        if (result.getArray() != null)
            {
            preferences = new ArrayList<PreferenceDto>();
            for (Map<String, String> map : result.getArray())
                {
                // Keys are read exactly as "Code" and "Value"; a missing key gives a null field
                // instead of skipping the entry, and order follows the array.
                preferences.add(new PreferenceDto(map.get("Code"), map.get("Value")));
                }
            }
        return preferences;
        }
    }
