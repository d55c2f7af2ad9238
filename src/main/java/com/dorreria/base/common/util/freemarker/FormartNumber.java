/*
 * FreeMarker method that formats (value, decimals) without thousands grouping. It returns "" for a
 * wrong argument count or a null or blank value.
 */
package com.dorreria.base.common.util.freemarker;

import com.dorreria.base.common.util.StrKit;

import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModelException;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

/**
 * @desc 格式化数字
 */
public  class FormartNumber implements TemplateMethodModelEx {

	@Override
	public Object exec(List arguments) throws TemplateModelException {
		if (arguments.size() == 2) {
			Object valueobject = arguments.get(0);
			if (valueobject == null || StrKit.isBlank(valueobject.toString())) {
				return "";
			}
			Double value = Double.valueOf(valueobject.toString());
			String decimalstr = ".";
			// A null decimals argument means 2. For example, (1234.5678, 3) builds "####.###" and
			// gives "1234.568", with DecimalFormat's default half-even rounding.
			int decimal = (arguments.get(1) == null ? 2 : Integer.parseInt(arguments.get(1).toString()));
			for (int i = 0; i < decimal; i++) {
				decimalstr += "#";
			}
			// When decimals is 0 or less this pattern is kept, so up to two optional fraction
			// digits are still printed.
			NumberFormat nf = new DecimalFormat("####.##");
			if (decimal > 0) {
				nf = new DecimalFormat("####" + decimalstr);
			}
			return nf.format(value);
		} else {
			return "";
		}
	}
}
