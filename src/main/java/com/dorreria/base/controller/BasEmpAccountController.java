/*
 * Exposes HTTP endpoints under /basEmpAccount for employee bank accounts, each returning JSON
 * through @ResponseBody, and most calls pass straight to BasEmpAccountService. Saving through the
 * screen endpoint marks a record active with isUse "Y". Deleting flips isUse to "N" and saves the
 * record again, so the row is kept and removal goes through the same save path as creation.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.entity.BasEmpAccount;
import com.dorreria.base.entity.BasFinanceOrgRight;
import com.dorreria.base.service.BasEmpAccountService;
import com.dorreria.base.service.BasFinanceOrgRightService;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/basEmpAccount")
public class BasEmpAccountController extends BaseController {

    @Autowired
    private BasEmpAccountService basEmpAccountService;
    
    @Autowired
    private BasFinanceOrgRightService basFinanceOrgRightService;

    /**
     * 查询所有的银行账户<br/>
     * 下拉框
     *
     * @return
     */
    @RequestMapping("/findAllEmpAccount")
    @ResponseBody
    public Object findAllEmpAccount() {
        return basEmpAccountService.findAllEmpAccountList();
    }

    /**
     * 查询员工的银行账户列表<br/>
     * 下拉框
     *
     * @return
     */
    @RequestMapping("/findEmpAccountByEmpId")
    @ResponseBody
    public Object findEmpAccountByEmpId(Long empId) {
        // A missing empId yields an empty list without calling the service, so a dropdown bound
        // here gets [] rather than an error.
        if (empId == null) {
            return new ArrayList<BasEmpAccount>();
        }
        return basEmpAccountService.findEmpAccountByEmpId(empId);
    }

    /**
     * 界面保存用接口
     *
     * @return
     * @throws java.rmi.RemoteException
     */
    @RequestMapping("/saveEmpAccount")
    @ResponseBody
    public Object saveEmpAccount(HttpServletRequest request, BasEmpAccount basEmpAccount) throws RemoteException {
    	// Forces the record active, so accounts saved here are stored with isUse "Y" whatever the
    	// form sent.
    	basEmpAccount.setIsUse("Y");
        // The service's return value replaces the bound object, so the response carries the saved
        // entity.
        basEmpAccount = basEmpAccountService.saveBasEmpAccount(basEmpAccount);
        return new JsonMsg(true, "操作成功", basEmpAccount);
    }
    
    /**
     * 接口保存用
     * 
     * @return
     * @throws RemoteException
     */
    @RequestMapping("/saveEmpAccountInt")
    @ResponseBody
    public Object saveEmpAccountInt(BasEmpAccount basEmpAccount) throws RemoteException {
    	// Loads the stored account by the posted accountId and saves that stored copy; the other
    	// posted fields are not copied onto it, and the response echoes the posted object.
    	BasEmpAccount account = basEmpAccountService.findById(basEmpAccount.getAccountId());
    	account = basEmpAccountService.saveBasEmpAccount(account);
    	return new JsonMsg(true, "操作成功", basEmpAccount);
    }

    @RequestMapping("/delEmpAccount")
    @ResponseBody
    public Object delEmpAccount(String empAccountId) {
        // Long.parseLong throws NumberFormatException for a null or non-numeric id.
        BasEmpAccount basEmpAccount = basEmpAccountService.findEmpAccountById(Long.parseLong(empAccountId));
        basEmpAccount.setIsUse("N");
        basEmpAccountService.saveBasEmpAccount(basEmpAccount);
        return new JsonMsg(true, "操作成功", basEmpAccount);
    }

    /**
     * 设置银行账号为默认银行账号
     * @param empAccountId
     * @return
     */
    @RequestMapping("/setEmpAccountDefault")
    @ResponseBody
    public Object setEmpAccountDefault(Long empAccountId) {
        basEmpAccountService.setEmpAccountDefault(empAccountId);
        return new JsonMsg(true, "操作成功");
    }
    
    /**
     * 根据员工账户id查询银行账户
     * @return
     */
    @RequestMapping("/queryEmpAccountById")
    @ResponseBody
    public Object queryEmpAccountById(Long accountId)
    {
    	BasEmpAccount account = basEmpAccountService.findEmpAccountById(accountId);
    	List<BasFinanceOrgRight> list = basFinanceOrgRightService.findByAccountid(accountId);
    	String financeids = "";
    	// Joins org ids with a trailing comma: orgs 4 and 9 give "4,9,", which the block below
    	// trims to "4,9"; with no rows the string stays empty and is not trimmed.
    	for(BasFinanceOrgRight entity : list){
    		financeids+=entity.getOrgId()+",";
    	}
    	if(list.size()>0){
    		financeids = financeids.substring(0,financeids.length()-1);
    	}
    	return account;
    }
    /**
     * 根据银行账户id查询银行账户名称
     * @return
     */
    @RequestMapping("/queryAccountNameById")
    @ResponseBody
    public Object queryEmpAccountById(String accountId)
    {
    	// Takes a comma-separated id list and returns the matching account names joined the same
    	// way; this overload is mapped to /queryAccountNameById, apart from the Long version.
    	String[] ids = accountId.split(",");
    	String accountName = "";
    	for(String id : ids){
    		// Each piece must parse as a long or NumberFormatException ends the request; ids with
    		// no account are skipped.
    		BasEmpAccount account = basEmpAccountService.findEmpAccountById(Long.parseLong(id));
    		if(account!=null){
    			accountName+=","+account.getAccountName();
    		}
    	}
    	// Names get a leading comma, so "3,7" naming A and B builds ",A,B" and substring(1) gives
    	// "A,B"; if nothing matched, the empty string is returned as is.
    	if(StringUtils.isNotBlank(accountName)) {
    		accountName = accountName.substring(1);
    	}
    	return accountName;
    }

    /**
     * 员工银行账户分页查询
     *
     * @return
     */
    @RequestMapping("/pageall")
    @ResponseBody
    public Object quertAllEmp(HttpServletRequest request, String filterDeptIds, Long orgidNew, Long orgid, Long deptid,
			             	  Long processinstid, String toActId, String isCopy, String formCode, String search, int page, 
			                  int rows, @RequestParam(value = "isViceStation", defaultValue = "") String isViceStation,
			                  String showVisual,String roleId,String isHaveOrgAndRole) {
    	PageObject object = null;
        // Arguments follow the service's order, not the request's: showVisual comes after
        // isHaveOrgAndRole and a final null is added. The cast throws ClassCastException if the
        // service returns anything but a PageObject.
        object = (PageObject) basEmpAccountService.pageall(filterDeptIds, orgidNew, orgid, deptid, processinstid,
				  toActId, isCopy, formCode, search, page, rows, isViceStation, roleId, isHaveOrgAndRole,showVisual,null);
        return object;
    }
    
    /**
     * 员工较多处 统计显示
     * @return
     */
    @RequestMapping("/getEmpStatisticsMap")
    @ResponseBody
    public Map<String, Object> getEmpStatisticsMap() {
    	return basEmpAccountService.getEmpStatisticsMap();
    }
    
    @RequestMapping("/findByOrgOrBizId")
    @ResponseBody
    public List findByOrgOrBizId(Long id){
    	return basEmpAccountService.findByOrgOrBizIdnew(id);
    }
}
