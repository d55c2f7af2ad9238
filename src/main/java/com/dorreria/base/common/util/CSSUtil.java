/*
 * Parses a CSS file with the CSSOMParser library and collects names from style-rule selectors. For
 * each selector containing "*.", it keeps the text after that marker up to the first occurrence of
 * ext, or up to the end when ext is null. Import rules only have their href printed. A parse
 * IOException is printed and yields an empty list.
 */
package com.dorreria.base.common.util;

import com.steadystate.css.parser.CSSOMParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.css.sac.InputSource;
import org.w3c.dom.css.CSSImportRule;
import org.w3c.dom.css.CSSRule;
import org.w3c.dom.css.CSSRuleList;
import org.w3c.dom.css.CSSStyleRule;
import org.w3c.dom.css.CSSStyleSheet;

public class CSSUtil {

	/**
	 * <p>功能说明：获取css文件的常量值<p>
	 * @return
	 */
	public static List<String> getNameList(String filepath, String ext){
		List<String> csslist = new ArrayList<String>();
		CSSOMParser cssparser = new CSSOMParser();
        CSSStyleSheet css = null;
		try {
			// The SAC InputSource takes the path as a URI; the two nulls pass no media list or
			// owner rule.
			css = cssparser.parseStyleSheet(new InputSource(filepath), null, null);
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("解析css文件异常:" + e);
		}
		if(css != null){
			CSSRuleList cssrules = css.getCssRules();
	        for(int i=0; i<cssrules.getLength(); i++){
	            CSSRule rule = cssrules.item(i);
	            //判断是否为选择器风格的规则，若是则获取css的选择器
	            if(rule instanceof CSSStyleRule){
	                CSSStyleRule cssrule = (CSSStyleRule)rule;
	                //获取css的选择器
	                String cssselector = cssrule.getSelectorText();
	                
	                int startindex = cssselector.indexOf("*.");
    	            int endindex = cssselector.length();
    	            if(ext != null){
    	            	// Example: selector "*.icon-add:before" with ext ":before" gives
    	            	// startindex 0 and endindex 10, so substring(2, 10) yields "icon-add".
    	            	endindex = cssselector.indexOf(ext);
    	            }
    	            // A selector without "*." or without ext (indexOf -1) is skipped, as is an
    	            // empty ext, because indexOf("") is 0.
    	            if(startindex >= 0 && endindex > 0){
    	            	cssselector = cssselector.substring(startindex+2, endindex);
    	                csslist.add(cssselector);
    	            }
	            }else if(rule instanceof CSSImportRule){
	            	
	                CSSImportRule cssrule = (CSSImportRule)rule;
	                
	                System.out.println(cssrule.getHref());
	   
	            }
	        }
		}
		
		return csslist;
	}
	
	
	
	/**
	 * <p>功能说明：测试<p>
	 * @param args
	 */
	public static void main(String[] args) {
		getNameList("", "");
	}

}
