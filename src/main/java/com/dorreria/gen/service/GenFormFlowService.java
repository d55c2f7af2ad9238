/*
 * Finds an org's in-use flow setting for a form and reads that setting's per-activity control and
 * file overrides. findByFormIdAndApplyOrgs resolves the setting; getFormItem and getFormFile call
 * it first and use the setting's id as settingId in Beetl SQL templates over GEN_ACT_ITEM and
 * GEN_ACT_FILE. When no setting is found, getFormItem returns an empty list and getFormFile
 * returns null. Every method runs in the class-level transaction.
 */
package com.dorreria.gen.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.gen.dao.GenFormFlowDao;
import com.dorreria.gen.entity.GenFormFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 表单按单位的流程设置，及其各环节的控件、文件设置
 */
@Component
@Transactional
public class GenFormFlowService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private GenFormFlowDao genformflowDao;

	/**
	 * 单位的在用流程设置：给了表单ID按表单查，否则按流程编码查；都没有或没有设置时为 null
	 */
	public GenFormFlow findByFormIdAndApplyOrgs(String formId, String flowCode, String orgId) {
		// formId wins when both are given. flowCode is consulted only when formId is null, empty
		// or whitespace.
		if (StringUtils.isNotBlank(formId)) {
			return genformflowDao.findByFormIdAndApplyOrgsAndIsUse(formId, orgId, "Y");
		}
		if (StringUtils.isNotBlank(flowCode)) {
			return genformflowDao.findByFlowCodeAndApplyOrgsAndIsUse(flowCode, orgId, "Y");
		}
		return null;
	}

	/**
	 * 单位流程设置中某环节的控件设置（itemId 为空时为全部控件），键为驼峰列名：
	 * itemId, itemLabel, isShow, isEditable, editableAct, isRequired, disable, singlerow, displayNo。
	 * 处理单（isPishiForm=Y）取面板类型 10 的设置，否则取 0 或空的。单位没有流程设置时为空列表。
	 */
	public List<Map<String, Object>> getFormItem(String formId, Long orgId, String itemId, String actId, String isPishiForm) {
		// This passes a null flowCode, so a blank formId finds no setting and leads to an empty
		// list. String.valueOf turns a null orgId into the text "null".
		GenFormFlow flow = findByFormIdAndApplyOrgs(formId, null, String.valueOf(orgId));
		if (flow == null) {
			// Returns a new ArrayList rather than a shared empty list, so callers may add to it.
			return new ArrayList<>();
		}
		Map<String, Object> params = new HashMap<>();
		params.put("settingId", flow.getId());
		params.put("actId", actId);
		// itemId is put into the map only when it is non-blank. Otherwise the @if below sees it as
		// empty and drops the item filter, so itemId " " returns every item of the activity.
		if (StringUtils.isNotBlank(itemId)) {
			params.put("itemId", itemId);
		}
		// editableAct：本环节是否可编辑（可编辑时表单不以只读显示）
		StringBuilder sql = new StringBuilder();
		// is_editable is selected twice, so each row has both an isEditable key and an editableAct
		// key holding the same value.
		sql.append("select a.item_id, a.item_label, a.is_show, a.is_editable, a.is_editable editable_act,\n")
				.append("       a.is_required, a.disable, a.singlerow, a.display_no\n")
				.append("  from GEN_ACT_ITEM a\n")
				.append(" where a.setting_id = #settingId#\n")
				.append("   and a.act_id = #actId#\n")
				.append("   and a.is_use = 'Y'\n");
		// isPishiForm must equal exactly "Y". Any other value, null included, selects rows whose
		// panel_type is '0' or null.
		if ("Y".equals(isPishiForm)) {
			sql.append("   and a.panel_type = '10'\n");
		} else {
			sql.append("   and (a.panel_type = '0' or a.panel_type is null)\n");
		}
		// In Beetl SQL, lines starting with @ are template statements, and #name# placeholders
		// become bound parameters rather than text pasted into the SQL.
		sql.append("@if(!isEmpty(itemId)){\n")
				.append("   and a.item_id = #itemId#\n")
				.append("@}\n")
				.append(" order by a.display_no");
		return bSqlHelper.serachBySql(sql.toString(), params);
	}

	/**
	 * 单位流程设置中某环节对文件类型的设置，键为 isShow, isEditable, isRequired, showLocal, showVisual, showScan；
	 * 没有设置时为 null。未填的可编辑、必传为 N，按钮显示为 Y。
	 */
	public Map<String, Object> getFormFile(String formId, Long orgId, String fileTypeId, String actId) {
		// This is the same lookup as in getFormItem, but a missing setting gives null here instead
		// of an empty list.
		GenFormFlow flow = findByFormIdAndApplyOrgs(formId, null, String.valueOf(orgId));
		if (flow == null) {
			return null;
		}
		Map<String, Object> params = new HashMap<>();
		params.put("settingId", flow.getId());
		params.put("actId", actId);
		params.put("fileTypeId", fileTypeId);
		// ifnull ties this query to databases that provide it, such as MySQL. is_show gets no
		// default and may come back null.
		String sql = "select a.is_show, ifnull(a.is_editable, 'N') is_editable,\n"
				+ "       ifnull(a.is_required, 'N') is_required, ifnull(a.show_local, 'Y') show_local,\n"
				+ "       ifnull(a.show_visual, 'Y') show_visual, ifnull(a.show_scan, 'Y') show_scan\n"
				+ "  from GEN_ACT_FILE a\n"
				+ " where a.setting_id = #settingId#\n"
				+ "   and a.act_id = #actId#\n"
				+ "   and a.file_type_id = #fileTypeId#\n"
				+ "   and a.is_use = 'Y'";
		List<Map<String, Object>> list = bSqlHelper.serachBySql(sql, params);
		// Only the first row is used. The query has no order by, so if several in-use rows match,
		// which one comes first is not fixed.
		return list.isEmpty() ? null : list.get(0);
	}
}
