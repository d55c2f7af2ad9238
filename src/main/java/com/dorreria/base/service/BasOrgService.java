/*
 * Reads and maintains the organization hierarchy kept in BAS_ORG and several org/department views,
 * and turns query rows into combo-box tree nodes, flat combo lists or nested maps. Most methods
 * build native SQL, often a recursive CTE that starts from one anchor row and keeps joining rows
 * whose pid equals an id already found, then pass the rows to CommTreeUtils or ComboxUtils. Writes
 * go through BasOrgDao, and saveOrg refreshes the org cache in MemCacheService after each save.
 * Several methods fall back to the logged-in user's org from SysUtils when no org id is given, and
 * queryOrgAndDeptTreeQx picks its root from the current Shiro subject's permissions.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.spring.SystemServiceLog;
import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.ComboxNode;
import com.dorreria.base.common.util.ComboxUtils;
import com.dorreria.base.common.util.CommTreeUtils;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysContent;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.BasEmpAccountDao;
import com.dorreria.base.dao.BasOrgDao;
import com.dorreria.base.entity.BasOrg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasOrgService {
    /**
     * Runs raw SQL with positional ?1 parameters (Object[]) or named :name parameters (Map), and
     * pages results; most query methods here use it.
     */
    @Autowired
    private NativeSqlHelper sqlHelper;

    /**
     * Runs SQL with #name# placeholders such as #id# and #join(ids)#, or named statements such as
     * base.BasOrg.treeBasOrg, with a parameter map.
     */
    @Autowired
    private BeetlSQLHelper bSqlHelper;

    /**
     * Entity repository for BasOrg, used here for save, findById and findByAbbr.
     */
    @Autowired
    private BasOrgDao basOrgDao;


    @Autowired
    private BasEmpAccountDao basAccountDao;

    /**
     * Only PageAll uses it, to pass each page of rows through fmtListWithDic.
     */
    @Autowired
    private CommonService commonService;


    /**
     * saveOrg calls setOrgCache on it after each save.
     */
    @Autowired
    private MemCacheService memCacheService;





    /**
     * Returns only the direct, in-use children of pid (one level), ordered by sort, so a client
     * can load the tree lazily. The state column is 'open' for a node with no in-use children and
     * 'closed' otherwise; e.g. pid 0 with two active children, one of which has active sub-orgs,
     * gives two nodes with states 'open' and 'closed'.
     */
    public List<ComBoxTreeNode> getOrgMenu(long pid)
    {

        StringBuilder sql = new StringBuilder();
        sql.append("SELECT \tt.ORG_ID id,\n     t.abbr text, \n      t.org_code as orgCode,\n");
        // Counts each row's in-use children in a correlated subquery; only zero versus non-zero
        // matters for state.
        sql.append("\t\tcase when (\tSELECT COUNT(*) \n\t\t\t\t\t\tFROM BAS_ORG \n\t\t\t\t\t\tWHERE PORG_ID = T.ORG_ID AND IS_USE='Y'\n\t\t\t\t\t)=0 then 'open' else 'closed' end AS state \n");
        sql.append("FROM \tBAS_ORG t  WHERE\tt.IS_USE='Y' \n");
        sql.append("AND\t\tt.PORG_ID = ?1 \n");
        sql.append("order by t.sort\n");
        List list=sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{pid});
        return CommTreeUtils.listToNodeList(list);
    }

    /**
     * Loads the whole active hierarchy in one query. The CTE starts at top-level orgs (PORG_ID =
     * 0) and adds active children of rows already found, so an org with IS_USE other than 'Y' also
     * drops its whole subtree, because the recursion never passes through it.
     */
    public List<ComBoxTreeNode> getOrgTree()
    {
        StringBuilder sql = new StringBuilder();
        sql.append("with recursive org as\n");
        sql.append("\t (select m.* from BAS_ORG m \n");
        sql.append("\t where   m.PORG_ID = 0  and m.is_use='Y' \n");
        sql.append("\t union all\n");
        // Recursive step: joins each new BAS_ORG row to its parent already in org; both halves
        // filter on is_use.
        sql.append("\t select m.* from BAS_ORG m,org  where  m.PORG_ID=org.ORG_ID and m.is_use='Y'\n");
        sql.append("\t )\n");
        sql.append(" select \n");
        sql.append("\t\t\tt.ORG_ID id, \n");
        sql.append("\t\t\tT.PORG_ID PID, \n");
        sql.append("\t\t\tt.abbr text, \n");
        // Every node is 'open' because the full tree is already loaded, so the client has nothing
        // left to fetch.
        sql.append("\t\t\t'open' as state\n");
        sql.append(" from org t\n");
        sql.append(" ORDER BY t.sort");
        List List = sqlHelper.queryByNativeSQL(sql.toString());
        return CommTreeUtils.buildTreeNode(List);
    }

    /**
     * Returns the active orgs below obsId using START WITH / CONNECT BY PRIOR instead of a
     * recursive CTE. The walk starts at rows whose PORG_ID is obsId, so obsId itself is not in the
     * result. The IS_USE filter is applied to each row after the hierarchy is walked.
     */
    public List<ComBoxTreeNode>  findOrgTree(Long obsId){
        StringBuilder sql = new StringBuilder();
        sql.append("select \tT .ORG_ID id,\n       T .PORG_ID pid, \n       T .abbr text \n");
        sql.append(" from \tBAS_ORG T \n");
        sql.append(" where T .IS_USE = 'Y' \n");
        sql.append(" start with \t\tT .PORG_ID = ?1 \n");
        sql.append("CONNECT BY PRIOR \tT .ORG_ID = T .PORG_ID \n");
        sql.append(" ORDER BY \t\t\tT .sort ");

        List List = sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{obsId});
        return CommTreeUtils.buildTreeNode(List);
    }


    /**
     * Passes the ids string as :ids to the database function GETORGNAME; a null result comes back
     * as an empty string through Objects.toString.
     */
    public String getOrgName(String ids) {
        String sql="select GETORGNAME(:ids) from dual";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ids", ids);
        return Objects.toString(sqlHelper.getSingal(sql, params),"");
    }

    /**
     * Same pattern as getOrgName with GETDEPTNAME, but the SELECT has no FROM clause.
     */
    public String getOrgDeptName(String ids) {
        String sql="select GETDEPTNAME(:ids) ";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ids", ids);
        return Objects.toString(sqlHelper.getSingal(sql, params),"");
    }



    /**
     * 组织机构和部门
     *
     * @return
     */
    public List<ComBoxTreeNode> queryOrgAndDeptTreeWb(String id, String orgId) {

        // A non-blank orgId replaces id; otherwise a blank id becomes "0". Both branches build the
        // same SQL over view_bas_org_dept_wb, so the branch only decides which value is bound to
        // ?1.
        StringBuilder sql = new StringBuilder();
        if (StringUtils.isNotBlank(orgId)) {
            id = orgId;
            sql.append("with recursive org as\n");
            sql.append("\t (select m.* from view_bas_org_dept_wb m \n");
            // Root rule: id "0" anchors on m.pid, which starts the tree at the top-level nodes;
            // any other id anchors on m.id, so that node is included with all its descendants.
            // E.g. id "5" returns node 5 and everything under it.
            sql.append("\t where  " + ("0".equals(id) ? "m.pid" : "m.id") + "=?1 \n");
            sql.append("\t union all\n");
            sql.append("\t select m.* from view_bas_org_dept_wb m,org  where  m.pid=org.id\n");
            sql.append("\t )\n");
            sql.append(" select t.*,\n");
            // state is 'open' for rows with no children in the view and 'closed' otherwise; rows
            // are ordered by dtype descending, then display_no.
            sql.append("\tcase when (select count(*) from view_bas_org_dept_wb a where a.pid=t.id)=0 then 'open' else 'closed' end state from org t\n");
            sql.append(" ORDER by t.dtype desc,t.display_no");
        } else {
            if (StringUtils.isBlank(id)) {
                id = "0";
            }
            sql.append("with recursive org as\n");
            sql.append("\t (select m.* from view_bas_org_dept_wb m \n");
            sql.append("\t where  " + ("0".equals(id) ? "m.pid" : "m.id") + "=?1 \n");
            sql.append("\t union all\n");
            sql.append("\t select m.* from view_bas_org_dept_wb m,org  where  m.pid=org.id\n");
            sql.append("\t )\n");
            sql.append(" select t.*,\n");
            sql.append("\tcase when (select count(*) from view_bas_org_dept_wb a where a.pid=t.id)=0 then 'open' else 'closed' end state from org t\n");
            sql.append(" ORDER by t.dtype desc,t.display_no");

        }
        List list = sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{id});
        List<ComBoxTreeNode> ll = CommTreeUtils.buildTreeNode(list);
        return ll;
    }

    /**
     * 组织机构和部门 先取出机构
     *
     * @return
     */
    public List<ComBoxTreeNode> queryOrgAndDeptTree(String id, String orgId) {

        // Same logic as queryOrgAndDeptTreeWb over view_bas_org_dept: orgId takes precedence over
        // id, a blank id becomes "0", and the same root rule applies.
        StringBuilder sql = new StringBuilder();
        if (StringUtils.isNotBlank(orgId)) {
            id = orgId;
            sql.append("with recursive org as\n");
            sql.append("\t (select m.* from view_bas_org_dept m \n");
            sql.append("\t where  " + ("0".equals(id) ? "m.pid" : "m.id") + "=?1 \n");
            sql.append("\t union all\n");
            sql.append("\t select m.* from view_bas_org_dept m,org  where  m.pid=org.id\n");
            sql.append("\t )\n");
            sql.append(" select t.*,\n");
            sql.append("\tcase when (select count(*) from view_bas_org_dept a where a.pid=t.id)=0 then 'open' else 'closed' end state from org t\n");
            sql.append(" ORDER by t.dtype desc,t.display_no");
        } else {
            if (StringUtils.isBlank(id)) {
                id = "0";
            }
            sql.append("with recursive org as\n");
            sql.append("\t (select m.* from view_bas_org_dept m \n");
            sql.append("\t where  " + ("0".equals(id) ? "m.pid" : "m.id") + "=?1 \n");
            sql.append("\t union all\n");
            sql.append("\t select m.* from view_bas_org_dept m,org  where  m.pid=org.id\n");
            sql.append("\t )\n");
            sql.append(" select t.*,\n");
            sql.append("\tcase when (select count(*) from view_bas_org_dept a where a.pid=t.id)=0 then 'open' else 'closed' end state from org t\n");
            sql.append(" ORDER by t.dtype desc,t.display_no");

        }
        List list = sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{id});
        List<ComBoxTreeNode> ll = CommTreeUtils.buildTreeNode(list);
        return ll;
    }


    /**
     * 组织机构和部门 排除外部单位
     *
     * @return
     */
    public List<ComBoxTreeNode> queryOrgAndDeptTreeExcludeExternal(String orgId, String deptId) {
        // A blank orgId returns null rather than an empty list, so callers must check for null
        // before walking the result.
        StringBuilder sql = new StringBuilder();
        if (StringUtils.isNotBlank(orgId)) {
            sql.append("with recursive org as\n");
            sql.append("\t (select m.* from view_bas_org_dept m \n");
            // Same root rule as the other tree queries, applied to orgId: "0" anchors on pid, any
            // other value on id.
            sql.append("\t where  " + ("0".equals(orgId) ? "m.pid" : "m.id") + "=?1 \n");
            // The org_name condition sits only in the anchor select, before union all, so it
            // removes anchor rows with that name. Rows reached through the recursive step are not
            // filtered by it.
            sql.append("    and m.org_name!='外部单位'" + "\t union all\n");
            sql.append("\t select m.* from view_bas_org_dept m,org  where  m.pid=org.id\n");
            sql.append("\t )\n");
            sql.append(" select t.*,\n");
            sql.append("\tcase when (select count(*) from view_bas_org_dept a where a.pid=t.id)=0 then 'open' else 'closed' end state from org t\n");
            // A non-blank deptId is trimmed, parsed with Long.valueOf and added as a filter on the
            // outer select, e.g. " 12 " adds "where dept_id=12". A non-numeric deptId throws
            // NumberFormatException before any query runs.
            sql.append((StringUtils.isNotBlank(deptId) ? "where dept_id=" + Long.valueOf(deptId.trim()) : "")+" ORDER by t.dtype desc,t.display_no");
            List list = sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{orgId});
            List<ComBoxTreeNode> ll = CommTreeUtils.buildTreeNode(list);
            return ll;
        } else {
            return null;
        }
    }

    /**
     * 根据权限显示集团和财务公司或者子单位及部门
     *
     * @return
     */
    public List<ComBoxTreeNode> queryOrgAndDeptTreeQx(String id, String orgId) {

        // The incoming id is always overwritten. Users without the searchAllHrPost permission get
        // the tree rooted at orgId through the usual root rule, and permitted users get the whole
        // tree from pid 0. For an unpermitted user with a null orgId, null is bound and no anchor
        // row matches.
        StringBuilder sql = new StringBuilder();

        // Uses the Shiro subject bound to the current thread, so a permission check needs a
        // security context.
        Subject currentUser = SecurityUtils.getSubject();
        if (!currentUser.isPermitted("searchAllHrPost")) {
            id = orgId;
            sql.append("with recursive org as\n");
            sql.append("\t (select m.* from view_bas_org_dept m \n");
            sql.append("\t where  " + ("0".equals(id) ? "m.pid" : "m.id") + "=?1 \n");
            sql.append("\t union all\n");
            sql.append("\t select m.* from view_bas_org_dept m,org  where  m.pid=org.id\n");
            sql.append("\t )\n");
            sql.append(" select t.*,\n");
            sql.append("\tcase when (select count(*) from view_bas_org_dept a where a.pid=t.id)=0 then 'open' else 'closed' end state from org t\n");
            sql.append(" ORDER by t.dtype desc,t.display_no");
        } else {
            id = "0";
            sql.append("with recursive org as\n");
            sql.append("\t (select m.* from view_bas_org_dept m \n");
            sql.append("\t where  " + ("0".equals(id) ? "m.pid" : "m.id") + "=?1 \n");
            sql.append("\t union all\n");
            sql.append("\t select m.* from view_bas_org_dept m,org  where  m.pid=org.id\n");
            sql.append("\t )\n");
            sql.append(" select t.*,\n");
            sql.append("\tcase when (select count(*) from view_bas_org_dept a where a.pid=t.id)=0 then 'open' else 'closed' end state from org t\n");
            sql.append(" ORDER by t.dtype desc,t.display_no");

        }
        List list = sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{id});
        List<ComBoxTreeNode> ll = CommTreeUtils.buildTreeNode(list);
        return ll;
    }

    /**
     * 组织机构和部门
     *
     * @return
     */
    public Object queryOrgAndDeptTreeWithoutRoot(String id) {
        if (StringUtils.isBlank(id)) {
            id = "0";
        }
        StringBuilder sql = new StringBuilder();
        sql.append("with recursive org as\n");
        sql.append("\t (select m.* from view_bas_org_dept m \n");
        // The anchor is fixed to rows whose pid equals SysContent.GROUP_ORG, concatenated into the
        // SQL, so the result holds everything below that org but not the org itself; nothing is
        // bound as a parameter.
        sql.append("\t where  m.pid=" + SysContent.GROUP_ORG + " \n");
        sql.append("\t union all\n");
        sql.append("\t select m.* from view_bas_org_dept m,org  where  m.pid=org.id\n");
        sql.append("\t )\n");
        sql.append(" select t.*,\n");
        sql.append("\tcase when (select count(*) from view_bas_org_dept a where a.pid=t.id)=0 then 'open' else 'closed' end state from org t\n");
        sql.append(" ORDER by t.dtype desc,t.display_no");
        List list = sqlHelper.queryByNativeSQL(sql.toString());
        List<ComBoxTreeNode> ll = CommTreeUtils.buildTreeNode(list);
        return ll;
    }

    /**
     * 组织机构和部门
     *
     * @return
     */
    public List<ComBoxTreeNode> queryOrgAndDeptTreeForContact(String id) {
        String crossOrg = "Y";
        // crossOrg is set to "Y" just above, so a blank id becomes "0" and the root rule below
        // starts from the top-level nodes.
        if (StringUtils.isBlank(id)) {
            if ("Y".equals(crossOrg)) {
                id = "0";
            } else {
                id = SysUtils.getLoginUser().getOrgid().toString();
            }
        }
        StringBuilder sql = new StringBuilder();
        sql.append("with recursive org as\n");
        sql.append("\t (select m.* from view_bas_org_dept m \n");
        sql.append("\t where  " + ("0".equals(id) ? "m.pid" : "m.id") + "=?1\n");
        sql.append("\t union all\n");
        sql.append("\t select m.* from view_bas_org_dept m,org  where  m.pid=org.id\n");
        sql.append("\t )\n");
        sql.append(" select t.*,\n");
        sql.append("\tcase when (select count(*) from view_bas_org_dept a where a.pid=t.id)=0 then 'open' else 'closed' end state from org t\n");
        sql.append(" ORDER by t.dtype desc,t.display_no");
        List list = sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{id});
        List<ComBoxTreeNode> ll = CommTreeUtils.buildTreeNode(list);
        return ll;
    }
    //机构部门树，还包括人员信息。
    public List<Map<String, Object>> queryEmpOrgTree(Long id) {
        // Walks view_bas_org_emp down from node id, mixing org, dept, post and emp rows. title
        // counts each row's direct children, and class_Name maps type 0 to 3 to 'org', 'dept',
        // 'post' and 'emp', with any other type giving an empty string. E.g. a dept row with three
        // child posts gets title 3 and class_Name 'dept'.
        Map<String,Object> params=new HashMap<>();
        String sql="with recursive emp as(\n" +
                "select e.* from view_bas_org_emp e where e.id=#id# union all\n" +
                "select e.* from view_bas_org_emp e,emp m where  e.pid = m.id\n" +
                ")\n" +
                "select b.*,\n" +
                "       (select count(*) from view_bas_org_emp a where a.pid = b.id) title,\n" +
                "       case when b.type=0 then 'org' when b.type=1 then 'dept' when b.type=2 then 'post' when b.type=3 then 'emp' else '' end class_Name,\n" +
                "       b.text name\n" +
                "  from emp b order by b.type desc,b.display_no";
        // id is bound as a string through toString, so a null id throws NullPointerException
        // before any query runs.
        params.put("id",id.toString());

        // Rows are ordered by type descending, then display_no, before CommTreeUtils.buildTreeMap
        // nests them into maps.
        return CommTreeUtils.buildTreeMap(bSqlHelper.serachBySql(sql, params));
    }

    public List<Map<String, Object>> queryOrgTreeMap(Long id) {
        Map<String,Object> params=new HashMap<>();
        // Like queryEmpOrgTree but over view_bas_org_dept. Here class_Name comes from
        // nvl2(dept_id, 'dept', 'org'): rows with a dept_id become 'dept' and the rest 'org'.
        // title and class_Name are computed in both halves of the CTE, and there is no ORDER BY,
        // so sibling order is whatever the database returns.
        String sql=" WITH RECURSIVE temp AS ( \n" +
                "SELECT b.*,( SELECT count(*) FROM view_bas_org_dept a WHERE a.pid = b.id ) title,\n" +
                "nvl2 ( b.dept_id, 'dept', 'org' ) class_Name,\n" +
                "b.text NAME \n" +
                "FROM\n" +
                "\tview_bas_org_dept b WHERE b.id=#id# \n" +
                "\tUNION ALL\n" +
                "\tSELECT b.*,( SELECT count(*) FROM view_bas_org_dept a WHERE a.pid = b.id ) title,\n" +
                "nvl2 ( b.dept_id, 'dept', 'org' ) class_Name,\n" +
                "b.text NAME \n" +
                "FROM\n" +
                "\tview_bas_org_dept b,\n" +
                "\t\ttemp t \n" +
                "\tWHERE\n" +
                "\t\tt.id = b.pid \n" +
                "\t) SELECT\n" +
                "\ttemp.*\n" +
                "FROM\n" +
                "\ttemp ";
        params.put("id",id.toString());

        return CommTreeUtils.buildTreeMap(bSqlHelper.serachBySql(sql, params));
    }


    public List queryOrgAndDeptList(String id){
        // Returns a flat list of every descendant of id, not a tree. The anchor is b.pid = id, so
        // id itself is excluded. A blank id means "0", which gives the whole hierarchy, and rows
        // come back in recursion order without sorting.
        if (StringUtils.isBlank(id)) {
            id = "0";
        }
        StringBuilder sql = new StringBuilder();
        sql.append(" WITH RECURSIVE temp AS");
        sql.append(" (  SELECT\tb.*");
        sql.append("  FROM\tview_bas_org_dept b WHERE b.pid = ?1 ");
        sql.append("\tUNION ALL SELECT\tb.*");
        sql.append("  FROM\tview_bas_org_dept b,");
        sql.append("\t\ttemp t ");
        sql.append("\tWHERE");
        sql.append( "\t\tt.id = b.pid ");
        sql.append("\t) SELECT\ttemp.* FROM\ttemp ");
        return sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{id});
    }

    public List<ComBoxTreeNode> queryOrgAndDeptTreeNew(String id) {
        // This method always anchors on m.id and does not use the "0" root rule, so a blank id
        // looks for a node whose id is "0" instead of starting from the top-level children.
        if (StringUtils.isBlank(id)) {
            id = "0";
        }
        StringBuilder sql = new StringBuilder();
        sql.append("with recursive org as\n");
        sql.append("\t (select m.* from view_bas_org_dept m \n");
        sql.append("\t where  m.id=?1 \n");
        sql.append("\t union all\n");
        sql.append("\t select m.* from view_bas_org_dept m,org  where  m.pid=org.id\n");
        sql.append("\t )\n");
        sql.append(" select t.*,\n");
        sql.append("\t(case when (select count(*) from view_bas_org_dept a where a.pid=t.id)=0 then 'open' else 'closed' end )state\n");
        sql.append(" from org t\n");
        sql.append(" ORDER by t.dtype desc,t.display_no");
        List list = sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{id});
        List<ComBoxTreeNode> ll = CommTreeUtils.buildTreeNode(list);
        return ll;
    }

    public Object queryOrgAndDeptTreeNew1(String id,Long orgId) {
        // Walks view_bas_org_dept_new from the children of id, then keeps only rows whose ORG_ID
        // equals orgId. The filter runs after the recursion, so rows of other orgs are walked and
        // then dropped. A null orgId is concatenated as 'null' and matches no row.
        if (StringUtils.isBlank(id)) {
            id = "0";
        }
        StringBuilder sql = new StringBuilder();
        sql.append("with recursive org as\n");
        sql.append("\t (select m.* from view_bas_org_dept_new m \n");
        sql.append("\t where  m.pid=?1 \n");
        sql.append("\t union all\n");
        sql.append("\t select m.* from view_bas_org_dept_new m,org  where  m.pid=org.id\n");
        sql.append("\t )\n");
        sql.append(" select t.*,\n");
        // pids is the row id followed by an underscore, e.g. id 42 gives '42_'.
        sql.append("\tcase when (select count(*) from view_bas_org_dept_new a where a.pid=t.id)=0 then 'open' else 'closed' end state,concat(t.id,'_') pids\n");
        sql.append(" from org t\n");
        sql.append(" where t.ORG_ID="+orgId+" ORDER by t.dtype desc,t.display_no");
        List list = sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{id});
        List<ComBoxTreeNode> ll = CommTreeUtils.buildTreeNode(list);
        return ll;
    }


    /**
     * 保存和更新组织机构
     *
     * @param basOrg
     *            组织机构数据实体
     * @return 保存后的数据
     */
    public JsonMsg saveOrg(BasOrg basOrg) {

        // A null orgId marks a new record, which is forced to IS_USE 'Y' so it appears in the
        // trees that filter on that flag. Updates keep whatever flag the caller sent.
        if (basOrg.getOrgId() == null) {
            basOrg.setIsUse("Y");
        }
        basOrgDao.save(basOrg);

        // Refreshes the org cache only after the save, so readers of the cache see the saved row.
        memCacheService.setOrgCache();
        // Returns the same entity that was passed in, with its state after the save call.
        return new JsonMsg(true,"保存成功",basOrg);
    }

    /**
     * 根据主键查询组织机构
     *
     * @param orgId
     *            主键
     * @return 组织机构数据实体
     */
    @SystemServiceLog(description="查询组织机构信息service")
    public BasOrg findByOrgId(Long orgId) {

        // Returns null when no row exists; otherwise the entity is read through findById.
        Optional<BasOrg> org=basOrgDao.findById(orgId);
        if(org.isPresent()){
            return basOrgDao.findById(orgId).get();
        }
        return null;
    }

    /**
     * 删除组织机构
     *
     * @param searchId
     *            组织机构
     * @return
     */
    public boolean delOrgs(Long searchId) {
        // Soft delete. IS_USE becomes 'N' for every active org found by START WITH PORG_ID =
        // searchId / CONNECT BY, so the subtree below searchId is disabled, searchId itself is not
        // in the subquery, and no row is removed. Returns true whenever exeNativeSQL returns
        // without throwing.
        StringBuilder sql = new StringBuilder();

        sql.append("\tUPDATE \tBAS_ORG m \n");
        sql.append("\tSET\t\tm.IS_USE='N' \n");
        sql.append("\tWHERE \tm.ORG_ID in ( \n");
        sql.append("\t\tSELECT \tT.ORG_ID \n");
        sql.append("\t\tFROM \tBAS_ORG T \n");
        sql.append("\t\tWHERE \tT.IS_USE = 'Y' \n ");
        sql.append("\tstart with t.PORG_ID = ?1 \n");
        sql.append("\t\tconnect by prior t.ORG_ID = t.PORG_ID ) \n");

        sqlHelper.exeNativeSQL(sql.toString(), new Object[] { searchId });

        return true;
    }


    public List<ComBoxTreeNode> getOutOrgTreeByLv(String lv) {
        StringBuilder sql = new StringBuilder();
        // Keeps only orgs at level lv, deduplicated with distinct and ordered by ABBR.
        sql.append("SELECT distinct T.ORG_ID ID, T.ABBR TEXT,T.PORG_ID PID \n  FROM bas_org t\n WHERE t.lv = ?1\n");
        // Starts from each org listed as in use in bas_outside_org and climbs toward the root,
        // because PRIOR porg_id = org_id steps from child to parent. E.g. two outside orgs sharing
        // a parent at level lv give that parent once.
        sql.append(" START WITH org_id IN (SELECT org_id\n" +
                "                         FROM bas_outside_org  where is_use='Y')\n" +
                "CONNECT BY PRIOR t.porg_id = t.org_id  order by t.ABBR");
        List list = sqlHelper.queryByNativeSQL(sql.toString(), new Object[] { lv});
        return CommTreeUtils.buildTreeNode(list);
    }


    /**
     * 组织机构部门在线人数
     * @param orgdepttree
     * @param accountIdList
     * @return
     */
    public List<ComBoxTreeNode> buildOrgAndDeptTreeWithOnLineAccount(List<ComBoxTreeNode> orgdepttree, List<Long> accountIdList){
        // Loads the given accounts and uses them to annotate the passed tree in place; the same
        // list object is returned, with its node texts changed.
        Map<String, Object> params = new HashMap<String, Object>();
        // ids is bound as the whole list and expanded by #join(ids)# into the IN clause.
        params.put("ids",accountIdList);
        // For each account with emp_id <> 0, bizdept and bizorg come from the department named by
        // its org's belong_dept when that join finds one, and otherwise from the account's own
        // dept_id and org_id. pids is a group_concat of a recursive walk upward (m.id = org.pid)
        // from that department, so it holds the department and all its ancestors.
        String sql="select t.*,nvl(d.dept_id,t.dept_id) bizdept,nvl(d.org_id,t.org_id) bizorg,(with recursive org as(\n" +
                "select m.* from view_bas_org_dept m where m.id =nvl(d.dept_id,t.dept_id)\n" +
                "union all  select m.* from view_bas_org_dept m,org  where  m.id=org.pid\n" +
                ")select group_concat(org.id) from org\n" +
                ")pids from bas_emp_account t\n" +
                "left join bas_org o on o.org_id = t.org_id\n" +
                "left join bas_dept d on d.dept_id= o.belong_dept where t.account_id in( #join(ids)#) and t.emp_id<>0";
        List<Map<String, Object>> accountlist = bSqlHelper.serachBySql(sql, params);
        // Counts are computed against the full account list at every level of the tree.
        buildOnLineAccount(orgdepttree, accountlist);
        return orgdepttree;
    }

    /**
     * 递归在线用户数量  orgdepttree等于机构等于原始查询，越递归越小
     * @param orgdepttree 机构部门树
     * @param accountlist 在线用户列表
     */
    public void buildOnLineAccount(List<ComBoxTreeNode> orgdepttree,List<Map<String, Object>> accountlist)
    {

        // Walks the tree depth first and appends a count to each node's text, e.g. 'Finance' with
        // three matching accounts becomes 'Finance(3)'; nodes with no match keep their text.
        // Counts are not summed from children: each node is tested against every account, and
        // because pids holds the whole ancestor chain, an account below a node is also counted at
        // each of its ancestors.
        for (ComBoxTreeNode node : orgdepttree) {
            int num = 0;
            // dtype '1' selects the department rule. Each node needs a dtype attribute, or
            // toString throws NullPointerException.
            if("1".equals(node.getAttributes().get("dtype").toString())) {
                String id=node.getId();
                for (Map<String, Object> account : accountlist) {
                    // A department matches when the account has a bizdept and either its pids
                    // contain the node id or its deptId equals the node id. Wrapping both sides in
                    // commas makes this a whole-token match: id 12 matches ',5,12,30,' but not
                    // ',112,'. deptId is read only when the pids test fails.
                    if (account.get("bizdept") != null && (("," + account.get("pids") + ",").contains("," + id + ",") || id.equals(account.get("deptId").toString()))) {
                        num++;
                    }
                }
                node.setText(num > 0 ? node.getText() + "(" + num + ")" : node.getText());

            }
            else
            {
                for (Map<String, Object> account : accountlist) {

                        // For other node types, any account whose ancestor chain contains the node
                        // id counts, with no bizdept check.
                        if (("," + account.get("pids")+",").contains("," + node.getId() + ",") )
                    {
                        num++;
                    }
                }
                node.setText(num > 0 ? node.getText() + "(" + num + ")" : node.getText());
            }
            // Recurses into the children with the same account list; getChildren must not return
            // null.
            if (node.getChildren().size() > 0) {
                buildOnLineAccount(node.getChildren(), accountlist);
            }
        }

    }

    public List<ComboxNode> allFinanceOrg() {
        StringBuilder sql = new StringBuilder();
        // Active orgs flagged IS_FINANCE_UNIT 'Y', ordered by sort, with ORG_ID as both id and
        // value and ABBR as the text.
        sql.append("SELECT distinct T.ORG_ID ID, T.ABBR TEXT,T.ORG_ID VALUE,t.sort \n  FROM bas_org t\n WHERE  T.IS_FINANCE_UNIT='Y' and t.is_use='Y' order by t.sort ");
        List list = sqlHelper.queryByNativeSQL(sql.toString());
        return ComboxUtils.buildComboxNodes(list);
    }

    public List<BasOrg>  allEasOrg() {
        StringBuilder sql = new StringBuilder();
        // Same filter as allFinanceOrg, but rows are mapped to full BasOrg entities instead of
        // combo nodes.
        sql.append("SELECT * \n  FROM bas_org t\n WHERE  T.IS_FINANCE_UNIT='Y' and t.is_use='Y' order by t.sort ");
        List<BasOrg> list =  sqlHelper.queryByNativeSQL(sql.toString(), BasOrg.class);
        return list;
    }

    /**
     * 机构下拉
     *
     * @return
     */
    public List<ComboxNode> getComboOrg() {
        StringBuilder sql = new StringBuilder();
        // Uses the full ORG_NAME as text, unlike getComboOrgSimple, which uses ABBR.
        sql.append("SELECT distinct T.ORG_ID ID, T.ORG_NAME TEXT,T.ORG_ID VALUE,T.SORT \n  FROM bas_org t\n WHERE t.is_use='Y' order by t.sort");
        List list = sqlHelper.queryByNativeSQL(sql.toString());
        return ComboxUtils.buildComboxNodes(list);
    }

    /**
     * 获取部分差异机构
     * @return
     */
    public List<ComboxNode> getComboOrgByType(String type) {
        StringBuilder sql = new StringBuilder();
        // 'tf' and 'js' each narrow the list to one fixed ORG_ID; any other type, including null,
        // returns all active orgs.
        if("tf".equals(type)) {
            sql.append(" SELECT distinct T.ORG_ID ID, T.ORG_NAME TEXT,T.ORG_ID VALUE,T.SORT FROM bas_org t WHERE t.is_use='Y' AND t.ORG_ID = 10000000 order by t.sort ");
        }else if("js".equals(type)){
            sql.append(" SELECT distinct T.ORG_ID ID, T.ORG_NAME TEXT,T.ORG_ID VALUE,T.SORT FROM bas_org t WHERE t.is_use='Y' AND t.ORG_ID = 10000600 order by t.sort ");
        }else {
            sql.append(" SELECT distinct T.ORG_ID ID, T.ORG_NAME TEXT,T.ORG_ID VALUE,T.SORT FROM bas_org t WHERE t.is_use='Y' order by t.sort  ");
        }
        List list = sqlHelper.queryByNativeSQL(sql.toString());
        return ComboxUtils.buildComboxNodes(list);
    }

    public Long queryEmpOrgId(Long accountId) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> params = new HashMap<String, Object>();
        // Asks the database function getorgid for the account's org.
        sql.append("  select getorgid(:accountId) from dual ");
        params.put("accountId", accountId);
        Object o1 = sqlHelper.getSingal(sql.toString(), params);
        // A null or blank result gives null; any other text is parsed as a Long, so a non-numeric
        // result throws NumberFormatException.
        if (o1 != null && StrKit.notBlank(o1.toString())) {
            return  Long.valueOf(o1.toString());
        }
        return null;
    }


    public PageObject PageAll(String search, int page, int rows, String sort, String order) {

        // Pages active orgs, optionally filtered by a search term and re-sorted by a caller-chosen
        // column.
        PageObject pageobject = new PageObject();
        Map<String, Object> params = new HashMap<String, Object>();
        StringBuilder sql = new StringBuilder();
        sql.append("select t.*  ");
        sql.append(" from BAS_ORG t  ");

        sql.append(" where t.is_use=:isUse ");
        params.put("isUse", "Y");

        // A non-empty search is upper-cased, wrapped in % and matched with LIKE against the
        // upper-cased value of each listed column, so the match is case-insensitive and finds
        // substrings. E.g. 'ab' binds '%AB%' and matches an ABBR of 'Labs'.
        if (!StringUtils.isEmpty(search)) {
            sql.append(" and  (");
            sql.append("  upper(t.ORG_ID) like :search ");
            sql.append(" or upper(t.ABBR) like :search ");
            sql.append(" or upper(t.ADDR) like :search ");
            sql.append(" or upper(t.ANNUL_DATE) like :search ");
            sql.append(" or upper(t.CITY) like :search ");
            sql.append(" or upper(t.CLSFY) like :search ");
            sql.append(" or upper(t.COLLECT_TIME) like :search ");
            sql.append(" or upper(t.CONTACT) like :search ");
            sql.append(" or upper(t.COUNTRY) like :search ");
            sql.append(" or upper(t.DATA_SOURCE) like :search ");
            sql.append(" or upper(t.DATA_STATUS) like :search ");
            sql.append(" or upper(t.ESTABLISH_DATE) like :search ");
            sql.append(" or upper(t.FAX) like :search ");
            sql.append(" or upper(t.FILE_ID) like :search ");
            sql.append(" or upper(t.FOUND_DATE) like :search ");
            sql.append(" or upper(t.HOLDING_PCT) like :search ");
            sql.append(" or upper(t.IDNTFR_CODE) like :search ");
            sql.append(" or upper(t.INDUSTRY) like :search ");
            sql.append(" or upper(t.INDUSTRY_SUB) like :search ");
            sql.append(" or upper(t.IS_USE) like :search ");
            sql.append(" or upper(t.LEGAL_PERSON) like :search ");
            sql.append(" or upper(t.LV) like :search ");
            sql.append(" or upper(t.MAIL) like :search ");
            sql.append(" or upper(t.MAIN_INDUSTRY) like :search ");
            sql.append(" or upper(t.ORG_CODE) like :search ");
            sql.append(" or upper(t.ORG_NAME) like :search ");
            sql.append(" or upper(t.ORG_NO) like :search ");
            sql.append(" or upper(t.PORG_ID) like :search ");
            sql.append(" or upper(t.POST_CODE) like :search ");
            sql.append(" or upper(t.PROP) like :search ");
            sql.append(" or upper(t.PROVINCE) like :search ");
            sql.append(" or upper(t.REG_CAPITAL) like :search ");
            sql.append(" or upper(t.RETRIEVE_CODE) like :search ");
            sql.append(" or upper(t.SORT) like :search ");
            sql.append(" or upper(t.STATUS) like :search ");
            sql.append(" or upper(t.TAX_REG_NO) like :search ");
            sql.append(" or upper(t.TEL) like :search ");
            sql.append(" or upper(t.TYP) like :search ");
            sql.append(" or upper(t.UPDATE_TIME) like :search ");
            sql.append(" or upper(t.WEBSITE) like :search ");
            sql.append(" or upper(t.IS_ADMINISTRATE_UNIT) like :search ");
            sql.append(" or upper(t.IS_FINANCE_UNIT) like :search ");
            sql.append(" or upper(t.IS_COST_CENTER) like :search ");
            sql.append(" or upper(t.TO_FINANCE_CODE) like :search ");
            sql.append(" or upper(t.TO_EAS_CODE) like :search ");
            sql.append(" or upper(t.OA_ID) like :search ");
            sql.append(" or upper(t.IS_FINANCIAL) like :search ");
            sql.append(") ");
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        // The base query is always ordered by SORT. When sort is given, it is wrapped as a
        // subquery and re-ordered by SysUtils.genOrderBy(sort, order), so the caller's ordering
        // takes precedence.
        sql.append(" order by t.SORT");
        if (StrKit.notBlank(sort)) {
            String exesql = "select * from (" + sql.toString() + ") " + SysUtils.genOrderBy(sort, order);
            pageobject = sqlHelper.pagerNativeSQL(exesql, params, page, rows);
        } else {
            pageobject =  sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
        }
        // An empty mapping is passed to fmtListWithDic, so no column is mapped to a dictionary for
        // these rows.
        Map<String, String> dicmapper = new HashMap<String, String>();
        commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
        return pageobject;
    }

    public List<ComBoxTreeNode> treeBasOrg(Long pid){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pid", pid);
        // Rows come from the named statement base.BasOrg.treeBasOrg with pid bound as a parameter.
        List list = bSqlHelper.getMapList("base.BasOrg.treeBasOrg", params);
        return CommTreeUtils.buildTreeNode(list);
    }

    public List<ComBoxTreeNode> findBasOrgByOne(Long org_id) {
        List<ComBoxTreeNode> result=null;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("org_id", org_id);
        List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasOrg.findBasOrgByOne", params);
        result= CommTreeUtils.buildTreeNode(list);
        // Only the top-level nodes of the built tree get value = id and checked = false; their
        // children are not visited by this loop.
        for(int i=0;i<result.size();i++){
            result.get(i).setValue(result.get(i).getId());
            result.get(i).setChecked(false);
        }
        return result;

    }

    public List<Map<String, Object>> constructOrgAndFirstDept() {
        Map<String,Object> params =new HashMap();
        StringBuilder sql = new StringBuilder();
        sql.append("select\n");
        sql.append("t.ID value,\n");
        sql.append("t.TEXT text\n");
        // Lists the nodes directly under a fixed parent id in VIEW_BAS_ORG_DEPT, ordered by dtype
        // descending, then display_no.
        sql.append("from VIEW_BAS_ORG_DEPT t where t.pid='10000000' order by t.dtype desc,t.display_no");
        List<Map<String, Object>> list=sqlHelper.queryByNativeSQL(sql.toString(),new Object[]{},new int[]{});
        // Copies the VALUE and TEXT entries into lower-case value and text keys of the same map,
        // so each row carries both key spellings.
        for (Map<String, Object> map:list) {
            map.put("value", map.get("VALUE"));
            map.put("text", map.get("TEXT"));
        }
        return list;
    }


    public Object getComboDeptForGroup() {
        StringBuilder sql = new StringBuilder();
        sql.append("select\n");
        sql.append("t.dept_id value,\n");
        sql.append("t.abbr text\n");
        // Active departments of one fixed org, with dept_id as value and abbr as text.
        sql.append("from BAS_DEPT t where t.is_use='Y' and t.org_id=10000000");
        List list=sqlHelper.queryByNativeSQL(sql.toString());
        return ComboxUtils.buildComboxNodes(list);
    }

    public Object getComboDeptForLogin(Long orgId) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orgId", orgId);

        // Runs the named statement base.BasOrg.getComboDeptForLogin with orgId bound as a
        // parameter.
        List list =bSqlHelper.getMapList("base.BasOrg.getComboDeptForLogin", params);

        return ComboxUtils.buildComboxNodes(list);

    }


    public List<ComBoxTreeNode> getNextDept(Long deptId) {
        // Returns deptId and all its descendants in VIEW_BAS_ORG_DEPT. deptId is concatenated into
        // the SQL, and unlike most trees here there is no state column and no ordering.
        StringBuilder sql = new StringBuilder();
        sql.append("with recursive cte as(\n");
        sql.append("    SELECT x.ID id,x.TEXT text,x.PID pid \n");
        sql.append("    from VIEW_BAS_ORG_DEPT x\n");
        sql.append("    where x.id ="+deptId+" \n");
        sql.append("    union all \n");
        sql.append("    SELECT y.ID id,y.TEXT text,y.PID pid\n");
        sql.append("    from VIEW_BAS_ORG_DEPT y\n");
        sql.append("    join cte c on c.id = y.pid\n");
        sql.append(")SELECT ID,TEXT,PID from cte");
        List list=sqlHelper.queryByNativeSQL(sql.toString());
        return CommTreeUtils.buildTreeNode(list);
    }

    public String findRetrieveCodeById(Long orgId) {
        String firstCode=null;
        // A null orgId returns null without a lookup. Otherwise findById(...).get() throws
        // NoSuchElementException when the org does not exist.
        if(orgId!=null){
            BasOrg orgEntity=basOrgDao.findById(orgId).get();
            firstCode=orgEntity.getRetrieveCode();
        }
        return firstCode;
    }

    public Object getComboOrgNew() {
        StringBuilder sql = new StringBuilder();
        LoginUser user = SysUtils.getLoginUser();
        user.getOrgid();
        // Every active org reachable from the top level (PORG_ID 0) through active parents,
        // deduplicated and ordered by sort, with ORG_ID as id and value and ABBR as text.
        sql.append("SELECT DISTINCT \n");
        sql.append("z.ORG_ID ID,\n");
        sql.append("z.ABBR TEXT,\n");
        sql.append("z.ORG_ID  VALUE,\n");
        sql.append("z.sort\n");
        sql.append("FROM\n");
        sql.append("(\n");
        sql.append("(WITH recursive view_temp1 AS (\n");
        sql.append("SELECT\n");
        sql.append("t.* \n");
        sql.append("FROM\n");
        sql.append("BAS_ORG t \n");
        sql.append("WHERE\n");
        sql.append("t.is_use = 'Y' AND t.Porg_id = 0\n");
        sql.append("UNION ALL\n");
        sql.append("SELECT\n");
        sql.append("t.* \n");
        sql.append("FROM\n");
        sql.append("BAS_ORG t,view_temp1 v1\n");
        sql.append("WHERE\n");
        sql.append("t.is_use = 'Y' AND v1.org_id = t.porg_id\n");
        sql.append(")select * from view_temp1) \n");
        sql.append(") z order by z.sort"+"\n");
        List list=sqlHelper.queryByNativeSQL(sql.toString());
        return ComboxUtils.buildComboxNodes(list);
    }

    public Object getComboOrgTop(Long orgId) {
        StringBuilder sql = new StringBuilder();
        // Walks upward from orgId: the anchor is orgId itself, and each step adds the row whose
        // org_id is the previous row's PID, so the result is orgId plus all its ancestors. E.g.
        // org 30 under 20 under 10 yields all three, ordered by SORT. There is no is_use filter.
        sql.append("with recursive tmp as "+" \n");
        sql.append("(select A.org_id id, A.org_id value,A.porg_id PID,A.ABBR TEXT,A.SORT from bas_org A where A.org_id ="+orgId+"\n");
        sql.append("UNION ALL "+" \n");
        sql.append("select B.org_id id,B.org_id value,B.porg_id PID,B.ABBR TEXT,B.SORT from bas_org B,tmp t  where t.PID = B.org_id) \n");
        sql.append("select *"+"  ");
        sql.append("from tmp p ORDER BY SORT \n");
        List list=sqlHelper.queryByNativeSQL(sql.toString());
        return ComboxUtils.buildComboxNodes(list);
    }

    public BasOrg findTaxTypeByOrgId(Long orgId) {
        Map<String, Object> params = new HashMap<String, Object>();
        LoginUser user = SysUtils.getLoginUser();
        // A null orgId falls back to the login user's org before the named statement runs; the
        // result is mapped to a BasOrg.
        if(orgId==null) {
            orgId = user.getOrgid();
        }
        params.put("orgId",orgId);
        BasOrg entity = bSqlHelper.getEntity("base.BasOrg.findTaxTypeByOrgId",params,BasOrg.class);
        return entity;
    }


    public List<ComBoxTreeNode> queryOrgAndDeptTreeByOrg(String id, Long orgId) {
        String orgSql="";
        // For the group org (orgId equal to SysContent.GROUP_ORG), the tree is anchored at pid '0'
        // and limited to that ORG_ID. For any other org, it is anchored under GROUP_ORG and
        // limited to the login user's business unit as dept_id. The incoming id is overwritten in
        // both cases, and a null orgId makes compareTo throw NullPointerException.
        if (SysContent.GROUP_ORG.compareTo(orgId)==0) {
            id = "0";
            orgSql=" and m.ORG_id= "+orgId+" ";
        }else {
            id = SysContent.GROUP_ORG.toString();
            orgSql=" and m.dept_id= "+(SysUtils.getLoginUser().getBusinessUnitId())+" ";
        }
        String view="view_bas_org_bizdept";
        StringBuilder sql = new StringBuilder();
        sql.append("with recursive org as\n");
        sql.append("\t (select * from "+view+" m \n");
        // The extra condition applies only to the anchor rows; descendants reached by the
        // recursive step are not restricted by it.
        sql.append("\t where  m.pid='" + id +"' "+orgSql+ " \n");
        sql.append("\t union all\n");
        sql.append("\t select m.* from "+view+" m,org  where  m.pid=org.id\n");
        sql.append("\t )\n");
        sql.append(" select t.*,\n");
        sql.append("\tcase when (select count(*) from view_bas_org_bizdept a where a.pid=t.id)=0 then 'open' else 'closed' end state from org t\n");
        sql.append(" ORDER by t.dtype desc,t.display_no");
        List list = sqlHelper.queryByNativeSQL(sql.toString());
        List<ComBoxTreeNode> ll = CommTreeUtils.buildTreeNode(list);
        return ll;
    }

    public List<ComboxNode> getComboxListForApplyOrg(Long orgId, String level) {
        Map<String, Object> params = new HashMap<String, Object>();
        LoginUser user = SysUtils.getLoginUser();
        // A null orgId falls back to the login user's org; only orgId is passed to the named
        // statement.
        if(orgId==null) {
            orgId = user.getOrgid();
        }
        params.put("orgId",orgId);

        List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasOrg.getComboxListForApplyOrg", params);

        return ComboxUtils.buildComboxNodes(list);
    }

    /**
     * 根据id查询下级部门
     * @param id
     * @return
     */
    public List<ComBoxTreeNode> querySubUnit(Long id,String excludeids){
        StringBuilder sql = new StringBuilder();


        // Returns two levels: the direct children of the parent, plus the children of those direct
        // children that are not departments (dept_id null). A null id uses the login user's org,
        // and the parent id is quoted into the SQL.
        sql.append("select b.* from view_bas_org_dept b\n");
        sql.append("  where b.pid='"+(id==null?SysUtils.getLoginUser().getOrgid():id)+"' or\n");
        sql.append("b.pid in (select t.id from view_bas_org_dept t\n");
        sql.append("  where t.pid='"+(id==null?SysUtils.getLoginUser().getOrgid():id)+"'  and t.dept_id is null )\n");
        sql.append("\torder by dtype desc,b.display_no");

        List list = sqlHelper.queryByNativeSQL(sql.toString());
        List<ComBoxTreeNode> ll = CommTreeUtils.buildTreeNode(list);
        return ll;
    }

    public List<ComboxNode> getSubUnitAndSeptByOrg(Long orgId, Boolean isdetail) {
        Map<String, Object> params = new HashMap<String, Object>();
        LoginUser user=SysUtils.getLoginUser();
        // A given orgId is used as it is. A null orgId with isdetail false uses the login user's
        // org, and with isdetail true no orgId is passed at all. A null isdetail together with a
        // null orgId throws NullPointerException on unboxing.
        if(orgId!=null){
            params.put("orgId",orgId);
        }else if(!isdetail){
            params.put("orgId",user.getOrgid());
        }
        List<Map<String, Object>> list=bSqlHelper.getMapList("base.BasOrg.getComboxListForOrgSub",params);
        return ComboxUtils.buildComboxNodes(list);
    }

    public String findSubUnitAndSeptNameById(String id) {
        Map<String,Object> params =new HashMap();
        // A null or empty id returns an empty string without running the query.
        if(!StringUtils.isEmpty(id)) {
            params.put("id", id);
            return bSqlHelper.getStringValue("base.BasOrg.findSubUnitAndSeptNameById", params);
        }
        return "";
    }

    /**
     * 获取考核机构列表
     *
     * @return
     */
    public List<ComboxNode> findAssessmentOrg() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Runs the named statement with an empty parameter map.
        List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasOrg.findAssessmentOrg", params);
        return ComboxUtils.buildComboxNodes(list);
    }

    public BasOrg findByAbbr(String abbr) {
        return basOrgDao.findByAbbr(abbr);
    }

    public List<ComboxNode> getComboOrgSimple() {
        StringBuilder sql = new StringBuilder();
        // Same as getComboOrg, but uses ABBR instead of ORG_NAME as the text.
        sql.append("SELECT distinct T.ORG_ID ID, T.ABBR TEXT,T.ORG_ID VALUE,T.SORT  FROM bas_org t WHERE t.is_use='Y' order by t.sort");
        List list = sqlHelper.queryByNativeSQL(sql.toString());
        return ComboxUtils.buildComboxNodes(list);
    }
}
