/*
 * Builds a bean by reflection: it makes an instance, walks its public non-static, non-final
 * fields, picks each field's JSON key and converts the value to the field's type with convert.
 * getBeans applies this to every object in an array. The single instance keeps no state between
 * calls.
 */
package com.ralsanex.common.jsonparsing;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 把JSON对象按字段名填进bean的public字段：字符串和数字、布尔值之间宽松转换，
 * 缺少的键、null值、转换不了的值和列表、数组、对象类型的字段都不填
 */
public class JsonParseTemplate {
	private static JsonParseTemplate instance;

	/**
	 * Lazy creation is synchronized so two threads cannot create two instances.
	 */
	public static synchronized JsonParseTemplate getInstance() {
		if (instance == null) {
			instance = new JsonParseTemplate();
		}
		return instance;
	}

	/**
	 * @return 填好的bean，json为null时返回null
	 */
	public Object getBean(Class<?> clazz, JSONObject json) {
		return getBean(clazz, json, null);
	}

	/**
	 * @param keys 字段名到JSON键名的对应，没列出的字段用同名的键
	 */
	public Object getBean(Class<?> clazz, JSONObject json, HashMap<String, String> keys) {
		if (json == null) {
			return null;
		}
		Object bean;
		try {
			bean = clazz.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException(clazz.getName() + " needs a public no-arg constructor", e);
		}
		// getFields lists public fields, inherited ones included; non-public fields are never
		// filled.
		for (Field field : clazz.getFields()) {
			int modifiers = field.getModifiers();
			if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
				continue;
			}
			String key = field.getName();
			if (keys != null && keys.containsKey(key)) {
				key = keys.get(key);
			}
			// isNull is true both for a missing key and for JSON null, so the field keeps its
			// default.
			if (json.isNull(key)) {
				continue;
			}
			Object value = convert(field.getType(), json.opt(key));
			if (value != null) {
				try {
					field.set(bean, value);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return bean;
	}

	/**
	 * @return 数组中每个对象转成的bean，array为null时为空列表；不是对象的元素跳过
	 */
	@SuppressWarnings("unchecked")
	public <T> ArrayList<T> getBeans(Class<T> clazz, JSONArray array) {
		ArrayList<T> list = new ArrayList<T>();
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			if (object != null) {
				// The unchecked cast holds because getBean always builds an instance of clazz.
				list.add((T) getBean(clazz, object));
			}
		}
		return list;
	}

	/**
	 * 把JSON值转成字段类型，转不了时返回null
	 */
	private Object convert(Class<?> type, Object value) {
		if (type == String.class) {
			// Any value, even a nested object or array, becomes its text here, so 12 becomes "12".
			return value.toString();
		}
		if (value instanceof JSONObject || value instanceof JSONArray) {
			return null;
		}
		String text = value.toString().trim();
		try {
			if (type == int.class || type == Integer.class) {
				// Numbers are truncated, 3.9 to 3; strings go through double, "12.5" to 12, and a
				// string beyond int range saturates at Integer.MAX_VALUE or MIN_VALUE.
				return value instanceof Number ? ((Number) value).intValue() : (int) Double.parseDouble(text);
			}
			if (type == long.class || type == Long.class) {
				return value instanceof Number ? ((Number) value).longValue() : (long) Double.parseDouble(text);
			}
			if (type == float.class || type == Float.class) {
				return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(text);
			}
			if (type == double.class || type == Double.class) {
				return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(text);
			}
		} catch (NumberFormatException e) {
			// An unparsable number string leaves the field unset.
			return null;
		}
		if (type == boolean.class || type == Boolean.class) {
			if (value instanceof Boolean) {
				return value;
			}
			if (value instanceof Number) {
				return ((Number) value).intValue() != 0;
			}
			// Any other string is false rather than unset: "yes" gives false.
			return "true".equalsIgnoreCase(text) || "1".equals(text);
		}
		// Other field types, such as lists or nested beans, get nothing.
		return null;
	}
}
