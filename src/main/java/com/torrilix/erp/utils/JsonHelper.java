/*
 * Gson and org.json helpers for server responses. isGoodJson gates the node checks, so only text
 * that parses as a JSON object is inspected; getErrorMsg reads the error field, and objectToJson
 * and jsonToType convert between objects and JSON text. DateTypeAdapter maps a Date to its
 * millisecond count as a JSON string and back.
 */
package com.torrilix.erp.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
	public static boolean isGoodJson(String json) {

		if (null == json || "".equals(json.trim())) {
			return false;
		}

		try {
			JsonParser jsonParser = new JsonParser();
			JsonElement jsonElement = jsonParser.parse(json);
			// Arrays and primitives parse without error but give false, e.g. "[1]" or "42".
			return jsonElement.isJsonObject();
		} catch (JsonSyntaxException e) {
			return false;
		}
	}

	/**
	 * 将对象转为json
	 * 
	 * @param obj
	 * @return
	 */
	public static String objectToJson(Object obj) {
		// serializeNulls writes null fields as "name":null instead of leaving them out.
		Gson gson = new GsonBuilder().serializeNulls().create();
		return gson.toJson(obj);
	}

	public static List<JSONObject> jsonArrayToList(JSONArray jsonArray)
			throws JSONException {
		List<JSONObject> resultList = new ArrayList<JSONObject>();

		for (int i = 0; i < jsonArray.length(); i++) {
			resultList.add(jsonArray.getJSONObject(i));
		}

		return resultList;
	}

	public static Boolean checkErrorNodeExists(String response) {
		if (!isGoodJson(response))
			return false;

		// Starts true, so if org.json rejects text that Gson's parser accepted, the result is
		// true.
		Boolean isExist = true;

		try {
			JSONObject objJson = new JSONObject(response);
			isExist = objJson.has("error");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return isExist;
	}

	public static Boolean checkNodeExists(String response, String nodeName) {
		if (!isGoodJson(response))
			return false;

		Boolean isExist = true;

		try {
			JSONObject objJson = new JSONObject(response);
			isExist = objJson.has(nodeName);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return isExist;
	}

	public static String getErrorMsg(String jsonStr) {
		// Stays empty when the key is missing or the text doesn't parse as a JSON object.
		String errorMsg = "";

		try {
			JSONObject objJson = new JSONObject(jsonStr);
			if (objJson.has("error")) {
				errorMsg = objJson.getString("error");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return errorMsg;
	}

	/**
	 * json转换为Map
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static Map<String, String> jsonToMap(String jsonStr) {
		// The anonymous TypeToken subclass keeps the generic Map<String, String> type that Gson
		// needs at runtime.
		return jsonToType(jsonStr, new TypeToken<Map<String, String>>() {
		});
	}

	/**
	 * json转换为自定义type
	 * 
	 * @param jsonStr
	 * @param typeToken
	 * @return
	 */
	public static <T> T jsonToType(String jsonStr, TypeToken<T> typeToken) {
		return new Gson().fromJson(jsonStr, typeToken.getType());
	}

	static class DateTypeAdapter implements JsonSerializer<Date>,
			JsonDeserializer<Date> {
		@Override
		public Date deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) throws JsonParseException {
			// getAsLong accepts both the number 1500 and the string "1500" that serialize writes,
			// so a Date round-trips.
			return new Date(json.getAsLong());
		}

		@Override
		public JsonElement serialize(Date src, Type typeOfSrc,
				JsonSerializationContext context) {
			return new JsonPrimitive(String.valueOf(src.getTime()));
		}
	}
}
