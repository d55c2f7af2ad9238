/*
 * Shiro realm that logs users in and builds their permissions. doGetAuthenticationInfo treats the
 * username as a numeric account id, loads the account and then its employee, and accepts the login
 * when the submitted password equals the employee's stored login password. doGetAuthorizationInfo
 * turns the logged-in account's menu addresses and button ids into string permissions and its role
 * codes into Shiro roles. It also adds an admin permission for one fixed username.
 */
package com.dorreria.base.common.shiro;

import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.entity.BasEmp;
import com.dorreria.base.entity.BasEmpAccount;
import com.dorreria.base.entity.BasMenuButton;
import com.dorreria.base.service.BasEmpAccountService;
import com.dorreria.base.service.BasEmpService;
import com.dorreria.base.service.BasMenuButtonService;
import com.dorreria.base.service.BasMenuService;
import com.dorreria.base.service.BasRolesAccountService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @desc ：shiro Realm
 */
public class ShiroRealm extends AuthorizingRealm {
    private static Logger loger = LoggerFactory.getLogger(ShiroRealm.class);
    @Autowired
    private BasEmpService basEmpService;
    @Autowired
    private BasEmpAccountService basEmpAccountService;
    @Autowired
    private BasMenuService basMenuService;
    @Autowired
    private BasMenuButtonService basmenubtnService;
    @Autowired
    private BasRolesAccountService basRolesAccountService;
    /**
     * 为当前登录的Subject授予角色和权限(实现授权)
     */
    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
        // The principal is the username placed in SimpleAuthenticationInfo at login and is used
        // only for the admin check below; the menu, button and role lookups key on
        // SysUtils.getLoginAccountId() instead.
        String currentUsername = (String) super.getAvailablePrincipal(principals);

        //获取自己的菜单urls
        List menus = basMenuService.getmenu(SysUtils.getLoginAccountId(), null);
        // Menu addresses and button ids go into one flat list of permission strings; duplicates
        // are not filtered here.
        List<String> permissionList = new ArrayList<String>();
        for (Object p : menus) {
            Map menu = (Map) p;
            if (menu.get("MENU_ADDR") != null && StringUtils.isNotBlank(menu.get("MENU_ADDR").toString())) {
                // Only addresses that start with "/" are granted, so "/bas/emp" becomes a
                // permission while a blank address or one without a leading slash is skipped.
                if (menu.get("MENU_ADDR").toString().startsWith("/")) {
                    permissionList.add(menu.get("MENU_ADDR").toString());
                }
            }
        }

        //获取所有按钮btnurl
        List<BasMenuButton> btns = basmenubtnService.findByAccountId(SysUtils.getLoginAccountId());
        for (BasMenuButton btn : btns) {
            // Blank button ids are skipped so that no empty permission string is granted.
            if (StringUtils.isNotBlank(btn.getButtonHtmlid())) {
                permissionList.add(btn.getButtonHtmlid());
            }
        }

        SimpleAuthorizationInfo simpleAuthorInfo = new SimpleAuthorizationInfo();
        // Username "0" also receives the "admin:manage" permission, on top of its menu and button
        // permissions.
        if ("0".equals(currentUsername) && StringUtils.isNotEmpty(currentUsername)) {
            simpleAuthorInfo.addStringPermission("admin:manage");
        }

        //Shiro角色
        List<Map<String, Object>> roles = basRolesAccountService.findRolesByAccountId(SysUtils.getLoginAccountId());
        for (Map<String, Object> role : roles) {
            // Role rows without a ROLE_CODE add no role.
            if (role.get("ROLE_CODE") != null) {
                simpleAuthorInfo.addRole(role.get("ROLE_CODE").toString());
            }
        }

        simpleAuthorInfo.addStringPermissions(permissionList);
        return simpleAuthorInfo;
    }

    /**
     * 验证当前登录的Subject(实现认证)
     */
    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken authcToken) throws AuthenticationException {
        // The username must parse as a long; a value such as "abc" makes Long.parseLong throw
        // NumberFormatException before any lookup runs.
        UsernamePasswordToken token = (UsernamePasswordToken) authcToken;

        // 查询用户是否存在

        BasEmpAccount account = basEmpAccountService.findEmpAccountById(Long.parseLong((token.getUsername())));
        // An unknown account id fails with the same IncorrectCredentialsException as a wrong
        // password.
        if (account == null) {
            throw new IncorrectCredentialsException();
        }
        BasEmp emp = basEmpService.findEmpByempId(account.getEmpId());

        if (account != null &&
                emp != null) {
            // Succeeds only when the submitted char[] password, turned into a String, equals the
            // employee's login password and the account's empId matches the loaded employee's
            // empId.
            if (emp.getLoginPassword().equals(String.valueOf(token.getPassword())) && account.getEmpId().equals(emp.getEmpId())) {
                // The username becomes the principal that doGetAuthorizationInfo reads back, and
                // the submitted password is passed as the credentials under realm name "user".
                AuthenticationInfo authcInfo = new SimpleAuthenticationInfo(token.getUsername(), token.getPassword(), "user");
                return authcInfo;
            } else {
                throw new IncorrectCredentialsException();
            }
        } else {
            throw new IncorrectCredentialsException();
        }

    }


}
