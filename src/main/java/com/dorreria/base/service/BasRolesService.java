/*
 * Provides role lookup, duplicate-name checking, paging and saving for BAS_ROLES, plus two account
 * queries run through BeetlSQL statement ids. findRoleLevelByAccountId combines the role rows from
 * BasRolesAccountService with each account's org from BasEmpAccountService. From these it picks
 * one account, its org and its role level out of a comma-separated id list.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.dao.BasRolesDao;
import com.dorreria.base.entity.BasRoles;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 描述：[角色管理]服务列
 * </p>
 * @ClassName BasRolesService
 */
@Component
@Transactional
public class BasRolesService {
	//原生sql查询
	@Autowired
	private NativeSqlHelper sqlHelper;
	//用户数据字典
	@Autowired
	private CommonService commonService;
	@Autowired
	private BasRolesDao basrolesDao;
	@Autowired
	private BasEmpAccountService basEmpAccountService; 
	@Autowired
	private BasRolesAccountService basrolesaccountService;
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	
	/**
	 * 查询所有启用的角色
	 * @return
	 */
	public List<BasRoles> findAll(){
		return basrolesDao.findByIsUse("Y");
	}
	
	/**
	 * <p>
	 * 描述：[角色管理]检测重复
	 * </p>
	 * @param entity
	 * @return
	 */
	public JsonMsg checkRepeat(BasRoles entity){
		JsonMsg msg = new JsonMsg();
		List<BasRoles> list = basrolesDao.findByRoleNameAndIsUse(entity.getRoleName(),"Y");
		// A name clash is reported when more than one active role has the name, or when the single
		// match is a different role; e.g. a new role with a null id whose name already exists
		// fails because the existing id never equals null. With no clash, msg is returned as
		// constructed.
		if(list.size() >1 ){
			msg.setSuccess(false);
			msg.setMsg("角色名称有重复,请核对后重新保存");
		}else if(list.size() == 1 && !list.get(0).getRoleId().equals(entity.getRoleId())){
			msg.setSuccess(false);
			msg.setMsg("角色名称有重复,请核对后重新保存");
		}
		return msg;
	}
	
	/**
	 * <p>
	 * 描述：获取实体对象BasRoles
	 * </p>
	 * @param id
	 * @return
	 */
	public BasRoles findBasRoles(Long id){
		BasRoles entity = basrolesDao.findById(id).get();
		return entity;
	}
	
	/**
	 * <p>
	 * 描述：保存BasRoles实体对象
	 * </p>
	 * @param entity
	 */
	public void saveBasRoles(BasRoles entity){
		basrolesDao.save(entity);
	}
	
	/**
	
	 * @Description：删除角色
	
	 * @param id
	 */
	public void  delBasRoles(Long id){
		basrolesDao.deleteById(id);
	}
	
	/**
	 * <p>
	 * 描述：分页查询列表
	 * </p>
	 * @param roleType
	 * @param orgid
	 * @param search
	 * @param page
	 * @param rows
	 * @return
	 */
	public PageObject PageAll(String roleType,Long orgid, String search,int page,int rows){
		PageObject pageobject = new PageObject();
		Map<String,Object> params =new HashMap<String,Object>();
		StringBuffer sql=new StringBuffer("select * from BAS_ROLES t where  t.is_use=:isUse \n");
		params.put("isUse", "Y");
		if (StrKit.notBlank(roleType)) {
			sql.append(" and t.role_type in (:roleType) \n");
			// roleType may list several types, e.g. "dept,org" binds the list [dept, org] to the
			// IN clause.
			params.put("roleType", Arrays.asList(roleType.split(",")));
		}

		if(!StringUtils.isEmpty(search)){
			sql.append(" and (");
			sql.append("   upper(t.ROLE_NAME) like :search ");
			sql.append(" or  upper(t.ROLE_CODE) like :search ");
			sql.append(") ");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		sql.append("\torder by t.DISPLAY_NO ");
		
		pageobject=sqlHelper.pagerNativeSQL(sql.toString(), params, page,rows);
		Map<String,String> dicmapper=new HashMap<String,String>();
		dicmapper.put("ROLE_TYPE", "ROLE_TYPE");
		dicmapper.put("ROLE_ORIGIN", "ROLE_ORIGIN");
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper); 
		return pageobject;
	}
	
