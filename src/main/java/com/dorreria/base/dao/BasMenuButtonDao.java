/*
 * Spring Data JPA repository for BasMenuButton rows. It decides which buttons an account may see
 * by combining button flags, role grants in BasRolesMenu and the account's roles in
 * BasRolesAccount.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasMenuButton;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface BasMenuButtonDao extends JpaRepository<BasMenuButton,Long>{

    public List<BasMenuButton> findByMenuIdAndIsUseOrderByDisplayNo(Long menuId, String isUse);

    /**
     * Returns the active buttons of menu ?1 that account ?2 may see. These are uncontrolled
     * buttons, buttons that any role held by the account is granted on that menu, and every button
     * of the menu when its permissionControl is 'N'. Results are ordered by groupNo, then
     * displayNo.
     */
    @Query("select t from BasMenuButton t where t.isUse='Y' and t.menuId =?1 and (t.isControl='N' or t.buttonId in (  select distinct a.buttonId from BasRolesMenu a  where a.menuId=?1 and a.roleId in (select b.roleId from BasRolesAccount b where b.accountId =?2) ) or t.buttonId in(select b.buttonId from BasMenuButton b ,BasMenu m where m.menuId=?1 and m.permissionControl='N' and b.menuId=?1))" +
            " order by t.groupNo,t.displayNo ")
    public List<BasMenuButton> findByMenuIdAndAccountId(Long menuId,Long accountId);

    /**
     * Covers all menus, but a role grant counts only when its orgId and deptId equal those of the
     * account's role assignment. nvl turns null into -999, so a null matches a null, while orgId 5
     * never matches a null. Unlike the per-menu query, this one has no permissionControl branch.
     */
    @Query("select t from BasMenuButton t where t.isUse='Y'  and (t.isControl='N' or t.buttonId in (  select distinct a.buttonId from BasRolesMenu a  where  exists  (select 1 from BasRolesAccount b where b.accountId =?1 and a.roleId=b.roleId and  nvl(a.orgId,-999)=nvl(b.orgId,-999)and nvl(a.deptId,-999)=nvl(b.deptId,-999) ) ) ) order by t.groupNo,t.displayNo ")
    public List<BasMenuButton> findByAccountId(Long accountId);

}
