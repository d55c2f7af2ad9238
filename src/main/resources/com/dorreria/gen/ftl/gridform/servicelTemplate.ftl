<#assign pkType = "Long"><#list table.columns as col><#if col.fieldDbName?upper_case == (table.pk!"")?upper_case><#assign pkType = col.fieldType></#if></#list>
package ${table.baspackService};

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.gen.util.DBPropertyUtil;
import ${table.baspackDao}.${table.entityName}Dao;
import ${table.baspackEntity}.${table.entityName};

/**
 * ${table.description}
 */
@Component
@Transactional
public class ${table.entityName}Service {

	@Autowired
	private ${table.entityName}Dao ${table.entityName?uncap_first}Dao;

	@Autowired
	private BeetlSQLHelper bSqlHelper;

	public ${table.entityName} find${table.entityName}(${pkType} id) {
		return ${table.entityName?uncap_first}Dao.findById(id).get();
	}

	public void save${table.entityName}(${table.entityName} entity) {
		${table.entityName?uncap_first}Dao.save(entity);
	}

	public void del${table.entityName}(${pkType} id) {
		${table.entityName?uncap_first}Dao.deleteById(id);
	}

	public PageObject PageAll(String search, int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		return bSqlHelper.serachPage("${table.bizpack?replace("com.dorreria.", "")}.${table.entityName}.select", params, PageRequest.of(page, rows));
	}
}
