/*
 * Registers business processes and manages their definition versions, which are linked when a
 * process's DESIGN_NAME equals a version's PROCESSDEFNAME. Process rows go through the repository.
 * Definition versions go through the EntityManager, and publish or unpublish changes rely on
 * managed entities being written at commit inside the class-level transaction. Lists, trees,
 * monitoring and combobox data come from native SQL, and most results pass through
 * SysUtils.replaceColumnToPropertyList, which re-keys columns; getPList, for example, reads
 * BUSINESS_TYPE_ID back as businessTypeId. Copying a process also copies one definition version
 * under the new code, left unpublished.
 */
package com.dorreria.workflow.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.ComboxNode;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.workflow.dao.StfBusinessProcessDao;
import com.dorreria.workflow.entity.StfBusinessProcess;
import com.dorreria.workflow.entity.WfProcessDefine;
import com.ustcsoft.usiflow.core.util.PrimaryKeyUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 业务流程（STF_BUSINESS_PROCESS）与其流程定义版本（WF_PROCESSDEFINE，PROCESSDEFNAME 为业务流程的 DESIGN_NAME）。
 * 流程定义的状态：1 未发布，3 已发布；流程实例（WF_PROCESSINST）的状态：12 完成，7 终止，其它为运行中。
 */
@Component
@Transactional
public class StfBusinessProcessService {
	/** 已发布 */
	private static final int STATE_PUBLISHED = 3;
	/** 未发布 */
	private static final int STATE_UNPUBLISHED = 1;

	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private StfBusinessProcessDao stfbusinessprocessDao;
	@Autowired
	private StfBusinessTypeService stfbusinesstypeService;
	/**
	 * Used for every WfProcessDefine read and write. Entities it returns are managed, so setter
	 * changes are saved at commit with no explicit save call.
	 */
	@PersistenceContext
	private EntityManager em;

	public StfBusinessProcess find(Long id) {
		// A null or unknown id gives null instead of an exception. update and
		// copyStfBusinessProcess rely on this.
		return id == null ? null : stfbusinessprocessDao.findById(id).orElse(null);
	}

	public List<StfBusinessProcess> findByDesignName(String designName) {
		return stfbusinessprocessDao.findByDesignName(designName);
	}

	public void save(StfBusinessProcess entity) {
		stfbusinessprocessDao.save(entity);
	}

	/** 修改：表单送来的非空字段写到已有记录上，没送的字段保持原值 */
	public void update(StfBusinessProcess entity) {
		// With no id, or an id that does not exist, the entity is saved as it is, so update then
		// acts as an insert.
		StfBusinessProcess old = find(entity.getId());
		if (old == null) {
			stfbusinessprocessDao.save(entity);
			return;
		}
		// ignoreNullValue keeps the stored value wherever the incoming field is null. Empty
		// strings still overwrite. For example, sending text "A" with a null memo changes only the
		// name.
		BeanUtil.copyProperties(entity, old, CopyOptions.create().ignoreNullValue());
		stfbusinessprocessDao.save(old);
	}

