/*
 * FreeMarker method formatting (value, decimals) as a grouped number. Any other argument count, or
 * a null value, yields "".
 */
package com.dorreria.base.common.util.freemarker;

import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModelException;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class FormartMoney implements TemplateMethodModelEx {

	@Override
	public Object exec(List arguments) throws TemplateModelException {
		if (arguments.size() == 2) {
			Object valueobject = arguments.get(0);
			if (valueobject == null) {
				return "";
			}
			Double value = Double.valueOf(valueobject.toString());
			String decimalstr = ".";
			// A null decimals argument means 2. The fraction uses optional "#" digits, so with 2
			// decimals 1234567.891 gives "1,234,567.89", while 1234.5 gives "1,234.5" with no
			// trailing zero.
			int decimal = (arguments.get(1) == null ? 2 : Integer
					.parseInt(arguments.get(1).toString()));
			for (int i = 0; i < decimal; i++) {
				decimalstr += "#";
			}
			// With 0 or a negative count this default pattern stays in use, so up to two fraction
			// digits still appear.
			NumberFormat nf = new DecimalFormat("#,###.##");
			if (decimal > 0) {
				nf = new DecimalFormat("#,###" + decimalstr);
			}
			return nf.format(value);
		} else {
			return "";
		}
	}
}
