<#assign pkType = "Long"><#list table.columns as col><#if col.fieldDbName?upper_case == (table.pk!"")?upper_case><#assign pkType = col.fieldType></#if></#list>
package ${table.baspackController};

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import com.dorreria.base.common.util.JsonMsg;
import ${table.baspackEntity}.${table.entityName};
import ${table.baspackService}.${table.entityName}Service;

/**
 * ${table.description}
 */
@Controller
@RequestMapping("/${table.entityName}")
public class ${table.entityName}Controller {

	@Autowired
	private ${table.entityName}Service ${table.entityName?uncap_first}Service;

	@RequestMapping("/page${table.entityName}")
	@ResponseBody
	public Object page${table.entityName}(
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order) {
		return ${table.entityName?uncap_first}Service.PageAll(search, page, rows, sort, order);
	}

	@RequestMapping("/find${table.entityName}")
	@ResponseBody
	public Object find${table.entityName}(${pkType} id) {
		return ${table.entityName?uncap_first}Service.find${table.entityName}(id);
	}

	@RequestMapping("/save${table.entityName}")
	@ResponseBody
	public Object save${table.entityName}(${table.entityName} entity) {
		${table.entityName?uncap_first}Service.save${table.entityName}(entity);
		JsonMsg msg = new JsonMsg();
		msg.setO(entity);
		return msg;
	}

	@RequestMapping("/del${table.entityName}")
	@ResponseBody
	public Object del${table.entityName}(${pkType} id) {
		${table.entityName?uncap_first}Service.del${table.entityName}(id);
		return new JsonMsg();
	}
}
