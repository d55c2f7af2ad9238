/*
 * Manages which function models (BAS_MODEL) each role is granted through BAS_ROLES_MODEL rows,
 * optionally scoped to a department or organisation. The role's type, read through
 * BasRolesService, decides the scope: for "dept" roles the dept id narrows the rows, for "org"
 * roles the org id does, otherwise the role id alone. PageAll lists the granted models,
 * pageRolesNoModel lists active models not yet granted under the same scope, and
 * moveInBasRolesModel inserts the missing grants. Passing the same role, org and dept arguments to
 * all three keeps their results consistent.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasModelDao;
import com.dorreria.base.dao.BasRolesModelDao;
import com.dorreria.base.entity.BasModel;
import com.dorreria.base.entity.BasRoles;
import com.dorreria.base.entity.BasRolesModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 描述：[功能列表]服务列
 * </p>
 * @ClassName BasRolesModelService
 */
@Component
@Transactional
public class BasRolesModelService {
	//原生sql查询
	@Autowired
	private NativeSqlHelper sqlHelper;
	//用户数据字典
	@Autowired
	private CommonService commonService;
	@Autowired
	private BasRolesModelDao basrolesmodelDao;
	@Autowired
	private BasModelDao basModelDao;
	@Autowired
	private BasRolesService basRolesService;
	
	/**
	 * <p>
	 * 描述：获取实体对象BasRolesModel
	 * </p>
	 * @param id
	 * @return
	 */
	public BasRolesModel findBasRolesModel(Long id){
		BasRolesModel entity = basrolesmodelDao.findById(id).get();
		return entity;
	}
	
	/**
	 * <p>
	 * 描述：通过用户获取对应的模块权限
	 * </p>
	 * @param accountid
	 * @return
	 */
	public List<BasModel> findAccountModel(Long accountid){
		// Each model is returned once, in the order its first grant appears; modelidlist records
		// the ids already added, so a model granted through several roles is fetched only once.
		List<BasModel> list = new ArrayList<BasModel> ();
		List<Long> modelidlist = new ArrayList<Long>();
		List<BasRolesModel> rolemodellist = basrolesmodelDao.findByAccoutId(accountid);
		rolemodellist = basrolesmodelDao.findByAccoutId(accountid);
		for(BasRolesModel basRolesModel:rolemodellist){
			if(!modelidlist.contains(basRolesModel.getModelId())){
				// get() throws NoSuchElementException if a grant points at a model id that has no
				// BAS_MODEL row.
				BasModel model = basModelDao.findById(basRolesModel.getModelId()).get();
				list.add(model);
				modelidlist.add(basRolesModel.getModelId());
			}
		}
		return list;
	}
	
	/**
	 * <p>
	 * 描述：通过项目和用户获取角色对应的模块权限
	 * 		1.取用户在项目人员中对应的角色
	 * 		2.用户为项目负责人时追加角色1000000
	 * 		3.排除类型为3的启用模块
	 * </p>
	 * 
	 * @param projectId 项目id
	 * @param accountid 用户id
	 * @return
	 */
	@SuppressWarnings("unused")
	private List<BasRolesModel> getBasRolesModelsByProject(Long projectId,Long accountid){
		// Role ids come from a union: the roles of project people whose comma-separated name
		// column contains the account id (instr of id||',' in name||','), plus 1000000 when the
		// account is the project's PROJECT_MGR, since DECODE yields null for any other count.
		// Active models of model_type 3 are excluded. ?1 binds to accountid and ?2 to projectId,
		// matching the array order below.
		String sql = "select t.* from Bas_Roles_Model t where  t.role_Id in ( select b.ROLE_NAME from PM_PLOT_PEOPLE a "
				+" LEFT JOIN PM_PERSON b ON A.JOBNAME=b.ID "
				+" where instr(a.name||',',?1||',')>0 "
				+" and a.project_id=?2 and b.role_name is not null"
				+" union select DECODE( (select COUNT(1) from  B_PM_PROJECT c where c.project_id=?2 and c.PROJECT_MGR=?1) , 1, 1000000) " 
				+" as role_name  from dual)"
				+"and  t.model_Id not in (select c.model_Id from Bas_Model c where c.model_Type = 3 and c.is_Use = 'Y') order by t.role_Id,t.display_No";

		return sqlHelper.queryByNativeSQL(sql, new Object[]{accountid,projectId}, BasRolesModel.class);
	}
	
	
	/**
	 * <p>
	 * 描述：保存BasRolesModel实体对象
	 * </p>
	 * @param entity
	 */
	public void saveBasRolesModel(BasRolesModel entity){
		basrolesmodelDao.save(entity);
	}
	
	/**
	
	 * @Description：删除功能列表
	
	 * @param id
	 */
	public void  delBasRolesModel(Long id){
		basrolesmodelDao.deleteById(id);
	}
	
