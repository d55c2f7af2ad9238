/*
 * Reads and maintains departments stored in BAS_DEPT. It mixes hand-written native SQL run through
 * NativeSqlHelper, named queries run through BeetlSQLHelper, and a JPA repository. Most reads
 * return only active rows (IS_USE = 'Y') and turn them into tree nodes or combo-box nodes through
 * the shared utility builders. Writes either save through the repository and then refresh the
 * department cache, or mark a whole subtree of departments inactive. Paging covers an organization
 * together with all of its descendant organizations and then replaces level codes with their
 * dictionary text.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.ComboxNode;
import com.dorreria.base.common.util.ComboxUtils;
import com.dorreria.base.common.util.CommTreeUtils;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.BasDeptDao;
import com.dorreria.base.entity.BasDept;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * 部门信息Service
 *
 */
@Component
@Transactional
public class BasDeptService {
  @Autowired
  private NativeSqlHelper sqlHelper;
  @Autowired
  private BeetlSQLHelper bSqlHelper;
  @Autowired
  private BasDeptDao basDeptDao;
  @Autowired
  private CommonService commonService;
  @Autowired
  private MemCacheService memCacheService;

  /**
   * 获得菜单部门
   *
   */
  public List<ComBoxTreeNode> getDeptMenu(long pid, long orgId) {
    StringBuilder sql = new StringBuilder();
    // The recursive query starts from active departments whose parent is pid within orgId, then
    // walks down through active children without any org filter. An inactive department therefore
    // stops the walk, and its children are left out even if they are active. Each row is shaped
    // into id, PID, text and an open state for the tree builder.
    sql.append(
        "with recursive dept as\n\t (select m.* from BAS_DEPT m \n\t where   m.PDEPT_ID = ?1  AND m.ORG_ID = ?2 and m.is_use='Y' \n\t union all\n\t select m.* from BAS_DEPT m,dept  where  m.PDEPT_ID=dept.DEPT_ID and m.is_use='Y'\n\t )\n select \n\t\t\tt.DEPT_ID id, \n\t\t\tT.pdept_id PID, \n\t\t\tt.abbr text, \n      t.org_id,\n      t.DEPT_CODE  as deptcode, \n\t\t\t'open' as state\n from dept t\n ORDER BY t.display_no");

    List list = this.sqlHelper.queryByNativeSQL(sql.toString(),
        new Object[]{Long.valueOf(pid), Long.valueOf(orgId)}, new int[0]);

    // buildTreeNode nests the flat rows into a tree using the id and PID columns produced by the
    // query.
    return CommTreeUtils.buildTreeNode(list);
  }

  /**
   * 获得部门
   *
   */
  public List<BasDept> getDept() {
    StringBuilder sql = new StringBuilder();
    sql.append("select t.*\n  from bas_dept t\n where t.is_use = 'Y'\n order by t.display_no ");

    List<BasDept> list = this.sqlHelper.queryByNativeSQL(sql.toString(), BasDept.class, new int[0]);

    return list;
  }

  /**
   * 根据机构Id和直属类型找到部门
   *
   */
  public List<ComboxNode> getDeptCombo(Long orgId, String deptLevel) {
    // Keeps the default of including departments that are the owning department of an
    // organization.
    return getDeptCombo(orgId, deptLevel, true);
  }

  /**
   * 根据机构Id和直属类型找到部门
   *
   */
  public List<ComboxNode> getDeptCombo(Long orgId, String deptLevel, boolean showBusinessUnit) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> params = new HashMap();

    sql.append(
        "SELECT t.DEPT_ID id,\n      t.abbr text,\n      t.DEPT_ID value,\n      t.org_id,\n      t.DEPT_CODE  as deptcode \nFROM  BAS_DEPT t WHERE  t.IS_USE='Y' \n");
    // Every filter is optional. A null orgId spans all organizations, and a blank deptLevel
    // applies no level filter.
    if (orgId != null) {
      sql.append(" AND T.ORG_ID = :orgId \n");
      params.put("orgId", orgId);
    }
    // When showBusinessUnit is false, any department named as belong_dept by an active
    // organization is excluded.
    if (!showBusinessUnit) {
      sql.append(
          " AND not exists(select 1 from bas_org o where o.belong_dept = t.DEPT_ID and o.is_use='Y') \n");
    }
    if (StrKit.notBlank(deptLevel)) {
      sql.append(" and t.dept_level = :deptLevel ");
      params.put("deptLevel", deptLevel);
    }
    sql.append("order by t.display_no");

