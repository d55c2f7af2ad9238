/*
 * Converts between lists and comma-separated strings. It joins a list with a separator, or splits
 * text on commas into a String, Long or Double list, and blank input gives an empty list.
 */
package com.dorreria.sys.util;

import com.dorreria.base.common.util.StrKit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ListUtils {
    public static String listToString(List list, char separator) {
        if (list == null||list.size()==0)
            return "";
        // The join turns each element into text, and null elements become empty strings between
        // separators.
        return org.apache.commons.lang.StringUtils.join(list.toArray(),separator);
    }
    
    /**
     * 将 ,分割的字符串 拆分为 字符串类型List
     */
    public static List stringToList(String str){
    	if(StrKit.isBlank(str)){
    		return new ArrayList();
    	}
    	// The result is a fixed-size list backed by the split array. split drops trailing empty
    	// pieces, so "a,b," gives [a, b], while "a,,b" keeps an empty middle entry.
    	return Arrays.asList(str.split(","));
    }
    
    /**
     * 将 ,分割的字符串 拆分为 整数类型List
     */
    public static List<Long> stringToListWithLong(String str){
    	if(StrKit.isBlank(str)){
    		return new ArrayList<>();
    	}
    	List<Long> longList = new ArrayList<Long>();
    	String[] strArr = str.split(",");
    	for(String s:strArr){
    		// Empty pieces, such as the middle of "1,,2", are skipped. Any other non-numeric
    		// piece, including one with a space like " 2", makes Long.valueOf throw
    		// NumberFormatException.
    		if(StringUtils.isNotEmpty(s)){
    			longList.add(Long.valueOf(s));
    		}
    	}
    	return longList;
    }
    
    /**
     * 将 ,分割的字符串 拆分为 浮点类型List
     */
    public static List<Double> stringToListWithDouble(String str){
    	if(StrKit.isBlank(str)){
    		return new ArrayList<>();
    	}
    	List<Double> doubleList = new ArrayList<Double>();
    	String[] strArr = str.split(",");
    	for(String s:strArr){
    		// Empty pieces are skipped as in the Long version, and Double.valueOf also accepts
    		// forms such as "1.5" or "2e3".
    		if(StringUtils.isNotEmpty(s)){
    			doubleList.add(Double.valueOf(s));
    		}
    	}
    	return doubleList;
    }
    
	public static void main(String[] args) {
		String str="13800000001,13800000002,13800000001,13800000003";
		List<String> extmoblieslist = ListUtils.stringToList(str);
		for(String s:extmoblieslist){
			System.out.println(s);
		}
	}
	
}