	/**
	 * <p>
	 * 描述：分页查询列表
	 * </p>
	 * @param roleid
	 * @param orgid
	 * @param deptid
	 * @param page
	 * @param rows
	 * @return
	 */
	public PageObject PageAll(Long roleid,Long orgid,Long deptid,int page,int rows){
		PageObject pageobject = new PageObject();
		Map<String,Object> params =new HashMap<String,Object>();
		StringBuilder sql=new StringBuilder();
		sql.append("select t.rolemodel_id,t.role_id,t.model_id,a.model_title,a.model_type,a.model_width from BAS_ROLES_MODEL t  \n");
		sql.append(" left join  BAS_MODEL a on t.model_id=a.model_id \n");
		
		sql.append(" where t.role_id=:roleid \n");
		
		// A roleid of 0 skips the role lookup and the scope filter, and the query still binds 0 as
		// the role id.
		if (roleid != 0) {
			BasRoles role = basRolesService.findBasRoles(roleid);
			String roleType = role.getRoleType();
			// At most one scope filter is added: dept for "dept" roles with a dept id, org for
			// "org" roles with an org id; a role of another type, or one missing its id, lists all
			// of its grants.
			if ("dept".equals(roleType) && deptid != null) {
				sql.append(" and t.dept_id = :deptid \n");
				params.put("deptid", deptid);
			} else if ("org".equals(roleType) && orgid != null) {
				sql.append(" and t.org_id = :orgid \n");
				params.put("orgid", orgid);
			}
		}
		params.put("roleid", roleid);

		sql.append(" order by t.DISPLAY_NO");
		
		pageobject=sqlHelper.pagerNativeSQL(sql.toString(), params, page,rows);
		Map<String,String> dicmapper=new HashMap<String,String>();
		dicmapper.put("MODEL_TYPE", "MODEL_TYPE");
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper); 
		return pageobject;
	}
	
	/**
	 * <p>
	 * 描述：角色未赋予的功能列表分页
	 * </p>
	 * @param roleid
	 * @param orgid
	 * @param deptid
	 * @param page
	 * @param rows
	 * @return
	 */
	public PageObject pageRolesNoModel(Long roleid,Long orgid,Long deptid,int page,int rows){
		PageObject pageobject = new PageObject();
		Map<String,Object> params =new HashMap<String,Object>();
		StringBuilder sql=new StringBuilder();
		String sqltemp = "";
		// The scope clause is built as literal text and placed inside the subquery, so only grants
		// in the same dept or org exclude a model; e.g. a "dept" role with deptid 8 still sees
		// models it was granted in dept 9.
		if (roleid != 0) {
			BasRoles role = basRolesService.findBasRoles(roleid);
			String roleType = role.getRoleType();
			if ("dept".equals(roleType) && deptid != null) {
				sqltemp = " and A.dept_id = " + deptid;
			} else if ("org".equals(roleType) && orgid != null) {
				sqltemp = " and A.org_id = " + orgid;
			}
		}
		sql.append("select * from BAS_MODEL t   ");
		sql.append(" where  t.is_use=:isUse and t.model_id not in (select a.model_id from BAS_ROLES_MODEL a where a.role_id=:roleid "+ sqltemp +") ");
		
		params.put("isUse", "Y");
		params.put("roleid", roleid);
		sql.append(" order by t.model_title");

		
		pageobject=sqlHelper.pagerNativeSQL(sql.toString(), params, page,rows);
		Map<String,String> dicmapper=new HashMap<String,String>();
		dicmapper.put("MODEL_TYPE", "MODEL_TYPE");
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper); 
		return pageobject;
	}
	
	/**
	 * 选择赋予
	 * @param roleid 角色id
	 * @param modelidstr 功能权限id
	 */
	public void moveInBasRolesModel(Long roleid,Long orgid,Long deptid,String modelidstr){
		if(roleid == null){
			return;
		}
		BasRoles role = basRolesService.findBasRoles(roleid);
		String roleType = role.getRoleType();
		// modelidstr is a comma-separated list such as "3,7"; each piece must parse as a long.
		String[] modelids = modelidstr.split(",");
		for(String modelid:modelids){
			BasRolesModel entity;
			// The existence check follows the same scope rules as PageAll, so an already granted
			// model is skipped, and repeating the call with the same ids adds no duplicate rows.
			if ("dept".equals(roleType) && deptid != null) {
				entity = basrolesmodelDao.findByRoleIdAndDeptIdAndModelId(roleid, deptid, Long.parseLong(modelid));
			} else if ("org".equals(roleType) && orgid != null) {
				entity = basrolesmodelDao.findByRoleIdAndOrgIdAndModelId(roleid, orgid, Long.parseLong(modelid));
			} else {
				entity = basrolesmodelDao.findByRoleIdAndModelId(roleid, Long.parseLong(modelid));
			}
			
			if(entity == null){
				BasRolesModel newentity= new BasRolesModel();
				newentity.setRoleId(roleid);
				// Both orgid and deptid are stored as passed, whatever the role type, and each new
				// grant gets display number 100.
				newentity.setOrgId(orgid);
				newentity.setDeptId(deptid);
				newentity.setModelId(Long.parseLong(modelid));
				newentity.setDisplayNo(100L);
				basrolesmodelDao.save(newentity);
			}
		}
	}
	
	

}
