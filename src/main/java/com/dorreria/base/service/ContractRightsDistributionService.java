/*
 * Stores and reads which contract types each role may use, optionally scoped to a department or
 * organisation by the role's type. saveBasRolesMenu replaces a scope's rows with one row per type
 * id, and findRoleMenutree returns the whole contract-type tree marking the types granted in the
 * same scope. Both decide the scope with the same role-type rules, so the tree reflects exactly
 * what was last saved for that scope.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.CommTreeUtils;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.dao.BasMenuButtonDao;
import com.dorreria.base.dao.BasMenuDao;
import com.dorreria.base.dao.BasRolesMenuDao;
import com.dorreria.base.dao.ContractRightsDistributionDao;
import com.dorreria.base.entity.BasRoles;
import com.dorreria.base.entity.ContractRightsDistribution;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class ContractRightsDistributionService {

    @Autowired
    private NativeSqlHelper sqlHelper;
    @Autowired
    private CommonService commonService;
    @Autowired
    private BasRolesMenuDao basrolesmenuDao;
    @Autowired
    private BasMenuButtonDao basmenubuttonDao;
    @Autowired
    private BasMenuDao basmenuDao;

    @Autowired
    private ContractRightsDistributionDao contractrightsdistributionDao;

    @Autowired
    private ContractRightsDistributionService  contractrightsdistributionService;

    @Autowired
    private BasRolesService basRolesService;
    /**
     * 查询ContractRightsDistribution信息
     * @param id ContractRightsDistribution主键
     */

    public ContractRightsDistribution findContractRightsDistribution(Long id) {
        // Optional.get throws NoSuchElementException when no row has this id.
        ContractRightsDistribution entity =contractrightsdistributionDao.findById(id).get();
        return entity;
    }


    /**
     * A null role id does nothing. Existing rows for the scope are deleted first, then the
     * comma-separated ids are inserted, so each call replaces that scope rather than adding to it.
     */
    public void saveBasRolesMenu(Long roleid, Long orgid, Long deptid, String pmcontypeids) {
        if (roleid == null) {
            return;
        }
        BasRoles role = basRolesService.findBasRoles(roleid);
        String roleType = role.getRoleType();
        // A "dept" role with a dept id clears only that department's rows, an "org" role with an
        // org id only that org's; any other case clears every row of the role.
        if ("dept".equals(roleType) && deptid != null) {
            contractrightsdistributionDao.deleteByRoleIdAndDeptId(roleid, deptid);
        } else if ("org".equals(roleType) && orgid != null) {
            contractrightsdistributionDao.deleteByRoleIdAndOrgId(roleid, orgid);
        } else {
            contractrightsdistributionDao.deleteByRoleId(roleid);
        }
        // A blank id string leaves the scope empty after the delete.
        if (StrKit.notBlank(pmcontypeids)) {
            String[] menus = pmcontypeids.split(",");
            for (String menuid : menus) {
                ContractRightsDistribution entity = new ContractRightsDistribution();
                entity.setRoleId(roleid);
                // An id that does not parse as a long throws NumberFormatException; the
                // class-level transaction then rolls back, including the delete.
                entity.setPmconTypeId(Long.parseLong(menuid));
                entity.setOrgId(orgid);
                entity.setDeptId(deptid);
                contractrightsdistributionDao.save(entity);
            }
        }

    }

    /**
     * 删除合同类型赋权关联信息
     *
     * @param pmConTypeRolesId
     */
    public void delBasRolesMenu(Long pmConTypeRolesId) {
        contractrightsdistributionDao.deleteById(pmConTypeRolesId);
    }

    /**
     * 根据角色查找权限树
     *
     * @param roleid
     * @return
     */
    public List<ComBoxTreeNode> findRoleMenutree(Long roleid, Long orgid, Long deptid) {
        // Role id 0 skips the role lookup and scoping, so checked counts rows of the role in any
        // scope.
        String sqltemp = "";
        if (roleid != 0) {
            BasRoles role = basRolesService.findBasRoles(roleid);
            String roleType = role.getRoleType();
            if ("dept".equals(roleType) && deptid != null) {
                sqltemp = " and A.dept_id = " + deptid;
            } else if ("org".equals(roleType) && orgid != null) {
                sqltemp = " and A.org_id = " + orgid;
            }
        }
        StringBuilder sql = new StringBuilder();
        // Oracle hierarchical query over active contract types: ids get a "j" prefix, roots are
        // types whose parent is 0 ("j0"), and checked is 1 when the role has any rights row for
        // that type in the chosen scope, else 0; siblings follow display_no.
        sql.append("select m.id, \n")
                .append("m.text, \n")
                .append("m.keyid, \n")
                .append("m.PID,m.nodetype, \n ")
                .append("decode(m.nodetype,0,(SELECT decode(count(A.PMCON_TYPE_ROLES_ID),0,0,1)  \n")
                .append("\t\t\t\t\t\tFROM PM_PMCON_TYPE_ROLES A WHERE A.ROLE_ID=?1  ")
                .append(sqltemp)
                .append("AND A.PMCON_TYPE_ID=m.keyid)) as checked \n ")
                .append("FROM (select 'j' || t.PMCON_TYPE_ID id ,t.PMCON_TYPE_NAME text , t.PMCON_TYPE_ID as keyid,'j' || t.PMCON_TYPE_PID  pid,0 as nodetype,t.display_no \n")
                .append("\t\tfrom PM_PMCON_TYPE t WHERE t.IS_USE = 'Y') m START WITH m.pid = 'j0'  \n")
                .append(" CONNECT BY PRIOR m.id = m.pid   \n")
                .append(" ORDER BY m.DISPLAY_NO");
        // The role id is bound to ?1; the flat rows are turned into nested nodes by id and pid.
        List list = sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{roleid}, new int[0]);
        return CommTreeUtils.buildTreeNode(list);
    }
}
