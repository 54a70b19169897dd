/*
 * Converts between org.json objects and plain Java objects by reflection over public fields of
 * type int, long, boolean, String and ArrayList. It also has helpers that copy string arrays out
 * of JSON into collections. Errors are logged rather than thrown, and fromJson and toJson return
 * null on failure.
 */
package app.crypto;

import android.text.TextUtils;

import com.velrino.urlrsdk.UrlReputationSdk;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	/**
	 * Copies the elements without rewriting escaped slashes.
	 */
	public static void addJsonStrings(JSONObject json, String jsonArrayName, Collection<String> list) {
		addJsonArrayToList2(json, jsonArrayName, list, false);
	}
	
	/**
	 * Reads the named value as an array, or as a string holding one. Each element that
	 * isMeaningful accepts and the collection does not already contain is appended. With
	 * fixDomains, every "\/" becomes "/". Any error is caught and logged, and elements added
	 * before it stay in the collection.
	 */
	public static void addJsonArrayToList2(JSONObject json, String jsonArray, Collection<String> list, boolean fixDomains) {
		try {
			if (json.has(jsonArray)) {
				JSONArray ja = getJsonArray2(json, jsonArray);
				
				if (ja != null) {
					int length = ja.length();
					for (int i = 0; i < length; i++) {
						String element;
						if (fixDomains) {
							element = ja.optString(i).replace("\\/", "/");
						} else {
							element = ja.optString(i);
						}
						if (isMeaningful(element)) {
							if (!list.contains(element)) {
								list.add(element);
							}
						}
					}
				}
			}
		} catch (Throwable e) {
			UrlReputationSdk.LogW("JsonUtils", "addJsonArrayToList(" + jsonArray + "): " + e);
		}
	}
	
	/**
	 * Returns the value itself when it is already an array and parses it when it is a string. Any
	 * other type is logged and null is returned. A missing key makes get throw JSONException.
	 */
	public static JSONArray getJsonArray2(JSONObject jsonObject, String jsonArray) throws JSONException {
		Object object = jsonObject.get(jsonArray);
		if (object instanceof JSONArray) {
			return (JSONArray) object;
		}
		if (object instanceof String) {
			return new JSONArray((String) object);
		}
		UrlReputationSdk.LogW("JsonUtils", "getJsonArray(" + jsonArray + "): <" + object + ">, type <" + object.getClass().getSimpleName() + ">");
		return null;
	}
	
	/**
	 * Needs a public no-argument constructor, and only fields declared on cls itself are read. A
	 * missing key keeps the value the constructor set; for example, an int field initialised to 5
	 * stays 5 when its key is absent.
	 */
	public static <T> T fromJson(String jsonString, Class<T> cls) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			final Field[] fields = cls.getDeclaredFields();
			T obj = cls.newInstance();
			for (Field f : fields) {
				if (Modifier.isPublic(f.getModifiers())) {
					if (f.getType() == int.class) {
						f.setInt(obj, jsonObject.optInt(f.getName(), f.getInt(obj)));
					} else
					if (f.getType() == long.class) {
						f.setLong(obj, jsonObject.optLong(f.getName(), f.getLong(obj)));
					} else
					if (f.getType() == boolean.class) {
						f.setBoolean(obj, jsonObject.optBoolean(f.getName(), f.getBoolean(obj)));
					} else
					if (f.getType() == String.class) {
						f.set(obj, jsonObject.optString(f.getName(), (String) f.get(obj)));
					} else
					if (f.getType() == ArrayList.class) {
						// ArrayList fields are filled in place, so the constructor must already
						// have created the list. Elements are added as strings.
						addJsonStrings(jsonObject, f.getName(), (ArrayList)f.get(obj));
					} else {
						UrlReputationSdk.LogE("JsonUtils", "parseJSON UNHANDLED " + f.getType().toString());
					}
				}
			}
			return obj;
		} catch (Throwable t) {
			UrlReputationSdk.LogE("JsonUtils", "parseJSON " + t.toString());
		}
		return null;
	}
	
	/**
	 * Writes each public declared field under its own name, in a shape fromJson reads back for the
	 * same class. Fields of any other type are logged and left out.
	 */
	public static String toJson(Object obj) {
		try {
			final Field[] fields = obj.getClass().getDeclaredFields();
			JSONObject jsonObject = new JSONObject();
			for (Field f : fields) {
				if (Modifier.isPublic(f.getModifiers())) {
					if (f.getType() == int.class) {
						jsonObject.put(f.getName(), f.getInt(obj));
					} else
					if (f.getType() == long.class) {
						jsonObject.put(f.getName(), f.getLong(obj));
					} else
					if (f.getType() == boolean.class) {
						jsonObject.put(f.getName(), f.getBoolean(obj));
					} else
					if (f.getType() == String.class) {
						jsonObject.put(f.getName(), f.get(obj));
					} else
					if (f.getType() == ArrayList.class) {
						JSONArray jArray = new JSONArray((ArrayList)f.get(obj));
						jsonObject.put(f.getName(), jArray);
					} else {
						UrlReputationSdk.LogE("JsonUtils", "toJSONString UNHANDLED " + f.getType().toString());
					}
				}
			}
			return jsonObject.toString();
		} catch (Throwable t) {
			UrlReputationSdk.LogE("JsonUtils", "toJSONString " + t.toString());
		}
		return null;
	}
	
	/**
	 * Puts each element between double quotes exactly as it is and joins them with commas. For
	 * example, a and b give ["a","b"], and an empty collection gives [].
	 */
	public static String toJsonArray(Collection<String> collection) {
		StringBuffer sb = new StringBuffer();
		sb.append('[');
		boolean isFirst = true;
		for (String s : collection) {
			if (!isFirst) {
				sb.append(',');
			}
			sb.append("\"");
			sb.append(s);
			sb.append("\"");
			isFirst = false;
		}
		sb.append(']');
		return sb.toString();
	}
	
	
	/**
	 * Rejects null, the empty string and the word null in any letter case, such as "NULL".
	 */
	public static boolean isMeaningful(String s) {
		if (TextUtils.isEmpty(s)) {
			return false;
		}
		if (s.equalsIgnoreCase("null")) {
			return false;
		}
		return true;
	}
}
