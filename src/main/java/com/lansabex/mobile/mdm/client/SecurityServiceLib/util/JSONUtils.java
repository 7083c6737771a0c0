/*
 * Reads values from org.json objects and arrays and converts string lists to and from JSON text,
 * returning a default instead of throwing when a key is missing, has the wrong type or the text
 * does not parse. Failures are logged as errors, except a missing child object.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class JSONUtils {

	/**
	 * An empty list gives null rather than "[]"; ["a", "b"] gives the text ["a","b"].
	 */
	public static String stringListttoJSON(List<String> strings) {
		String result = null;

		if (strings.size() > 0) {
			JSONStringer jsonStringer = new JSONStringer();
			try {
				JSONStringer n = jsonStringer.array();
				for (String s : strings) {
					n.value(s);
				}
				n.endArray();
			} catch (Throwable e) {
				LogUtils.error(null, e);
				return result;
			}
			result = jsonStringer.toString();
		}
		return result;
	}

	/**
	 * Returns null for an empty array as well as for text that is not a JSON array, never an empty
	 * list.
	 */
	public static List<String> jsontoStringList(String json) {
		List<String> result = null;
		try {
			JSONArray array = new JSONArray(json);
			if (array != null && array.length() > 0) {
				result = new ArrayList<String>(); 
				for(int i = 0 ; i < array.length() ; i++){
					result.add(array.getString(i));
				}
			}
		} catch (Throwable e) {
			LogUtils.error(null, e);
			result = null;
		}
		
		return result;
	}
	
	public static boolean getBoolean(JSONObject parent, String key){

		boolean value = false;

		try{
			value = parent.getBoolean(key);
		}catch(Throwable e){
			LogUtils.error(null, e);
		}

		return value;
	}

	/**
	 * False both when the key is missing and when it holds JSON null.
	 */
	public static boolean exists(JSONObject parent, String key){
		return parent.isNull(key) ? false : true;
	}

	public static double getDouble(JSONObject parent, String key){
		return getDouble(parent, key, 0);
	}

	public static double getDouble(JSONObject parent, String key, double defaultValue){

		double value = defaultValue;

		try{
			value = parent.getDouble(key);
		}catch(Throwable e){
			LogUtils.error(null, e);
		}

		return value;
	}

	public static long getLong(JSONObject parent, String key){
		return getLong(parent, key, 0);
	}

	public static long getLong(JSONObject parent, String key, long defaultValue){

		long value = defaultValue;

		try{
			value = parent.getLong(key);
		}catch(Throwable e){
			LogUtils.error(null, e);
		}

		return value;
	}

	public static int getInt(JSONObject parent, String key, int defaultValue){

		int value = defaultValue;

		try{
			value = parent.getInt(key);
		}catch(Throwable e){
			LogUtils.error(null, e);
		}

		return value;
	}

	public static int getInt(JSONObject parent, String key){
		return getInt(parent, key, 0);
	}

	/**
	 * Gives "" for a missing key or JSON null, which isNull checks before getString.
	 */
	public static String getString(JSONObject parent, String key){

		String value = "";

		try{
			if(!parent.isNull(key)){
				value = parent.getString(key);
			}
		}catch(Throwable e){
			LogUtils.error(null, e);
		}

		return value;
	}
	
	/**
	 * @param index If index is -1 then return null
	 */
	public static JSONObject getJSONObject(JSONArray parent, int index){

		JSONObject o = null;
		if (index != -1) {
			try{
				o = parent.getJSONObject(index);
			}catch(Throwable e){
				LogUtils.error(null, e);
			}
		}
		
		return o;
	}
	
	/**
	 * A missing or non-object value gives null and only goes to LogUtils.ignore.
	 */
	public static JSONObject getJSONObject(JSONObject parent, String key){

		JSONObject o = null;
		try{
			o = parent.getJSONObject(key);
		}catch(Throwable e){
			LogUtils.ignore(e);
		}
		return o;
	}
	
	public static JSONArray getJSONArray(JSONObject parent, String key){
		
		JSONArray o = null;
		if (parent != null) {
			try{
				o = parent.getJSONArray(key);
			}catch(Throwable e){
				LogUtils.error(null, e);
			}
		}
		return o;
	}
}
