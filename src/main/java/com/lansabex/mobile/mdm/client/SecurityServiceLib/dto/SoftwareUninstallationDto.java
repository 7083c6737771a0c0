/*
 * Pairs a package name with an uninstalled flag, one instance per map in ResultDto's Values array,
 * read from the PackageName and Value keys. Equality, hashing and list building follow the same
 * pattern as the integrity result type in this package, with only the flag's name differing.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.dto;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SoftwareUninstallationDto {
    private final String packageName;
    private final boolean uninstalled;
    
    public String getPackageName() {
        return packageName;
    }
    
    public boolean isUninstalled() {
        return uninstalled;
    }
    
    
    @Override
    public String toString() {
        return "SoftwareIntegrityDto [packageName=" + packageName + ", uninstalled=" + uninstalled + "]";
    }

    @Override
    public int hashCode() {
        int result = 1;
        // The flag is mixed in before the package name with 1231 or 1237, and a null name adds 0.
        // For example, false with a null name gives 31*(31+1237)+0 = 39308.
        result = 31 * result + (uninstalled ? 1231 : 1237);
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
        SoftwareUninstallationDto other = (SoftwareUninstallationDto) obj;
        // Compares the flag, then the name null-safely, so two instances with null names and the
        // same flag are equal, matching the two fields hashCode uses.
        if (uninstalled != other.uninstalled)
            return false;
        if (packageName == null) {
            if (other.packageName != null)
                return false;
        } else if (!packageName.equals(other.packageName))
            return false;
        return true;
    }

    public SoftwareUninstallationDto(String packageName, boolean uninstalled) {
        this.packageName = packageName;
        this.uninstalled = uninstalled;
    }

    /**
     * Returns null rather than an empty list when there is no Values array. A map without a Value
     * key passes null to ConvertUtils.strtobool, and entries keep the array order.
     */
    public static List<SoftwareUninstallationDto> toList(ResultDto result) {
        List<SoftwareUninstallationDto> dtos = null;
        if (result.getArray() != null) {
            dtos = new ArrayList<SoftwareUninstallationDto>();
            for (Map<String, String> map : result.getArray()) {
                dtos.add(new SoftwareUninstallationDto(map.get("PackageName"), 
                        ConvertUtils.strtobool(map.get("Value"))));
            }
        }
        return dtos;
    }
}
