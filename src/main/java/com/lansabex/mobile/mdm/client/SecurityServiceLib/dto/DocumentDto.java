package com.lansabex.mobile.mdm.client.SecurityServiceLib.dto;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 문서 Data Object를 위한 class
 */
public class DocumentDto
    {
    /**
     * Parsed from the "Id" map entry with ConvertUtils.strtoint; the numeric value is taken as
     * ConvertUtils produces it, with no range check here.
     */
    private final int id;

    private final String title;

    private final String content;

    private final String referenceUrl;

    private final String type;

    /**
     * Filled from the "ReceivedTimestamp" string through ConvertUtils.strtolong; no unit
     * conversion is applied in this class.
     */
    private final long receivedTimestamp;

    private final long readTimestamp;

    /**
     * Filled from the "Deleted" string through ConvertUtils.strtobool.
     */
    private final boolean deleted;

    /**
     * The five reserved fields are passed through unchanged from the "Reserved1" to "Reserved5"
     * keys and are never interpreted in this class.
     */
    private final String reserved1;

    private final String reserved2;

    private final String reserved3;

    private final String reserved4;

    private final String reserved5;

    /**
     * @return 목록조회할 때 사용되는 문서의 unique Id 값.
     */
    public int getId()
        {
        return this.id;
        }

    /**
     * @return 문서제목.
     */
    public String getTitle()
        {
        return this.title;
        }

    /**
     * @return 문서내용.
     */
    public String getContent()
        {
        return this.content;
        }

    /**
     * @return 문서에서 참조할 Url.
     */
    public String getReferenceUrl()
        {
        return this.referenceUrl;
        }

    /**
     * @return 문서의 유형.
     */
    public String getType()
        {
        return this.type;
        }

    /**
     * @return 문서의 수신 시간.
     */
    public long getReceivedTimestamp()
        {
        return this.receivedTimestamp;
        }

    /**
     * @return 문서의 가장 최근의 열람 시간.
     */
    public long getReadTimestamp()
        {
        return this.readTimestamp;
        }

    /**
     * @return 문서 삭제여부.
     */
    public boolean isDeleted()
        {
        return this.deleted;
        }

    /**
     * 예비용 1번.
     * 
     * @return 예비용 1번 값.
     */
    public String getReserved1()
        {
        return this.reserved1;
        }

    /**
     * 예비용 2번.
     * 
     * @return 예비용 2번 값.
     */
    public String getReserved2()
        {
        return this.reserved2;
        }

    /**
     * 예비용 3번.
     * 
     * @return 예비용 3번 값.
     */
    public String getReserved3()
        {
        return this.reserved3;
        }

    /**
     * 예비용 4번.
     * 
     * @return 예비용 4번 값.
     */
    public String getReserved4()
        {
        return this.reserved4;
        }

    /**
     * 예비용 5번.
     * 
     * @return 예비용 5번 값.
     */
    public String getReserved5()
        {
        return this.reserved5;
        }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
        {
        // Folds each field into a running value with multiplier 31, in a fixed field order; a null
        // reference field contributes 0, so null and missing values hash the same.
        final int prime = 31;
        int result = 1;
        result = prime * result
            + ((this.content == null) ? 0 : this.content.hashCode());
        // A boolean adds 1231 when true and 1237 when false, the same constants Boolean.hashCode
        // uses.
        result = prime * result + (this.deleted ? 1231 : 1237);
        result = prime * result + this.id;
        // A long is reduced to an int by XOR-ing its high and low 32-bit halves, as Long.hashCode
        // does; for 0x0000000100000002 the halves 1 and 2 give 3.
        result = prime * result
            + (int) (this.readTimestamp ^ (this.readTimestamp >>> 32));
        result = prime
            * result
            + (int) (this.receivedTimestamp ^ (this.receivedTimestamp >>> 32));
        result = prime * result
            + ((this.referenceUrl == null) ? 0 : this.referenceUrl.hashCode());
        result =
            prime * result + ((this.reserved1 == null) ? 0 : this.reserved1.hashCode());
        result =
            prime * result + ((this.reserved2 == null) ? 0 : this.reserved2.hashCode());
        result =
            prime * result + ((this.reserved3 == null) ? 0 : this.reserved3.hashCode());
        result =
            prime * result + ((this.reserved4 == null) ? 0 : this.reserved4.hashCode());
        result =
            prime * result + ((this.reserved5 == null) ? 0 : this.reserved5.hashCode());
        result = prime * result + ((this.title == null) ? 0 : this.title.hashCode());
        result = prime * result + ((this.type == null) ? 0 : this.type.hashCode());
        // Intermediate products may overflow int and wrap silently; this changes only the number
        // produced, not equality with equals.
        return result;
        }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
        {
        // Identity short-circuit: an instance always equals itself without any field comparison.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses getClass rather than instanceof, so a subclass instance is never equal to a plain
        // DocumentDto even with identical fields.
        if (getClass() != obj.getClass())
            return false;
        DocumentDto other = (DocumentDto) obj;
        // Null-safe pattern repeated for every String field: two nulls match, null against
        // non-null fails, otherwise String.equals decides.
        if (this.content == null)
            {
            if (other.content != null)
                return false;
            }
        else if (!this.content.equals(other.content))
            return false;
        // Primitive fields are compared with != directly, so timestamps must match exactly to the
        // last unit.
        if (this.deleted != other.deleted)
            return false;
        if (this.id != other.id)
            return false;
        if (this.readTimestamp != other.readTimestamp)
            return false;
        if (this.receivedTimestamp != other.receivedTimestamp)
            return false;
        if (this.referenceUrl == null)
            {
            if (other.referenceUrl != null)
                return false;
            }
        else if (!this.referenceUrl.equals(other.referenceUrl))
            return false;
        if (this.reserved1 == null)
            {
            if (other.reserved1 != null)
                return false;
            }
        else if (!this.reserved1.equals(other.reserved1))
            return false;
        if (this.reserved2 == null)
            {
            if (other.reserved2 != null)
                return false;
            }
        else if (!this.reserved2.equals(other.reserved2))
            return false;
        if (this.reserved3 == null)
            {
            if (other.reserved3 != null)
                return false;
            }
        else if (!this.reserved3.equals(other.reserved3))
            return false;
        if (this.reserved4 == null)
            {
            if (other.reserved4 != null)
                return false;
            }
        else if (!this.reserved4.equals(other.reserved4))
            return false;
        if (this.reserved5 == null)
            {
            if (other.reserved5 != null)
                return false;
            }
        else if (!this.reserved5.equals(other.reserved5))
            return false;
        if (this.title == null)
            {
            if (other.title != null)
                return false;
            }
        else if (!this.title.equals(other.title))
            return false;
        if (this.type == null)
            {
            if (other.type != null)
                return false;
            }
        else if (!this.type.equals(other.type))
            return false;
        // Reached only when all thirteen fields match, the same set hashCode uses, which keeps
        // equal objects hashing alike.
        return true;
        }
    
    /**
     * 
     * 문서 DTO를 위한 Contructor입니다.
     * @param id 목록조회할 때 사용되는 문서의 unique Id 값.
     * @param title 문서제목.
     * @param content 문서내용.
     * @param referenceUrl 문서에서 참조할 Url.
     * @param type 문서의 종류.
     * @param receivedTimestamp 문서의 수신 시간.
     * @param readTimestamp 문서의 가장 최근의 열람 시간.
     * @param deleted 문서 삭제여부.
     * @param reserved1 예비용 1.
     * @param reserved2 예비용 2.
     * @param reserved3 예비용 3.
     * @param reserved4 예비용 4.
     * @param reserved5 예비용 5.
     */    
    public DocumentDto(int id, String title, String content,
        String referenceUrl, String type, long receivedTimestamp,
        long readTimestamp, boolean deleted, String reserved1,
        String reserved2, String reserved3, String reserved4, String reserved5)
        {
        // Stores the arguments as given, with no validation; any String argument may be null and
        // stays null.
        this.id = id;
        this.title = title;
        this.content = content;
        this.referenceUrl = referenceUrl;
        this.type = type;
        this.receivedTimestamp = receivedTimestamp;
        this.readTimestamp = readTimestamp;
        this.deleted = deleted;
        this.reserved1 = reserved1;
        this.reserved2 = reserved2;
        this.reserved3 = reserved3;
        this.reserved4 = reserved4;
        this.reserved5 = reserved5;
        }
    
    /**
     * 
     * @param result 반환값을 파싱하여 DTO 객체를 추출할 수 있는 data structure입니다.
     * @return 문서 DTO 배열을 반환합니다. 파라미터의 유효성이 보장되지 않고 반환값 파싱이 실패하는 경우 null이 반환됩니다.
     */
    public static List<DocumentDto> toList(ResultDto result)
        {
        // Stays null when the result carries no array, so callers get null, not an empty list; an
        // empty array yields an empty list.
        List<DocumentDto> documents = null;

        // result itself must be non-null, since getArray is called on it without a check.
        if (result.getArray() != null)
            {
            documents = new ArrayList<DocumentDto>();
            // One DocumentDto per map, in the array's order; a key absent from a map gives null
            // for the String fields through Map.get.
            for (Map<String, String> map : result.getArray())
                {
                documents.add(new DocumentDto(ConvertUtils.strtoint(map
                    .get("Id")),
                    map.get("Title"), map.get("Content"),
                    map.get("ReferenceUrl"),
                    map.get("Type"),
                    ConvertUtils.strtolong(map
                        .get("ReceivedTimestamp")),
                    ConvertUtils.strtolong(map
                        .get("ReadTimestamp")),
                    ConvertUtils.strtobool(map.get("Deleted")),
                    map.get("Reserved1"),
                    map.get("Reserved2"),
                    map.get("Reserved3"),
                    map.get("Reserved4"),
                    map.get("Reserved5")));
                    }
                }
        return documents;
        }
    
    /**
     * 
     * @param result 반환값을 파싱하여 DTO 객체를 추출할 수 있는 data structure입니다.
     * @return 문서 DTO 객체를 반환합니다. 파라미터의 유효성이 보장되지 않고 반환값 파싱이 실패하는 경우 null이 반환됩니다.
     */
    public static DocumentDto toDocument(ResultDto result)
        {
        // Returns null when the result has no single object; result must be non-null for getObject
        // to be called.
        DocumentDto document = null;

        if (result.getObject() != null)
            {
            // The object map is fetched once and reused for every field lookup below.
            Map<String, String> map = result.getObject();
            document = new DocumentDto(ConvertUtils.strtoint(map
                    .get("Id")),
                    map.get("Title"), map.get("Content"),
                    map.get("ReferenceUrl"),
                    map.get("Type"),
                    ConvertUtils.strtolong(map
                        .get("ReceivedTimestamp")),
                    ConvertUtils.strtolong(map
                        .get("ReadTimestamp")),
                    ConvertUtils.strtobool(map.get("Deleted")),
                    map.get("Reserved1"),
                    map.get("Reserved2"),
                    map.get("Reserved3"),
                    map.get("Reserved4"),
                    map.get("Reserved5"));
            }
        // Either a fully built DocumentDto or null; partially filled instances are never returned.
        return document;
        }
    }
