/*
 * Lets string-driven callers read a static field or call a public static method by class and
 * member name. Each call answers with a JSON string holding isSuccess and res; when the name is
 * not found, res lists the names that were seen.
 */
package com.norsatia.yjzx;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class ReflectionHelper {
	/**
	 * Reads the first declared field named fieldName through get(null). A null value or an
	 * instance field throws, and the catch reports it with isSuccess false.
	 */
	public static String ReadStaticField(String className, String fieldName, String fieldType) throws JSONException {
		JSONObject obj = new JSONObject();
		StringBuilder sb = new StringBuilder();
		try {
			Class classObj = Class.forName(className);
			Field[] fieldInfos = classObj.getDeclaredFields();
			
			for (Field fieldInfo : fieldInfos) {
				sb.append(fieldInfo.getName());
				sb.append(";");
				if(fieldInfo.getName().equals(fieldName)) {
					Object object = fieldInfo.get(null);
					obj.put("isSuccess", true);
					obj.put("res", object.toString());
					return obj.toString();
				}
			}
		} catch (Exception e) {
			obj.put("isSuccess", false);
			obj.put("res", e.toString());
			return obj.toString();
		}

		obj.put("isSuccess", false);
		obj.put("res", "not found field."+"field name:"+fieldName+" we have:"+sb.toString());
		return obj.toString();
	}

	public static String Execute(String objName, String funcName, String args) throws JSONException {
		ToolActivity.Logger("Execute className:" + objName + " funcName:" + funcName + " args:" + args);

		JSONObject obj = new JSONObject();

		StringBuilder sb = new StringBuilder();
		try {
			Class classObj = Class.forName(objName);
			Method[] methodInfos = classObj.getMethods();

			// The first public method with a matching name is used, so overloads are not told
			// apart.
			for (Method info : methodInfos) {
				sb.append(info.getName());
				if(info.getName().equals(funcName)) {
					Object[] argObj = null;
					if(args.length()>0) {
						// Arguments are split on the literal separator split_b7370e and converted
						// per parameter; "3split_b7370eabc" for (int, String) gives [3, "abc"].
						// Too few parts throws and is reported, while extra parts are ignored.
						String[] strs = args.split("split_b7370e");
						Class[] paramTypes = info.getParameterTypes();
						argObj = new Object[paramTypes.length];
						
						for (int i = 0; i < paramTypes.length; i++) {
							argObj[i] = Convert(paramTypes[i], strs[i]);
						}
					}
					
					// The null receiver means only static methods can succeed; empty args passes a
					// null array, which fits a method with no parameters.
					Object object = info.invoke(null, argObj);
					obj.put("isSuccess", true);
					obj.put("res","");
					if(object != null) {
						obj.put("res", object.toString());
					}
					return obj.toString();
				} else {
					sb.append(";");
				}
			}
		} catch (Exception e) {
			obj.put("isSuccess", false);
			obj.put("res", e.toString());
			ToolActivity.LoggerErr("Execute err!" + e.toString());
			return obj.toString();
		}

		obj.put("isSuccess", false);
		obj.put("res", "not found method."+"method name:"+funcName+" we have:"+sb.toString());
		return obj.toString();
	}

	/**
	 * Only int, long, float, double and their boxed types are parsed, and other types get the raw
	 * string; non-numeric text for a numeric type throws NumberFormatException, which Execute
	 * catches.
	 */
	static Object Convert(Class<?> type, String value) {
		String typeName = type.getName();
		if (typeName == int.class.getName() || typeName == Integer.class.getName()) {
			return Integer.valueOf(value);
		}
		
		if (typeName == long.class.getName() || typeName == Long.class.getName()) {
			return Long.valueOf(value);
		}

		if (typeName == float.class.getName() || typeName == Float.class.getName()) {
			return Float.valueOf(value);
		}
		
		if (typeName == double.class.getName() || typeName == Double.class.getName()) {
			return Double.valueOf(value);
		}
		
		return value;
	}

	// 返回类的所有公共方法名，以逗号分隔
	public static String G(String objName) throws ClassNotFoundException {
		// Unlike the methods above, a missing class throws to the caller; the result keeps a
		// trailing comma, as in "a,b,".
		Class cl = Class.forName(objName);
		Method[] methodInfos = cl.getMethods();

		String methodNames = "";
		for (Method info : methodInfos) {
			methodNames += info.getName();
			methodNames += ",";
		}
		return methodNames;
	}
}
