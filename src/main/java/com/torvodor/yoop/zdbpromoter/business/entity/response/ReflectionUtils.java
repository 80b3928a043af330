/*
 * Maps objects to and from JSON-shaped text by reflection over each class's own non-static fields.
 * assemObject appends an object's fields to a StringBuffer, recursing into nested objects and
 * lists. splitProto has Gson parse text into a Map and fills each field from the key of the same
 * name, handing nested objects, lists and numeric primitives to splitObject, splitProtoList and
 * splitPrimitiveValue. Both directions rely on getDeclaredField, so inherited fields are neither
 * written nor filled.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReflectionUtils{

	
	/**
	 * Adds only fields declared on clazz itself; inherited fields are never visited. Static fields
	 * and the hidden reference an inner class keeps to its enclosing object are left out.
	 */
	public static void getDeclaredField(Class clazz , List fieldList){
		
		Field[] fields = clazz.getDeclaredFields();
		for(int i = 0 ; i < fields.length ; i++){
			if(!Modifier.isStatic(fields[i].getModifiers()) && !fields[i].isSynthetic()){
				fieldList.add(fields[i]);
			}
		}
	}
	
	/**
	 * Searches only the methods declared by the object's runtime class, so an inherited method is
	 * not found and the lookup throws; for a plain Object it returns null.
	 */
	public static Method getDeclaredMethod(Object object , String methodName , Class<?> ... parameterTypes) throws Exception{
		Method method = null;
		Class<?> clazz = object.getClass();
		if(clazz!=Object.class){
			try{
				method = clazz.getDeclaredMethod(methodName, parameterTypes);
			}catch(Exception e){
				throw e;
			}
		}
		return method ;
	}
	
	
	/**
	 * Appends obj as {"name":value,...}, one entry per own non-static field in getDeclaredFields
	 * order, with a comma after every entry but the last.
	 */
	public static void assemObject(Object obj , StringBuffer protoBuffer) throws Exception{
		
		try{
			List<Field> fieldList = new ArrayList<Field>();
			getDeclaredField(obj.getClass(), fieldList) ;
			
			protoBuffer.append("{");
			Iterator<Field> it = fieldList.iterator() ;
			while(it.hasNext()){
				Field field = it.next() ;
				field.setAccessible(true);
				Object value = field.get(obj);
				protoBuffer.append("\"");
				protoBuffer.append(field.getName());
				protoBuffer.append("\":");
				
				Class fieldType = field.getType() ;
				if(fieldType.isPrimitive()){
					if(value==null){
						value="";
					}
					protoBuffer.append(value);
				}else if(fieldType == String.class){
					protoBuffer.append("\"");
					if(value==null){
						value="";
					}
					// Backslashes are doubled before quotes are escaped, so the backslashes added
					// for quotes are not doubled again: a"b\c becomes a\"b\\c. A null String is
					// written as an empty quoted string.
					protoBuffer.append(value.toString().replace("\\", "\\\\").replace("\"", "\\\"")) ;
					protoBuffer.append("\"");
				}else if(fieldType == List.class){
					List valueCol = (List)value ;
					if(value==null || valueCol.isEmpty()){
						protoBuffer.append("[]");
					}else{
					
						protoBuffer.append("[");
					
						Iterator vIt = valueCol.iterator() ;
						while(vIt.hasNext()){
							Object vValue = vIt.next() ;
							if(vValue instanceof String){
								protoBuffer.append("\"");
								if(vValue==null){
									vValue = "" ;
								}
								protoBuffer.append(((String)vValue).replace("\\", "\\\\").replace("\"", "\\\""));
								protoBuffer.append("\"");
							}else if(vValue instanceof Integer || vValue instanceof Float 
									|| vValue instanceof Double || vValue instanceof Long){
								
								// Integer, Float, Double and Long elements are quoted, so a list
								// holding 5 gives ["5"]; other non-String elements are written as
								// nested objects.
								protoBuffer.append("\"");
								if(vValue==null){
									vValue = null ;
								}
								protoBuffer.append(vValue);
								protoBuffer.append("\"");
								
							}
							else{
								
								assemObject(vValue, protoBuffer);

							}
							if(vIt.hasNext()){
								protoBuffer.append(",");
							}
						}
						
						protoBuffer.append("]");
					}
					
					
				}else{
					
					if(value != null){
						assemObject(value, protoBuffer);		
					}else{
						protoBuffer.append("null");
					}
				}
				if(it.hasNext()){
					protoBuffer.append(",");
				}
				
			}
			
			protoBuffer.append("}");
			
		}catch(Exception ex){
			// The exception is printed and rethrown, and the buffer keeps whatever was appended
			// before the failure.
			ex.printStackTrace();
			throw ex;
		}
	}
	
	
	
	/**
	 * Fills obj's own fields from the top-level JSON object in protocol, matched by field name;
	 * extra keys are ignored. A missing key sets a String to null, a numeric primitive to -1 and a
	 * List to an empty list, while other object fields keep their value.
	 */
	public static void splitProto(Object obj , String protocol) throws Exception{
		
		try {

			Gson gson = new Gson() ;
			// With a raw Map, Gson yields nested objects as Maps, arrays as Lists and every number
			// as a Double, so later steps test for Double and parse numbers from their text.
			Map jsonObject =  gson.fromJson(protocol, new TypeToken<Map>(){}.getType());
			List<Field> fieldList = new ArrayList<Field>();
			getDeclaredField(obj.getClass(), fieldList);
			
			Iterator<Field> it = fieldList.iterator() ;
			while(it.hasNext()){
				
				// 成员字段本身
				Field field = it.next() ;
				// 成员字段的值
				field.setAccessible(true);
				Object value = jsonObject.get(field.getName());	
				// 成员字段的类
				Class fieldType = field.getType() ;	
				// 设置字段的值
				if(fieldType.isPrimitive()){
					splitPrimitiveValue(obj, field, value);
				}else if(fieldType == String.class){
					
					// The pattern has no fraction digits, so a Double 12345678901 becomes
					// "12345678901" rather than Double.toString's 1.2345678901E10.
					if(value instanceof Double){
						DecimalFormat df = new DecimalFormat("####################") ;
						String sValue = df.format((Double)value) ; 
						field.set(obj, sValue);
					}else{
						field.set(obj, value);
					}
				}else if(fieldType == List.class){
					
					List valueList = splitProtoList(obj ,field , value) ;
					field.set(obj, valueList);
				}else{
					if(value != null){
						Object valueObject = splitObject(field , value) ;
						field.set(obj, valueObject);
					}
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
			throw ex ;
		}
	}
	
	/**
	 * Creates a fresh instance of the field's declared type through its no-argument constructor
	 * and fills it from the Map Gson made for the nested object, by the same per-type rules as
	 * splitProto.
	 */
	private static Object splitObject(Field parentField , Object parentValue) throws Exception{
		
		Class cls = parentField.getType() ;
		Object obj = cls.newInstance() ;
		if(parentValue != null){
			Map values = (Map) parentValue ;
			List<Field> fieldList = new ArrayList<Field>();
			getDeclaredField(cls, fieldList) ;
			Iterator<Field> it = fieldList.iterator() ;
			while(it.hasNext()){
				Field field = it.next() ;
				field.setAccessible(true);
				Object value = values.get(field.getName()) ;
				// 成员字段的类
				Class fieldType = field.getType() ;	
				// 设置字段的值
				if(fieldType.isPrimitive()){
					splitPrimitiveValue(obj, field, value);
				}else if(fieldType == String.class){
					// A number meant for a String field is printed as splitProto prints it.
					if(value instanceof Double){
						value = new DecimalFormat("####################").format((Double)value) ;
					}
					field.set(obj, value);
				}else if(fieldType == List.class){
					
					List valueList = splitProtoList(obj ,field , value) ;
					field.set(obj, valueList);
				}else{
					if(value != null){
						Object val = splitObject(field , value) ;
						field.set(obj, val);
					}
				}
			}
		}
		
		return obj ;
	}
	
	/**
	 * Builds a List field's value from Gson's parsed list; the field must be declared with a
	 * concrete element class, such as List<SaleOrderDetailsResponseDto>, since the type argument
	 * is cast to Class. An absent key gives an empty list.
	 */
	private static List splitProtoList(Object obj , Field parentField , Object parentValue) throws Exception{
		
		// 成员字段的类型
		ParameterizedType parameterType = (ParameterizedType)parentField.getGenericType() ;
		Type actualType = parameterType.getActualTypeArguments()[0] ;
		Class parameterCls = (Class)actualType ;
		List<Field> fieldList = new ArrayList<Field>();
		getDeclaredField(parameterCls, fieldList) ;
		
		List parameterValuList = new ArrayList();
		if(parentValue !=null){
			List valueList = (List)parentValue ;
			for(int i=0 ; i < valueList.size() ; i++ ){
				
				
				// Strings and numbers are added unchanged, so a number stays the Double Gson
				// produced even in a List<Integer>; any other element must be a Map and becomes a
				// new element object.
				if(!(valueList.get(i) instanceof String) && !(valueList.get(i) instanceof Float) && 
						!(valueList.get(i) instanceof Integer) && !(valueList.get(i) instanceof Double) && 
						!(valueList.get(i) instanceof Long)){

					Map<String , Object> valueObject = (Map<String, Object>) valueList.get(i) ;
					// A non-static inner class is built with obj as its enclosing object.
					Object listItemObject = parameterCls.isMemberClass() && !Modifier.isStatic(parameterCls.getModifiers())
							? parameterCls.getDeclaredConstructor(parameterCls.getEnclosingClass()).newInstance(obj) : parameterCls.newInstance() ;
					Iterator<Field> it = fieldList.iterator() ;
					while(it.hasNext()){
						Field field = it.next() ;
						field.setAccessible(true);
						Object value = valueObject.get(field.getName()) ;
						// 成员字段的类
						Class fieldType = field.getType() ;	
						// 设置字段的值
						if(fieldType.isPrimitive()){
							splitPrimitiveValue(listItemObject, field, value);
						}else if(fieldType == String.class){
							if(value instanceof Double){
								value = new DecimalFormat("####################").format((Double)value) ;
							}
							field.set(listItemObject, value);
						}else if(fieldType == List.class){
							List vList = splitProtoList(obj ,field , value) ;
							field.set(listItemObject, vList);
						}else{
							if(value != null){
								Object val = splitObject(field , value) ;
								field.set(listItemObject, val);							
							}
						}
					}
					parameterValuList.add(listItemObject) ;
				
				}else{
				
					parameterValuList.add(valueList.get(i) );
				}
				
				
			}
		}
		
		return parameterValuList ;
	}
	
	/**
	 * int and long are parsed through Double because Gson's numbers print as, for example, "12.0",
	 * which Integer.parseInt rejects; the cast then drops the fraction toward zero, so 3.9 gives 3
	 * and -3.9 gives -3.
	 */
	private static void splitPrimitiveValue(Object obj , Field field , Object value) throws Exception{
		Class fieldType = field.getType() ;
		if(fieldType == int.class || fieldType == long.class || fieldType == float.class || fieldType == double.class){
			// Null and the empty string take the else branch, whose Integer -1 Field.set widens to
			// long, float or double as the field needs.
			if(value!=null && !"".equals(value)){
				if(fieldType == int.class){
					field.set(obj, (int)Double.parseDouble(value.toString()));
				}else if(fieldType == long.class){
					field.set(obj, (long)Double.parseDouble(value.toString()));
				}else if(fieldType == float.class){
					field.set(obj, Float.valueOf(value.toString()));
				}
				else if(fieldType == double.class){
					field.set(obj, Double.valueOf(value.toString()));
				}else{
					field.set(obj, value);
				}
			}else{
				// 缺失或为空的数值字段置为 -1
				field.set(obj, -1);
			}
		}else{
			// boolean, char, byte and short fields get the value unchanged, so it must already be
			// the matching box, such as a Boolean for a boolean field.
			field.set(obj, value);
		}
	}
	
	public static void main(String[] args) {

	}

}
