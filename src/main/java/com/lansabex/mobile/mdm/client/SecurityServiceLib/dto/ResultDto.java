/*
 * Parses a JSON reply envelope into a result code, an optional additional text and a payload. The
 * payload is either a single string, a string map or a list of string maps. parse reads the
 * Result, Additional, Value and Values keys. The converters in this package then read getObject or
 * getArray and return null when the part they need is absent.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultDto {
	private String resultCode;
	private String value;
	private Map<String, String> object;
	private List<Map<String, String>> array;
	private String additional;
	
	public String getResultCode() {
		return resultCode;
	}

	public String getValue() {
		return value;
	}

	public Map<String, String> getObject() {
		return object;
	}

	public List<Map<String, String>> getArray() {
		return array;
	}

	public String getAdditional() {
		return additional;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setAdditional(String additional) {
		this.additional = additional;
	}

	/**
	 * Throws JSONException when the text is not a JSON object, or when Values is present but is
	 * not an array of objects. Keys that are absent or JSON null leave their fields null.
	 */
	public static ResultDto parse(String json) throws JSONException {
		ResultDto result = new ResultDto();
		JSONObject objRoot = new JSONObject(json);
		if (!objRoot.isNull("Result")) {
			result.resultCode = objRoot.getString("Result");
		}
		if (!objRoot.isNull("Additional")) {
			result.additional = objRoot.getString("Additional");
		}
		if (!objRoot.isNull("Value")) {
			// Value is tried as a nested object first. If getJSONObject fails because Value is
			// another type, the catch keeps it as a string, so at most one of object and value is
			// set. For example, {"Value":"7"} sets value to "7" and leaves object null.
			try { // Try Object
				JSONObject objValue = objRoot.getJSONObject("Value");
				result.object = parseObject(objValue);
			} catch (JSONException ex) { 
				if (!objRoot.isNull("Value")) {
					result.value = objRoot.getString("Value");
				}
			}
		}
		if (!objRoot.isNull("Values")) {
			JSONArray objValues = objRoot.getJSONArray("Values");
			result.array = new ArrayList<Map<String, String>>();
			for(int i = 0 ; i < objValues.length() ; ++i) {
				JSONObject objValue = objValues.getJSONObject(i);
				result.array.add(parseObject(objValue));
			}
		}
		return result;
	}
	
	/**
	 * Copies every key of one JSON object into a new HashMap as a string. A JSON null is stored as
	 * null, so the key is still present, and the map does not keep the JSON key order.
	 */
	private static Map<String, String> parseObject(JSONObject objAny) throws JSONException {
		Map<String, String> table = new HashMap<String, String>();
		Iterator<String> itValue = objAny.keys();
		while(itValue.hasNext()) {
			String key = itValue.next();
			String value = null;
			if (!objAny.isNull(key)) {
				value = objAny.getString(key);
				
			}
			table.put(key, value);
		}
		return table;
	}
    
    @Override
    public String toString() {
        return "ResultDto [resultCode=" + resultCode + ", value=" + value + ", object=" + object + ", array=" + array
                + ", additional=" + additional + "]";
    }
}
