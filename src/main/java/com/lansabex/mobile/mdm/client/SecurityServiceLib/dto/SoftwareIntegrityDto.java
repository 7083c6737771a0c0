/*
 * Pairs a package name with an integrity flag, one instance per map in ResultDto's Values array.
 * toList reads the flag from each map's generic Value key through ConvertUtils.strtobool. equals
 * and hashCode cover both fields, so results can be compared or put in hash sets.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.dto;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SoftwareIntegrityDto {
    private final String packageName;
    private final boolean integrity;
    
    public String getPackageName() {
        return packageName;
    }
    
    public boolean isIntegrity() {
        return integrity;
    }
    
    
    @Override
    public String toString() {
        return "SoftwareIntegrityDto [packageName=" + packageName + ", integrity=" + integrity + "]";
    }

    @Override
    public int hashCode() {
        // Mixes the flag first (1231 for true, 1237 for false), then the package name, which adds
        // 0 when null. For example, true with a null name gives 31*1+1231 = 1262, then 31*1262+0 =
        // 39122.
        int result = 1;
        result = 31 * result + (integrity ? 1231 : 1237);
        result = 31 * result + ((packageName == null) ? 0 : packageName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SoftwareIntegrityDto other = (SoftwareIntegrityDto) obj;
        // Compares the flag, then the name null-safely, so two instances with null names and the
        // same flag are equal.
        if (integrity != other.integrity)
            return false;
        if (packageName == null) {
            if (other.packageName != null)
                return false;
        } else if (!packageName.equals(other.packageName))
            return false;
        return true;
    }

    public SoftwareIntegrityDto(String packageName, boolean integrity) {
        this.packageName = packageName;
        this.integrity = integrity;
    }

    /**
     * Returns null when the reply had no Values array. Entries keep the array order, and repeated
     * entries for one package are not merged.
     */
    public static List<SoftwareIntegrityDto> toList(ResultDto result) {
        List<SoftwareIntegrityDto> dtos = null;
        if (result.getArray() != null) {
            dtos = new ArrayList<SoftwareIntegrityDto>();
            for (Map<String, String> map : result.getArray()) {
                dtos.add(new SoftwareIntegrityDto(map.get("PackageName"), 
                        ConvertUtils.strtobool(map.get("Value"))));
            }
        }
        return dtos;
    }
}
