/*
 * Immutable snapshot of version information: server major, minor and build parts, a protocol
 * version, four client component versions and two installed flags. toObject reads these from the
 * string map that ResultDto.parse stores when Value is a JSON object. It keeps the version parts
 * as strings and converts only the two flags through ConvertUtils. toString, equals and hashCode
 * all cover the ten fields, so instances can be logged, compared and used as hash keys.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.dto;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.ConvertUtils;

public class MdmVersionDto {
    /**
     * Version parts stay as strings, so no numeric ordering is implied; if a caller compares them
     * with compareTo, "10" sorts before "9".
     */
    private final String serverMajor;
    private final String serverMinor;
    private final String serverBuild;
    private final String protocolVersion;
    private final String clientManager;
    private final String clientService;
    private final String clientMonitor;
    private final String clientDmMonitor;
    /**
     * The two flags are the only fields converted from text, each from its own key in the reply
     * map.
     */
    private final boolean jinifInstalled;
    private final boolean smbInstalled;
    
    public String getServerMajor() {
        return serverMajor;
    }
    public String getServerMinor() {
        return serverMinor;
    }
    public String getServerBuild() {
        return serverBuild;
    }
    public String getProtocolVersion() {
        return protocolVersion;
    }
    public String getClientManager() {
        return clientManager;
    }
    public String getClientService() {
        return clientService;
    }
    public String getClientMonitor() {
        return clientMonitor;
    }
    public String getClientDmMonitor() {
        return clientDmMonitor;
    }
    public boolean isJinifInstalled() {
        return jinifInstalled;
    }
    public boolean isSmbInstalled() {
        return smbInstalled;
    }
    
    @Override
    public String toString() {
        // Prints every field, and string concatenation renders a null field as the text null.
        return "MdmVersionDto [serverMajor=" + serverMajor + ", serverMinor=" + serverMinor + ", serverBuild="
                + serverBuild + ", protocolVersion=" + protocolVersion + ", clientManager=" + clientManager
                + ", clientService=" + clientService + ", clientMonitor=" + clientMonitor + ", clientDmMonitor="
                + clientDmMonitor + ", jinifInstalled=" + jinifInstalled + ", smbInstalled=" + smbInstalled + "]";
    }

    @Override
    public int hashCode() {
        // Fields are mixed in alphabetical order of their names, not declaration order. Null
        // strings add 0 and flags add 1231 or 1237, so the hash agrees with equals, which also
        // treats two nulls as equal. For example, with only clientDmMonitor set to "a" (hash 97),
        // the first step gives 31*1+97 = 128.
        int result = 1;
        result = 31 * result + ((clientDmMonitor == null) ? 0 : clientDmMonitor.hashCode());
        result = 31 * result + ((clientManager == null) ? 0 : clientManager.hashCode());
        result = 31 * result + ((clientMonitor == null) ? 0 : clientMonitor.hashCode());
        result = 31 * result + ((clientService == null) ? 0 : clientService.hashCode());
        result = 31 * result + (jinifInstalled ? 1231 : 1237);
        result = 31 * result + ((protocolVersion == null) ? 0 : protocolVersion.hashCode());
        result = 31 * result + ((serverBuild == null) ? 0 : serverBuild.hashCode());
        result = 31 * result + ((serverMajor == null) ? 0 : serverMajor.hashCode());
        result = 31 * result + ((serverMinor == null) ? 0 : serverMinor.hashCode());
        result = 31 * result + (smbInstalled ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // getClass equality keeps subclasses from comparing equal, so equals stays symmetric.
        if (getClass() != obj.getClass())
            return false;
        MdmVersionDto other = (MdmVersionDto) obj;
        // Each string field is compared null-safely: two nulls match, a null against a value does
        // not, and otherwise String.equals decides.
        if (clientDmMonitor == null) {
            if (other.clientDmMonitor != null)
                return false;
        } else if (!clientDmMonitor.equals(other.clientDmMonitor))
            return false;
        if (clientManager == null) {
            if (other.clientManager != null)
                return false;
        } else if (!clientManager.equals(other.clientManager))
            return false;
        if (clientMonitor == null) {
            if (other.clientMonitor != null)
                return false;
        } else if (!clientMonitor.equals(other.clientMonitor))
            return false;
        if (clientService == null) {
            if (other.clientService != null)
                return false;
        } else if (!clientService.equals(other.clientService))
            return false;
        // Flags are compared directly, in the same alphabetical field order that hashCode uses.
        if (jinifInstalled != other.jinifInstalled)
            return false;
        if (protocolVersion == null) {
            if (other.protocolVersion != null)
                return false;
        } else if (!protocolVersion.equals(other.protocolVersion))
            return false;
        if (serverBuild == null) {
            if (other.serverBuild != null)
                return false;
        } else if (!serverBuild.equals(other.serverBuild))
            return false;
        if (serverMajor == null) {
            if (other.serverMajor != null)
                return false;
        } else if (!serverMajor.equals(other.serverMajor))
            return false;
        if (serverMinor == null) {
            if (other.serverMinor != null)
                return false;
        } else if (!serverMinor.equals(other.serverMinor))
            return false;
        if (smbInstalled != other.smbInstalled)
            return false;
        return true;
    }
    
    /**
     * Stores the arguments as given without checks, so any string part may be null.
     */
    public MdmVersionDto(String serverMajor, String serverMinor, String serverBuild, String protocolVersion,
            String clientManager, String clientService, String clientMonitor, String clientDmMonitor,
            boolean jinifInstalled, boolean smbInstalled) {
        this.serverMajor = serverMajor;
        this.serverMinor = serverMinor;
        this.serverBuild = serverBuild;
        this.protocolVersion = protocolVersion;
        this.clientManager = clientManager;
        this.clientService = clientService;
        this.clientMonitor = clientMonitor;
        this.clientDmMonitor = clientDmMonitor;
        this.jinifInstalled = jinifInstalled;
        this.smbInstalled = smbInstalled;
    }
    
    /**
     * Returns null when the reply's Value was missing or was not a JSON object, such as a plain
     * string; result must not be null. A missing key leaves its string field null. The two flags
     * go through ConvertUtils.strtobool with whatever the map holds, possibly null.
     */
    public static MdmVersionDto toObject(ResultDto result) {
        MdmVersionDto dto = null;
        if (result.getObject() != null) {
            dto = new MdmVersionDto(result.getObject().get("ServerMajor"),
                    result.getObject().get("ServerMinor"),
                    result.getObject().get("ServerBuild"),
                    result.getObject().get("ProtocolVersion"),
                    result.getObject().get("ClientManager"),
                    result.getObject().get("ClientService"),
                    result.getObject().get("ClientMonitor"),
                    result.getObject().get("ClientDmMonitor"),
                    ConvertUtils.strtobool(result.getObject().get("JinifInstalled")),
                    ConvertUtils.strtobool(result.getObject().get("SmbInstalled")));
        }
        return dto;
    }
}