    List list = new ArrayList();
    list = this.sqlHelper.queryByNativeSQL(sql.toString(), params, new int[0]);
    return ComboxUtils.buildComboxNodes(list);
  }

  /**
   * 返回角色ID为6的账号所属的部门
   */
  public List<ComboxNode> findArchivesDept() {
    // Returns the departments of employees whose accounts hold role id 6. Because of the left
    // joins, an account with no linked employee gives a null dept_id, and that value matches
    // nothing in the IN list.
    String sql =
        "select t.dept_id as ID,\nT.DEPT_NAME AS TEXT,\nT.DEPT_ID AS VALUE\n  from bas_dept t\n where t.dept_id in\n (select c.dept_id\n                       from bas_roles_account a\n                       left join bas_emp_account b\n                         on a.account_id = b.account_id\n                       left join bas_emp c\n                         on b.emp_id = c.emp_id\n                      where a.role_id = 6)\n                      order by t.display_no ";
    List list = this.sqlHelper.queryByNativeSQL(sql);
    return ComboxUtils.buildComboxNodes(list);
  }

  /**
   * 保存部门信息
   *
   */
  public JsonMsg saveDept(BasDept basDept) {
    this.basDeptDao.save(basDept);
    // The cache is refreshed only after the save, so it includes the department that was just
    // written.
    this.memCacheService.setDeptCache();
    return new JsonMsg(true, "数据操作成功!", basDept);
  }

  /**
   * 通过id获取部门返回实体对象
   *
   */
  public BasDept findByDeptId(Long deptId) {
    // When no row exists, an empty BasDept is returned instead of null, so callers must check its
    // fields rather than test for null.
    if (this.basDeptDao.findById(deptId).isPresent()) {
      return this.basDeptDao.findById(deptId).get();
    }
    BasDept basDept1 = new BasDept();
    return basDept1;
  }

  /**
   * 删除相关部门
   *
   */
  public boolean delDepts(Long searchId) {
    StringBuilder sql = new StringBuilder();
    // Marks inactive every active department below searchId, found by starting from its direct
    // children and following parent links downward. The department searchId itself is not part of
    // the start set, so it is not updated.
    sql.append(
        "\tUPDATE \tBAS_DEPT m \n\tSET\t\tm.IS_USE='N' \n\tWHERE \tm.DEPT_ID in ( \n\t\tSELECT \tT.DEPT_ID \n\t\tFROM \tBAS_DEPT T \n\t\tWHERE \tT.IS_USE = 'Y' \n \tstart with t.PDEPT_ID = ?1 \n\t\tconnect by prior t.DEPT_ID = t.PDEPT_ID ) \n");

    this.sqlHelper.exeNativeSQL(sql.toString(), new Object[]{searchId});
    // Always returns true. A database error surfaces as an exception rather than as false.
    return true;
  }

  /**
   * 分页某机构下所有部门
   *
   */
  public PageObject PageAll(Long orgId, String search, int page, int rows) {
    PageObject pageobject = new PageObject();
    Map<String, Object> params = new HashMap();
    // Matches departments of orgId itself or of any organization below it, found by a recursive
    // walk over porg_id. The one orgId value fills both of its placeholders.
    String sql =
        "select s.org_name, t.*\n  from BAS_DEPT t,bas_org s\n where t.org_id=s.org_id    and  t.is_use = :isUse\n   and (t.org_id = :orgId or\n       t.org_id in (with recursive tmp as \n                       (select A.org_id id from bas_org A where A.porg_id =:orgId   \n                     UNION ALL  \n                     select B.org_id id from bas_org B,tmp t  where t.id = B.porg_id)select *  from tmp p ))\n";
    params.put("isUse", "Y");
    if (!StringUtils.isEmpty(search)) {
      // The same upper-cased pattern is tested against every listed column and the org name, so
      // one term can match a code, a name or a remark.
      sql = sql
          + "and  (  upper(t.DEPT_ID) like :search  or upper(t.DEPT_CODE) like :search  or upper(t.DEPT_NAME) like :search  or upper(t.ORG_ID) like :search  or upper(t.PDEPT_ID) like :search  or upper(t.DEPT_LEVEL) like :search  or upper(t.DEPT_TYPE_ID) like :search  or upper(t.IS_USE) like :search  or upper(t.DISPLAY_NO) like :search  or upper(t.REMARK) like :search  or upper(t.ABBR) like :search  or upper(t.ESTABLISH_DATE) like :search  or upper(t.MASTER_ORG_ID) like :search  or upper(s.org_name) like :search )";
      params.put("search", "%" + search.toUpperCase() + "%");
    }
    // Rows with no organization sort value or no display number fall back to a very large value,
    // which places them after the rows that have one.
    sql = sql + " order by ifnull(s.sort,999999999999),ifnull(t.display_No,999999999999)";
    params.put("orgId", orgId);
    pageobject =
        this.sqlHelper.pagerNativeSQL(sql, params, Integer.valueOf(page), Integer.valueOf(rows));
    Map<String, String> dicmapper = new HashMap();
    dicmapper.put("DEPT_LEVEL", "DEPT_LEVEL");
    // The mapping ties the DEPT_LEVEL column to the DEPT_LEVEL dictionary, so the stored level
    // codes in the page rows are formatted with their dictionary text.
    this.commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
    return pageobject;
  }

  /**
   * 根据账号查找根部门ID
   *
   */
  public Long queryEmpDeptId(Long accountId) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> params = new HashMap();
    // The root department is worked out by the database function GETROOTDEPTID, not in Java.
    sql.append("  select GETROOTDEPTID(:accountId) from dual ");
    params.put("accountId", accountId);
    Object o1 = this.sqlHelper.getSingal(sql.toString(), params);
    // A null or blank result returns null. Any other value must parse as a long, or Long.parseLong
    // throws.
    if ((o1 != null) && (StrKit.notBlank(o1.toString()))) {
      return Long.valueOf(Long.parseLong(o1.toString()));
    }
    return null;
  }

  /**
   * 根据机构Id和部门名称，查找部门
   */
  public BasDept findByOrgIdAndDeptName(Long orgId, String deptName) {
    return this.basDeptDao.findByDeptNameAndOrgIdAndIsUse(deptName, orgId, "Y");
  }

  public String findDeptTextById(String deptId) {
    Map<String, Object> params = new HashMap();
    params.put("deptId", deptId);
    return this.bSqlHelper.getStringValue("base.BasDept.findDeptTextById", params);
  }

  public String findDeptNameById(String orgId) {
    Map<String, Object> params = new HashMap();
    // The argument is bound under the key deptId for the named query.
    params.put("deptId", orgId);
    return this.bSqlHelper.getStringValue("base.BasDept.findDeptNameById", params);
  }

  public String findOrgNameById(String orgId) {
    Map<String, Object> params = new HashMap<>();
    params.put("orgId", orgId);
    return this.bSqlHelper.getStringValue("base.BasDept.findOrgNameById", params);
  }

  /**
   * 查找本部门申请可用部门和机构
   *
   * @param deptId 部门ID
   */
  public List<ComboxNode> getComboxListForDeptAndOrg(Long deptId) {

    Map<String, Object> params = new HashMap<>();
    SysUtils.getLoginUser();
    params.put("deptId", deptId);
    List<Map<String, Object>> list =
        this.bSqlHelper.getMapList("base.BasDept.getComboxListForApplyOrg", params);
    return ComboxUtils.buildComboxNodes(list);
  }

  public String queryDeptAndOrgNameById(Long id) {
    Map<String, Object> params = new HashMap<>();
    // A null id returns an empty string without running the query.
    if (id != null) {
      params.put("id", id);
      return this.bSqlHelper.getStringValue("base.BasDept.queryDeptAndOrgNameById", params);
    }
    return "";
  }

  /**
   * 根据机构Id和直属类型找到部门
   */
  public List<ComboxNode> queryOrgDeptCombox(Long orgId, String deptLevel, boolean showBusinessUnit,
      String isAll) {

    StringBuilder sql = new StringBuilder();
    Map<String, Object> params = new HashMap<>();

    // Each label joins the organization name, taken from the database function getorgname, and the
    // department abbreviation with a dot. For example, org "East" with department "Sales" gives
    // "East.Sales".
    sql.append(
        "select  w.* from ( SELECT t.DEPT_ID id,\n      concat(getorgname(t.org_id),'.',t.abbr) text,\n      t.DEPT_ID value,\n      t.org_id,\n      t.DEPT_CODE  as deptcode , t.DISPLAY_NO  \nFROM  BAS_DEPT t WHERE  t.IS_USE='Y' \n");
    if (orgId != null) {
      sql.append(" AND T.ORG_ID = :orgId \n");
      params.put("orgId", orgId);
    }
    if (!showBusinessUnit) {
      sql.append(
          " AND not exists(select 1 from bas_org o where o.belong_dept = t.DEPT_ID and o.is_use='Y') \n");
    }
    if (StrKit.notBlank(deptLevel)) {
      sql.append(" and t.dept_level = :deptLevel ");
      params.put("deptLevel", deptLevel);
    }
    // A non-empty isAll adds one extra row labelled 全部, with every value empty. The union is
    // wrapped in an outer select so that the final order by DISPLAY_NO sorts both parts together.
    if (!StringUtils.isEmpty(isAll)) {
      sql.append(
          " union all  SELECT '' id, '全部' text, '' as value, ''  as org_id, ''  as deptcode , '' as DISPLAY_NO FROM  DUAL");
    }
    sql.append(" ) w where 1=1 order by w.DISPLAY_NO");
    List list = new ArrayList();
    list = this.sqlHelper.queryByNativeSQL(sql.toString(), params, new int[0]);
    return ComboxUtils.buildComboxNodes(list);
  }
}