	/**
	 * 根据账号id(逗号分隔)查询人员角色最高等级
	 * @param ids
	 */
	public Map<String, Object>  findRoleLevelByAccountId(String ids){
		// roleLevel starts at 10, above both accepted levels, so the first level 3 or 5 seen
		// always compares lower; acc and rorgId stay 0 until a match, and an rorgId still 0 at the
		// end returns null.
		int roleLevel = 10;
		long acc=0;
		long rorgId=0;
		Map<String,Object> obj = new HashMap<String,Object>(); 
		String[] idStr = null ;
		if(ids==null||(ids!=null&&ids.length()<=0)){
			return null;
		}else{
			idStr = ids.split(",");
		}
		if(idStr!=null&&idStr.length>0){
			for(int i=0;i<idStr.length;i++){
				// Each id must parse as a long, so an empty piece such as the middle one in "1,,2"
				// throws NumberFormatException.
				long account = Long.parseLong(idStr[i]);
				List<Map<String,Object>>  findRolesByAccountId = basrolesaccountService.findRolesByAccountId(account);
				long orgId = basEmpAccountService.findById(account).getOrgId();
				if(findRolesByAccountId!=null&&findRolesByAccountId.size()>0){
					for(Map roelsBy : findRolesByAccountId){
						if(roelsBy.get("ROLE_LEVEL")!=null){
							int level =  Integer.parseInt(roelsBy.get("ROLE_LEVEL").toString());
							//如果为院级与中心级管理员
							if(level==3||level==5){
								// 如果当前orgId为院级并且highestOrg 为空或者为院级
								if(orgId==10000000&&((rorgId==0)||(rorgId==10000000))){
									// An account in org 10000000 replaces the current choice here
									// only when the choice is unset or also in org 10000000, and
									// only with a lower level.
									if(level<roleLevel){
										roleLevel = level;
										acc = account;
										rorgId = orgId;
									}
								}
								// 如果当前不是院级并且highestOrg为空或者不为院级
								if(orgId!=10000000&&((rorgId==0)||(rorgId!=0&&rorgId!=10000000))){
									// An account in any other org competes by lower level only
									// against choices that are unset or outside org 10000000, so
									// it never displaces an org 10000000 choice.
									if(level<roleLevel){
										roleLevel = level;
										acc = account;
										rorgId = orgId;
									}
								}
								// 如果当前orgId为院级并且highestOrg为空或者不为院级
								if(orgId==10000000&&((rorgId==0)||(rorgId!=0&&rorgId!=10000000))){
									// An org 10000000 account replaces a choice from another org
									// regardless of level: e.g. account 7 in org 20 at level 3
									// followed by account 9 in org 10000000 at level 5 yields
									// highestAccount 9 and roleLevel 5. When the choice was unset,
									// the first block has already set rorgId to 10000000, so this
									// block is skipped.
									roleLevel = level;
									acc = account;
									rorgId = orgId;
								}
								
							}
						}
					}
				}
			}
		}else{
			return null;
		}
		if(rorgId==0){
			return null;
		}
		obj.put("highestAccount", acc);
		obj.put("highestOrg", rorgId);
		obj.put("roleLevel", roleLevel);
		return obj;
	}
	
	/**
	 * 获取所有角色字符串
	 * @return
	 */
	public String getAllRoles(){
		Map<String,Object> params =new HashMap<String,Object>();
		return bSqlHelper.getStringValue("base.BasRoles.getAllRoles", params);
	}
	
	/**
	 * 获取用户角色代码
	 * @param accountId
	 * @return
	 */
	public Map<String,Object> getRolesLevelByAccount(Long accountId){
		Map<String,Object> params =new HashMap<String,Object>();
		params.put("accountId", accountId);
		// Runs base.BasRoles.getRolesCodeByAccount with accountId as its only parameter and
		// returns the resulting map unchanged.
		Map<String,Object> codeList = bSqlHelper.getMap("base.BasRoles.getRolesCodeByAccount", params);
		return codeList;
	}
}
