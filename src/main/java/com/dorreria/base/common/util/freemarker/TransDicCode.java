/*
 * FreeMarker method that maps a dictionary code and a value to display text through
 * CommonService.getDicText. It fetches the service bean from the Spring context on every call and
 * returns "" for a null value or a wrong argument count.
 */
package com.dorreria.base.common.util.freemarker;

import com.dorreria.base.common.spring.SpringContextHolder;
import com.dorreria.base.service.CommonService;

import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModelException;

import java.util.List;

public class TransDicCode implements TemplateMethodModelEx {

	@Override
	public Object exec(List arguments) throws TemplateModelException {
		if (arguments.size() == 2) {
			Object codeobject = arguments.get(0);
			Object valueobject = arguments.get(1);
			if (valueobject == null) {
				return "";
			}
			// The bean is looked up here rather than injected, since template method objects are
			// not created by Spring in this code.
			CommonService commonService=SpringContextHolder.getBean(CommonService.class);
			return commonService.getDicText(codeobject.toString(),valueobject.toString());
		} else {
			return "";
		}
	}
}
