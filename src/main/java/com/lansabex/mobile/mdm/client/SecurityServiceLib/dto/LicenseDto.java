/*
 * Holds one license status reply as six immutable fields: three long timestamps and three flags.
 * toObject builds it from the string map that ResultDto.parse stores when the reply's Value is a
 * JSON object, converting each string through ConvertUtils. equals and hashCode both cover all six
 * fields, so two instances built from identical replies are equal and hash alike.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.dto;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.ConvertUtils;

public class LicenseDto {
    /**
     * Timestamps are kept exactly as ConvertUtils.strtolong returns them; this class applies no
     * unit, epoch or range check.
     */
    private final long esdkLicensedTimestamp;
    private final long knoxLicensedTimestamp;
    private final long knoxLicenseExpiredTimestamp;
    private final boolean validEsdkLicense; 
    private final boolean validKnoxLicense;
    private final boolean mustLicenseKnox;
    public long getEsdkLicensedTimestamp() {
        return esdkLicensedTimestamp;
    }
    public long getKnoxLicensedTimestamp() {
        return knoxLicensedTimestamp;
    }
    public long getKnoxLicenseExpiredTimestamp() {
        return knoxLicenseExpiredTimestamp;
    }
    public boolean isValidEsdkLicense() {
        return validEsdkLicense;
    }
    public boolean isValidKnoxLicense() {
        return validKnoxLicense;
    }
    public boolean isMustLicenseKnox() {
        return mustLicenseKnox;
    }
    public LicenseDto(long esdkLicensedTimestamp, long knoxLicensedTimestamp, long knoxLicenseExpiredTimestamp,
            boolean validEsdkLicense, boolean validKnoxLicense, boolean mustLicenseKnox) {
        this.esdkLicensedTimestamp = esdkLicensedTimestamp;
        this.knoxLicensedTimestamp = knoxLicensedTimestamp;
        this.knoxLicenseExpiredTimestamp = knoxLicenseExpiredTimestamp;
        this.validEsdkLicense = validEsdkLicense;
        this.validKnoxLicense = validKnoxLicense;
        this.mustLicenseKnox = mustLicenseKnox;
    }
    @Override
    public int hashCode() {
        // Each long is folded to an int by XOR of its high and low 32 bits, and each flag adds
        // 1231 or 1237, the same constants Boolean.hashCode uses, with the running total
        // multiplied by 31 before every step. For example, esdkLicensedTimestamp 5 gives 5 ^ 0 =
        // 5, so the first step yields 31*1+5 = 36.
        int result = 1;
        result = 31 * result + (int) (esdkLicensedTimestamp ^ (esdkLicensedTimestamp >>> 32));
        result = 31 * result + (int) (knoxLicenseExpiredTimestamp ^ (knoxLicenseExpiredTimestamp >>> 32));
        result = 31 * result + (int) (knoxLicensedTimestamp ^ (knoxLicensedTimestamp >>> 32));
        result = 31 * result + (mustLicenseKnox ? 1231 : 1237);
        result = 31 * result + (validEsdkLicense ? 1231 : 1237);
        result = 31 * result + (validKnoxLicense ? 1231 : 1237);
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // LicenseDto, which keeps equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        LicenseDto other = (LicenseDto) obj;
        // Fields are checked in the same order hashCode mixes them, and the first mismatch returns
        // false.
        if (esdkLicensedTimestamp != other.esdkLicensedTimestamp)
            return false;
        if (knoxLicenseExpiredTimestamp != other.knoxLicenseExpiredTimestamp)
            return false;
        if (knoxLicensedTimestamp != other.knoxLicensedTimestamp)
            return false;
        if (mustLicenseKnox != other.mustLicenseKnox)
            return false;
        if (validEsdkLicense != other.validEsdkLicense)
            return false;
        if (validKnoxLicense != other.validKnoxLicense)
            return false;
        return true;
    }
    
    /**
     * Returns null when the reply's Value was absent or was not a JSON object, for example a plain
     * string. result itself must not be null, since getObject is called on it first. A key missing
     * from the map passes null into the matching ConvertUtils call, so that field's value then
     * depends on how the converter treats null.
     */
    public static LicenseDto toObject(ResultDto result) {
        LicenseDto license = null;
        if (result.getObject() != null) {
            license = new LicenseDto(ConvertUtils.strtolong(result.getObject().get("EsdkLicensedTimestamp")),
                    ConvertUtils.strtolong(result.getObject().get("KnoxLicensedTimestamp")),
                    ConvertUtils.strtolong(result.getObject().get("KnoxLicenseExpiredTimestamp")),
                    ConvertUtils.strtobool(result.getObject().get("ValidEsdkLicense")),
                    ConvertUtils.strtobool(result.getObject().get("ValidKnoxLicense")),
                    ConvertUtils.strtobool(result.getObject().get("MustLicenseKnox")));
        }
        return license;
    }
}
