/*
 * Static helpers for null-safe emptiness checks on collections and arrays, for joining elements
 * with a separator, and for replacing null or matching values in a map. Both join methods append
 * every element followed by the separator, then cut the trailing separator off.
 */
package com.dorreria.base.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.util.StringUtils;

/**
 * 功能说明:集合类工具<br>
 */
public class CollectionUtils {
	
	/**
	 * <p>功能说明：判断集合不为空<p>
	 * @param collection
	 * @return
	 */
	public static boolean isNotEmpty(Collection collection){
		// A null collection counts as empty, so isEmpty(null) is true.
		if(null != collection && collection.size() > 0){
			return true;
		}
		return false;
	}
	
	/**
	 * <p>功能说明：判断集合为空<p>
	 * @param collection
	 * @return
	 */
	public static boolean isEmpty(Collection collection){
		return !isNotEmpty(collection);
	}
	

	/**
	 * <p>功能说明：判断数组不为空<p>
	 * @param objs
	 * @return
	 */
	public static boolean isNotEmpty(Object[] objs){
		if(null != objs && objs.length > 0){
			return true;
		}
		return false;
	}
	
	/**
	 * <p>功能说明：判断数组为空<p>
	 * @param objs
	 * @return
	 */
	public static boolean isEmpty(Object[] objs){
		return !isNotEmpty(objs);
	}

	
	/**
	 * <p>Function:按照指定的分隔符拼接List中的所有元素<p>
	 * @param collection
	 * @param split
	 * @return
	 */
	public static String joinBySplit(Collection<String> collection,String split){
		String result = "";
		// A null or empty collection, or a null separator, gives an empty string rather than null.
		if (isEmpty(collection) || split == null) {
			return result;
		}
		StringBuffer buffer = new StringBuffer();
		for (String s : collection) {
			// A null element is appended as the text "null".
			buffer.append(s + split);
		}
		result = buffer.toString();
		// Example: ["a", "b"] with "," builds "a,b," and trimming gives "a,b"; an empty separator
		// matches endsWith but removes zero characters.
		if(result.endsWith(split)){
			result = result.substring(0,(result.length() - split.length()));
		}
		return result;
	}

	/**
	 * 按照指定的分隔符拼接List中的所有元素
	 *
	 * @param collection
	 * @param split
	 * @return java.lang.String
	 */
	public static String joinSplit(Collection<? extends Number> collection,String split){
		String result = "";
		if (isEmpty(collection) || split == null) {
			return result;
		}
		StringBuffer buffer = new StringBuffer();
		for (Number s : collection) {
			// Example: [111223, 22312] with "," gives "111223,22312", the value main prints.
			buffer.append((s.toString() + split));
		}
		result = buffer.toString();
		if(result.endsWith(split)){
			result = result.substring(0,(result.length() - split.length()));
		}
		return result;
	}
	
	
	/**
	 * <p>Function:设置map中为null对应的属性值为特殊字符<p>
	 * @param map
	 * @param specialCharacter void
	 */
	public static void setMapSpecialCharacterForNull(Map<String, Object> map,String specialCharacter){
		Set<String> keys = map.keySet();
		for (String key : keys) {
			if(null == map.get(key)){
				// Only the value of an existing key is replaced, so the key set is not
				// structurally changed while it is being iterated.
				map.put(key, specialCharacter);
			}
		}
	}


	/**
	 * <p>Function:设置map中为某些值对应的属性值替换为特殊字符<p>
	 * @param map
	 * @param needReplacedString 需要替换的字符
	 * @param specialCharacter
	 * @param listKey 特定的key集合
	 */
	public static void setMapSpecialCharacterForNull(Map<String, Object> map,String needReplacedString,String specialCharacter, List<String> listKey){
		// Any null or empty argument leaves the map unchanged.
		if (map == null || map.size() == 0 || listKey == null || listKey.size() == 0 || specialCharacter == null ||needReplacedString == null){
			return;
		}
		for (int i = 0; i < listKey.size();i++){
			if (map.containsKey(listKey.get(i))){
				// Values are compared by toString, so Integer 0 matches needReplacedString "0";
				// keys absent from the map are not added.
				if (map.get(listKey.get(i)) == null
						||needReplacedString.equals(map.get(listKey.get(i)).toString())){
					map.put(listKey.get(i),specialCharacter);
				}
			}
		}
	}
	/**
	 * 测试主函数
	 * @param args
	 */
	public static void main(String[] args) {
		List<String> list = new ArrayList<String>();
		list.add("版本:8+64");
		list.add("颜色：黑色");
		String res = joinBySplit(list, "");
		System.out.println(res);
		// Spring's collectionToDelimitedString is printed next to joinBySplit to compare the two
		// outputs.
		String s = StringUtils.collectionToDelimitedString(list,"");
		System.out.println(s);


		List<Long> list2 = new ArrayList<Long>();
		list2.add(111223L);
		list2.add(22312L);
		String s1 = joinSplit(list2,",");
		System.out.println(s1);
	}
}