	/** 最后新增的业务流程 */
	public StfBusinessProcess getCurrentInfo() {
		// The whole list is loaded just to take its last element. An empty table gives null.
		List<StfBusinessProcess> list = stfbusinessprocessDao.OrderById();
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	public void delStfBusinessProcess(Long id) {
		// Checking first makes a null or unknown id a no-op. Only the process row is removed; its
		// definition versions under the same design code stay.
		if (id != null && stfbusinessprocessDao.existsById(id)) {
			stfbusinessprocessDao.deleteById(id);
		}
	}

	/** 流程分类树，外面包一个 id 为 0 的根节点 */
	public List<ComBoxTreeNode> treeStfBusinessType(Long pid) {
		ComBoxTreeNode root = new ComBoxTreeNode();
		// Id "0" matches the top-level PARENT_ID value, so the real categories hang under this
		// artificial root.
		root.setId("0");
		root.setText("根节点");
		root.setChildren(stfbusinesstypeService.treeStfBusinessType(pid));
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		list.add(root);
		return list;
	}

	/**
	 * 业务流程分页。businessTypeId 为分类，search 按流程名称、流程编码模糊查询，type 为类型（flow、subflow、feiflow）。
	 */
	public PageObject<Map<String, Object>> PageAll(String businessTypeId, String search, String type, int page,
			int rows) {
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder where = new StringBuilder();
		if (StringUtils.isNotBlank(businessTypeId)) {
			where.append(" and t.BUSINESS_TYPE_ID = :businessTypeId");
			// The category id is parsed after trimming. Text that is not a number throws
			// NumberFormatException.
			params.put("businessTypeId", Long.valueOf(businessTypeId.trim()));
		}
		if (StringUtils.isNotBlank(search)) {
			where.append(" and (upper(t.FLOW_NAME) like :search or upper(t.DESIGN_NAME) like :search)");
			// Both columns are upper-cased, as is the bound value, so matching ignores case. One
			// named parameter serves both LIKE tests, for example "%LEAVE%".
			params.put("search", "%" + search.trim().toUpperCase() + "%");
		}
		if (StringUtils.isNotBlank(type)) {
			where.append(" and t.TYPE = :type");
			params.put("type", type.trim());
		}
		// Each fragment starts with " and" because pageProcess appends it after "where 1 = 1".
		// User text is bound, never concatenated.
		return pageProcess(where.toString(), params, page, rows);
	}

	/** 全部业务流程分页，fuzzy 按流程名称、流程编码模糊查询 */
	public PageObject<Map<String, Object>> findAll(String fuzzy, int page, int rows) {
		Map<String, Object> params = new HashMap<String, Object>();
		String where = "";
		if (StringUtils.isNotBlank(fuzzy)) {
			where = " and (upper(t.FLOW_NAME) like :search or upper(t.DESIGN_NAME) like :search)";
			params.put("search", "%" + fuzzy.trim().toUpperCase() + "%");
		}
		return pageProcess(where, params, page, rows);
	}

	/** 业务流程列表：分类名称与已发布版本的流程定义id（PROCESSDEFID） */
	private PageObject<Map<String, Object>> pageProcess(String where, Map<String, Object> params, int page,
			int rows) {
		// PROCESSDEFID is the highest published version id for the design code, or null when none
		// is published. The left join keeps processes with no category, whose BUSINESS_TYPE_NAME
		// is then null.
		String sql = "select t.ID, t.FLOW_NAME TEXT, t.TYPE, t.DESIGN_NAME, t.BUSINESS_TYPE_ID, t.SHARE_TYPE,"
				+ " t.APPLY_ORGS, t.MEMO, b.NAME BUSINESS_TYPE_NAME,"
				+ " (select max(d.PROCESSDEFID) from WF_PROCESSDEFINE d where d.PROCESSDEFNAME = t.DESIGN_NAME"
				+ " and d.CURRENTSTATE = " + STATE_PUBLISHED + ") PROCESSDEFID"
				+ " from STF_BUSINESS_PROCESS t left join STF_BUSINESS_TYPE b on b.RES_ID = t.BUSINESS_TYPE_ID"
				+ " where 1 = 1" + where + " order by t.ID";
		PageObject<Map<String, Object>> po = sqlHelper.pagerNativeSQL(sql, params, page, rows);
		// Rows are re-keyed from column aliases to property-style names before they are returned.
		po.setRows(SysUtils.replaceColumnToPropertyList(po.getRows()));
		return po;
	}

	/**
	 * 分类下单位可用的流程（下拉框，值为流程编码）。orgId 不为空时只取共享（SHARE_TYPE 为 1）或授权给该单位的流程。
	 */
	@SuppressWarnings("unchecked")
	public List<ComboxNode> getflowByFlowCatId(Long flowCatId, String orgId) {
		StringBuilder sql = new StringBuilder();
		Map<String, Object> params = new HashMap<String, Object>();
		sql.append("select t.FLOW_NAME, t.DESIGN_NAME from STF_BUSINESS_PROCESS t");
		// Processes without a design code are left out, because the combobox value is that code.
		sql.append(" where t.DESIGN_NAME is not null");
		if (flowCatId != null) {
			sql.append(" and t.BUSINESS_TYPE_ID = :flowCatId");
			params.put("flowCatId", flowCatId);
		}
		if (StringUtils.isNotBlank(orgId)) {
			// find_in_set matches the org id as a whole item of APPLY_ORGS, so "1" matches "3,1,7"
			// but not "11". A blank orgId applies no org filter at all.
			sql.append(" and (t.SHARE_TYPE = '1' or find_in_set(:orgId, t.APPLY_ORGS) > 0)");
			params.put("orgId", orgId.trim());
		}
		sql.append(" order by t.ID");
		List<Map<String, Object>> list = sqlHelper.queryByNativeSQL(sql.toString(), params);
		List<ComboxNode> nodes = new ArrayList<ComboxNode>(list.size());
		for (Map<String, Object> row : list) {
			// The null default keeps a missing column as null rather than the string "null". The
			// node id is set to the design code as well.
			String designName = Objects.toString(row.get("DESIGN_NAME"), null);
			ComboxNode node = new ComboxNode(Objects.toString(row.get("FLOW_NAME"), null), designName);
			node.setId(designName);
			nodes.add(node);
		}
		return nodes;
	}

	/**
	 * 复制业务流程：新记录名称后加“(复制)”，流程编码为 类型.新id；已发布版本（没有时为最新版本）的流程定义复制为新编码的未发布版本。
	 */
	public StfBusinessProcess copyStfBusinessProcess(Long id) {
		StfBusinessProcess old = find(id);
		if (old == null) {
			return null;
		}
		StfBusinessProcess copy = new StfBusinessProcess();
		// id and designName are left out so the copy gets a new generated id and code. The name
		// gains a suffix, for example "Leave" becomes "Leave(复制)", and a null name becomes just
		// "(复制)".
		BeanUtil.copyProperties(old, copy, "id", "designName");
		copy.setText(Objects.toString(old.getText(), "") + "(复制)");
		// The first save assigns the id that the design code needs. The code is then set, for
		// example type "flow" and id 57 give "flow.57", and the row is saved again.
		stfbusinessprocessDao.save(copy);
		copy.setDesignName(copy.getType() + "." + copy.getId());
		stfbusinessprocessDao.save(copy);

		// The source is the published version. If none is published, it is the highest-id version,
		// which is the last in the ascending list. With no versions at all, only the process row
		// is copied.
		WfProcessDefine define = findPublicVersion(old.getDesignName());
		if (define == null) {
			List<WfProcessDefine> versions = findVersions(old.getDesignName());
			define = versions.isEmpty() ? null : versions.get(versions.size() - 1);
		}
		if (define != null) {
			WfProcessDefine newDefine = new WfProcessDefine();
			// Every field, including the XML and version label, is copied first. Then the key,
			// code, name, state and audit fields are overwritten.
			BeanUtil.copyProperties(define, newDefine);
			// The key comes from PrimaryKeyUtil because WfProcessDefine has no generator.
			newDefine.setProcessDefId(PrimaryKeyUtil.getPrimaryKey("BusinessUsiFlow"));
			newDefine.setProcessDefName(copy.getDesignName());
			newDefine.setProcessCHName(copy.getText());
			newDefine.setCurrentState(STATE_UNPUBLISHED);
			LoginUser user = SysUtils.getLoginUser();
			String creator = user == null ? "admin" : String.valueOf(user.getAccountid());
			newDefine.setCreator(creator);
			newDefine.setCreateTime(new Date());
			newDefine.setUpdator(creator);
			newDefine.setUpdateTime(new Date());
			// The new version is written in the same transaction as the copied process.
			em.persist(newDefine);
		}
		return copy;
	}

	/** 流程监控：每个业务流程的流程实例数（合计、运行中、已完成、已终止） */
	public List<Map<String, Object>> flowMonitor() {
		// Left joins keep processes that have no versions or instances; they get a total of 0 and
		// zero sums. The join is by design code, so instances of every version are counted. For
		// example, states 12, 12, 7 and 2 give total 4, running 1, finished 2 and terminated 1.
		String sql = "select t.ID, t.FLOW_NAME TEXT, t.DESIGN_NAME,"
				+ " count(p.PROCESSINSTID) TOTAL_COUNT,"
				+ " ifnull(sum(case when p.CURRENTSTATE not in (7, 12) then 1 else 0 end), 0) RUNNING_COUNT,"
				+ " ifnull(sum(case when p.CURRENTSTATE = 12 then 1 else 0 end), 0) FINISH_COUNT,"
				+ " ifnull(sum(case when p.CURRENTSTATE = 7 then 1 else 0 end), 0) TERMINATE_COUNT"
				+ " from STF_BUSINESS_PROCESS t"
				+ " left join WF_PROCESSDEFINE d on d.PROCESSDEFNAME = t.DESIGN_NAME"
				+ " left join WF_PROCESSINST p on p.PROCESSDEFID = d.PROCESSDEFID"
				+ " group by t.ID, t.FLOW_NAME, t.DESIGN_NAME order by t.ID";
		return SysUtils.replaceColumnToPropertyList(sqlHelper.queryByNativeSQL(sql));
	}

	/**
	 * 流程定义 XML：processinstid 不为空时取该流程实例使用的定义（实例副本 WF_PROCESSDEFINE_PROCESSINST，
	 * 没有副本时取实例的流程定义），否则取流程定义 id 为 id 的版本。没有时返回 null。
	 */
	public String queryFlowContent(Long id, Long processinstid) {
		// processinstid takes precedence: first the instance's own copy of the definition, then
		// the definition the instance points to. Only when it is null is the version id used. If
		// both are null, the result is null.
		Object content = null;
		if (processinstid != null) {
			content = sqlHelper.getSingal("select t.PROCESSDEFCONTENT from WF_PROCESSDEFINE_PROCESSINST t"
					+ " where t.PROCESSINSTID = ?1", processinstid);
			if (content == null) {
				content = sqlHelper.getSingal("select d.PROCESSDEFCONTENT from WF_PROCESSDEFINE d, WF_PROCESSINST p"
						+ " where p.PROCESSINSTID = ?1 and d.PROCESSDEFID = p.PROCESSDEFID", processinstid);
			}
		} else if (id != null) {
			// em.find throws IllegalArgumentException for a null key, but id is checked before
			// this call.
			WfProcessDefine define = em.find(WfProcessDefine.class, id);
			content = define == null ? null : define.getProcessDefContent();
		}
		return content == null ? null : content.toString();
	}

	/**
	 * 流程设计树的下级节点。nodeType 为 process 时 id 是业务流程id，返回它的流程定义版本（NODE_TYPE version，ID 为流程定义id）；
	 * 其它时 id 是分类id（为空时取顶层），返回下级分类（NODE_TYPE type）和分类下的业务流程（NODE_TYPE process）。
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> queryWorkFlowVersion(String nodeType, Long id) {
		// For a process node, the version label is suffixed with "(已发布)" when the version is
		// published, so "1.0" becomes "1.0(已发布)". ifnull stops a null label from making MySQL
		// concat return null.
		if ("process".equals(nodeType)) {
			String sql = "select d.PROCESSDEFID ID,"
					+ " concat(ifnull(d.VERSIONSIGN, ''), case when d.CURRENTSTATE = " + STATE_PUBLISHED
					+ " then '(已发布)' else '' end) NAME,"
					+ " 'version' NODE_TYPE, 0 IS_PARENT, t.ID PID, d.PROCESSDEFNAME DESIGN_NAME, d.VERSIONSIGN,"
					+ " d.CURRENTSTATE, d.UPDATETIME"
					+ " from STF_BUSINESS_PROCESS t, WF_PROCESSDEFINE d"
					+ " where t.ID = ?1 and d.PROCESSDEFNAME = t.DESIGN_NAME order by d.PROCESSDEFID";
			// These rows are not re-keyed, so callers read the upper-case aliases such as ID, NAME
			// and NODE_TYPE.
			return sqlHelper.queryByNativeSQL(sql, new Object[] { id });
		}
		// Sub-categories and processes are stacked with union all and share the positional
		// parameter ?1. Both set IS_PARENT to 1 so the client can expand them. A null id is
		// replaced by 0, the top level.
		String sql = "select t.RES_ID ID, t.NAME, 'type' NODE_TYPE, 1 IS_PARENT, t.PARENT_ID PID, null DESIGN_NAME"
				+ " from STF_BUSINESS_TYPE t where t.PARENT_ID = ?1"
				+ " union all"
				+ " select p.ID, p.FLOW_NAME NAME, 'process' NODE_TYPE, 1 IS_PARENT, p.BUSINESS_TYPE_ID PID, p.DESIGN_NAME"
				+ " from STF_BUSINESS_PROCESS p where p.BUSINESS_TYPE_ID = ?1";
		return sqlHelper.queryByNativeSQL(sql, new Object[] { id == null ? 0L : id });
	}

	/** 删除一个流程定义版本 */
	public void delProcessDefine(Long id) {
		// A missing version is ignored. A null id makes em.find throw IllegalArgumentException.
		WfProcessDefine define = em.find(WfProcessDefine.class, id);
		if (define != null) {
			em.remove(define);
		}
	}

	/** 发布流程定义版本：同一流程编码的其它版本改为未发布。flowCode 为空时取该版本自己的流程编码 */
	public void pubProcessDefine(Long id, String flowCode) {
		WfProcessDefine define = em.find(WfProcessDefine.class, id);
		if (define == null) {
			return;
		}
		// A blank flowCode falls back to the version's own code.
		String name = StringUtils.isNotBlank(flowCode) ? flowCode : define.getProcessDefName();
		// Every other published version of the code is set back to unpublished. They are managed
		// entities, so no explicit save is needed. The version being published is skipped by
		// comparing ids.
		for (WfProcessDefine version : findVersions(name)) {
			if (!version.getProcessDefId().equals(id) && Objects.equals(version.getCurrentState(), STATE_PUBLISHED)) {
				version.setCurrentState(STATE_UNPUBLISHED);
				version.setUpdateTime(new Date());
			}
		}
		// Set after the loop, so this version ends up published even though the loop only cleared
		// the others.
		define.setCurrentState(STATE_PUBLISHED);
		define.setUpdateTime(new Date());
	}

	/** 取消发布流程定义版本 */
	public void cancelProcessDefine(Long id) {
		// Only this version changes; no other version is published in its place. The process list
		// then shows a null PROCESSDEFID until one is published again.
		WfProcessDefine define = em.find(WfProcessDefine.class, id);
		if (define != null) {
			define.setCurrentState(STATE_UNPUBLISHED);
			define.setUpdateTime(new Date());
		}
	}

	/** 使用该流程的表单（GEN_FORM.FLOW_CODE）上的表单元素 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getFlowFormItem(String flowCode) {
		// Only active forms and active items count, ordered by form code and then by item display
		// number.
		String sql = "select t.ITEM_ID, t.ITEM_HTMLNAME, t.ITEM_LABEL, f.FORM_CODE, f.FORM_NAME"
				+ " from GEN_PANEL_ITEM t, GEN_FORM_PANEL p, GEN_FORM f"
				+ " where t.PANEL_ID = p.PANEL_ID and p.FORM_ID = f.ID"
				+ " and f.FLOW_CODE = ?1 and f.IS_USE = 'Y' and t.IS_USE = 'Y'"
				+ " order by f.FORM_CODE, t.DISPLAY_NO";
		return SysUtils.replaceColumnToPropertyList(sqlHelper.queryByNativeSQL(sql, new Object[] { flowCode }));
	}

	/** 流程编码的已发布版本，没有时为 null */
	public WfProcessDefine queryWorkFlowPublicVersion(String flowCode) {
		return findPublicVersion(flowCode);
	}

	/**
	 * 流程地图：流程分类（id、name、parentId），每个分类的 flows 为分类下本单位可用的业务流程（共享或授权给登录人单位）。
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getPList() {
		// After re-keying, each category map holds id, name and parentId.
		List<Map<String, Object>> types = SysUtils.replaceColumnToPropertyList(sqlHelper.queryByNativeSQL(
				"select t.RES_ID ID, t.NAME, t.PARENT_ID from STF_BUSINESS_TYPE t order by t.PARENT_ID, t.RES_ID"));
		LoginUser user = SysUtils.getLoginUser();
		// With no login user, or a user with no org, an empty string is bound, so the query still
		// runs.
		String orgId = user == null || user.getOrgid() == null ? "" : String.valueOf(user.getOrgid());
		// Unlike getflowByFlowCatId, there is no category filter and no non-null design code test.
		// All visible processes are loaded once and then grouped in memory.
		List<Map<String, Object>> flows = SysUtils.replaceColumnToPropertyList(sqlHelper.queryByNativeSQL(
				"select t.ID, t.FLOW_NAME TEXT, t.DESIGN_NAME, t.BUSINESS_TYPE_ID from STF_BUSINESS_PROCESS t"
						+ " where t.SHARE_TYPE = '1' or find_in_set(?1, t.APPLY_ORGS) > 0 order by t.ID",
				new Object[] { orgId }));
		for (Map<String, Object> type : types) {
			List<Map<String, Object>> typeFlows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> flow : flows) {
				// Comparing string forms makes ids equal even when the native query returns
				// different numeric types. A process whose category is not in the list ends up
				// under no category.
				if (Objects.equals(Objects.toString(flow.get("businessTypeId"), null),
						Objects.toString(type.get("id"), null))) {
					typeFlows.add(flow);
				}
			}
			type.put("flows", typeFlows);
		}
		return types;
	}

	/** 登录人常用的流程：发起流程实例最多的前 10 个业务流程 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> commonlyUsedFlow() {
		Long accountId = SysUtils.getLoginAccountId();
		// Without a logged-in account the result is an empty list and no query runs.
		if (accountId == null) {
			return new ArrayList<Map<String, Object>>();
		}
		// Inner joins keep only processes with at least one instance created by this account.
		// CREATOR is compared with the account id as a string. Ties on count are broken by process
		// id.
		String sql = "select t.ID, t.FLOW_NAME TEXT, t.DESIGN_NAME, count(p.PROCESSINSTID) USE_COUNT"
				+ " from STF_BUSINESS_PROCESS t, WF_PROCESSDEFINE d, WF_PROCESSINST p"
				+ " where d.PROCESSDEFNAME = t.DESIGN_NAME and p.PROCESSDEFID = d.PROCESSDEFID and p.CREATOR = ?1"
				+ " group by t.ID, t.FLOW_NAME, t.DESIGN_NAME order by count(p.PROCESSINSTID) desc, t.ID";
		// The trailing 0 and 10 limit the result to the first ten rows of that ordering.
		return SysUtils.replaceColumnToPropertyList(
				sqlHelper.queryByNativeSQL(sql, new Object[] { String.valueOf(accountId) }, 0, 10));
	}

	private WfProcessDefine findPublicVersion(String flowCode) {
		// A blank code returns null without querying.
		if (StringUtils.isBlank(flowCode)) {
			return null;
		}
		// Sorting by id descending with a single result picks the highest published version if
		// several carry state 3.
		List<WfProcessDefine> list = em.createQuery("from WfProcessDefine d where d.processDefName = :name"
				+ " and d.currentState = :state order by d.processDefId desc", WfProcessDefine.class)
				.setParameter("name", flowCode).setParameter("state", STATE_PUBLISHED).setMaxResults(1)
				.getResultList();
		return list.isEmpty() ? null : list.get(0);
	}

	/** 流程编码的全部版本，按流程定义id升序 */
	private List<WfProcessDefine> findVersions(String flowCode) {
		// The code is bound with no blank check. A null code compares with "=" and so finds
		// nothing, which gives an empty list.
		return em.createQuery("from WfProcessDefine d where d.processDefName = :name order by d.processDefId",
				WfProcessDefine.class).setParameter("name", flowCode).getResultList();
	}
}
