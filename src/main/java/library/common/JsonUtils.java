/*
 * Wraps one shared Gson instance, created when the class loads, to convert objects to JSON and
 * JSON back into objects, lists and maps. Every method returns null instead of a result when that
 * instance is absent.
 */
package library.common;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Json工具方法类
 * 支持任意类型对象转换成Json字符串
 * 支持从Json字符串转换成任何类型对象
 * 支持Json转换成简单嵌套Map列表
 */
public class JsonUtils {

	private static Gson gson = null;

	static {
		if (gson == null) { // 预定义
			gson = new Gson();
		}
	}

	private JsonUtils() {
	}

	/**
	 * json转换成对象
	 */
	public static <T> T fromJson(String jsonStr, Class<T> type) {
		T object = null;
		if (gson != null) {
			// Gson returns null for a null jsonStr and throws JsonSyntaxException for malformed
			// text; nothing here catches it.
			object = gson.fromJson(jsonStr, type);
		}
		return object;
	}

	/**
	 * 对象转换成json字符串
	 */
	public static String toJson(Object obj) {
		String json = null;
		if (obj != null && gson != null) {
			json = gson.toJson(obj);
		}
		return json;
	}

	/**
	 * 简单数据结构的json串，转成map对象列表
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<Map<String, T>> fromJsonToMapList(String json) {
		List<Map<String, T>> mapList = null;
		if (gson != null) {
			// The TypeToken holds the unresolved type variable T, so Gson treats the values as
			// Object and uses its default types. For the input [{"n":1}], the list holds one map
			// whose value for n is the Double 1.0.
			mapList = (List<Map<String, T>>) gson.fromJson(json,
					new TypeToken<List<Map<String, T>>>() {
					}.getType());
		}
		return mapList;
	}

	/**
	 * 将给定的json串转成指定类型的列表
	 */
	public static <T> List<T> fromJsonList(String json, Type type) {
		List<T> list = null;
		if (gson != null) {
			list = gson.fromJson(json, type);
		}
		return list;
	}

	/**
	 * 将给定的json串转成元素为itemClass的列表
	 */
	public static <T> List<T> toList(String json, Class<T> itemClass) {
		// getParameterized builds the full List<itemClass> type at runtime, so the elements come
		// back as itemClass instances, not as maps.
		return fromJsonList(json, TypeToken.getParameterized(List.class, itemClass).getType());
	}

	/**
	 * 将给定的json串转成指定类型的Map
	 */
	public static <T> Map<String, T> fromJsonMap(String json, Type type) {
		Map<String, T> map = null;
		if (gson != null) {
			map = gson.fromJson(json, type);
		}
		return map;
	}

}
