/*
 * Manages contact organizations together with their accounts and contacts. Single-row loads and
 * saves go through Spring Data DAOs. List, page and name lookups run named BeetlSQL statements fed
 * by a parameter map, and the duplicate checks run inline count SQL. Saving an organization marks
 * it active and stores its pinyin initials, then saves its account and contact lists and a
 * form-file record keyed by the organization id. Deleting an organization is soft: it and its
 * contacts are marked isUse "N", and the duplicate checks count only rows still marked "Y".
 */
package com.dorreria.pub.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.Pinyin4jUtil;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysContent;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.service.BasMessageService;
import com.dorreria.base.service.CommonService;
import com.dorreria.doc.entity.FormFileBean;
import com.dorreria.doc.service.DocFormFileService;
import com.dorreria.gen.util.DBPropertyUtil;
import com.dorreria.pub.dao.PubContactDao;
import com.dorreria.pub.dao.PubContactOrgAccountDao;
import com.dorreria.pub.dao.PubContactOrgDao;
import com.dorreria.pub.dao.PubContactOrgTypeDao;
import com.dorreria.pub.entity.PubContact;
import com.dorreria.pub.entity.PubContactOrg;
import com.dorreria.pub.entity.PubContactOrgAccount;
import com.dorreria.pub.entity.PubContactOrgType;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Component
@Transactional
public class PubContactOrgService {

	/**
	 * sqlHelper runs inline SQL with positional ?1/?2 arguments (used by the duplicate checks),
	 * while bSqlHelper runs named statements looked up by key with a map of named parameters.
	 */
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private CommonService commonService;
	@Autowired
	private PubContactOrgDao pubcontactorgDao;
	@Autowired
	private PubContactOrgTypeDao pubcontactorgtypeDao;
	@Autowired
	private PubContactOrgTypeService pubContactOrgTypeService;
	@Autowired
	private DocFormFileService docFormFileService;
	@Autowired
	private PubContactOrgAccountService pubContactOrgAccountService;
	@Autowired
	private PubContactOrgAccountDao pubContactOrgAccountDao;
	@Autowired
	private PubContactDao pubContactDao;
	@Autowired
	private BasMessageService msgService;
	
	public PubContactOrg findPubContactOrg(Long id) {
		// findById returns an Optional, so get() throws NoSuchElementException when no row has
		// this id instead of returning null.
		PubContactOrg entity = pubcontactorgDao.findById(id).get();
		return entity;
	}

	/**
	 * Plain save with no defaults applied; unlike the two-argument overload it sets no modify
	 * time, active flag or pinyin and saves no children.
	 */
	public void savePubContactOrg(PubContactOrg entity) {
		pubcontactorgDao.save(entity);

	}

	public String queryContactOrgNameByIds(String contactOrgIds) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("contactOrgIds", contactOrgIds);
		// The ids string is passed unchanged as a single parameter; how it is split and how the
		// names are joined is left to the searchMulti statement.
		return bSqlHelper.getStringValue("pub.PubContactOrg.searchMulti", params);
	}
	
	/**
	 * formfile must be non-null because it is dereferenced after the children are saved; entity's
	 * account and contact lists may be null and are then skipped.
	 */
	public PubContactOrg savePubContactOrg(PubContactOrg entity,FormFileBean formfile) {
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		
		//单位拼音首字母最多保留1000个字符
		String pinyin=Pinyin4jUtil.getPinyinJianPin(entity.getContactOrgName());
		// Truncation keeps the stored initials within 1000 characters; a 1200-character result
		// keeps its first 1000.
		if(pinyin.length()>1000) pinyin=pinyin.substring(0,1000);
		entity.setToNamePinyin(pinyin);
		
		// The organization is saved before its children because each account and contact that
		// lacks a contactOrgId copies entity.getContactOrgId() after this save.
		pubcontactorgDao.save(entity);
		//保存帐号		
		if(entity.getDataPCOAList()!=null){
			for(PubContactOrgAccount oa : entity.getDataPCOAList()){
				if(StringUtils.isEmpty(oa.getContactOrgId())){
					oa.setContactOrgId(entity.getContactOrgId());
				}
				
				// An account with no isUse value is treated as new: it becomes active with status
				// "1"; an account that already has isUse keeps its status.
				if(StringUtils.isEmpty(oa.getIsUse())){
					oa.setStatus("1");
					oa.setIsUse("Y");
				}
				if(oa.getWorkflowStatus()==null){
					// Accounts that arrive with no workflow status are stored as already passed.
					oa.setWorkflowStatus(SysContent.PASS_STATUS);
				}
				pubContactOrgAccountDao.save(oa);
			}
		}
		//保存联系人
		if(entity.getDataContactList()!=null){
			for(PubContact contact : entity.getDataContactList()){
				if(StringUtils.isEmpty(contact.getContactOrgId())){
					contact.setContactOrgId(entity.getContactOrgId());
				}
				if(StringUtils.isEmpty(contact.getIsUse())){
					contact.setIsUse("Y");
				}
				pubContactDao.save(contact);
			}
		}
		
		// The form-file record is tied to the organization by its id and attributed to the
		// organization's modifying account.
		formfile.setPrimaryKey(entity.getContactOrgId());
		formfile.setAccountid(entity.getModifyAccount());
		docFormFileService.SaveFormFileBean(formfile);
		return entity;
	}

	/**
	 * Soft delete: the organization row stays with isUse "N", so the duplicate-name and
	 * duplicate-code checks no longer count it.
	 */
	public void delPubContactOrg(Long id) {
		PubContactOrg entity = pubcontactorgDao.findById(id).get();
		entity.setIsUse("N");
		pubcontactorgDao.save(entity);
		
		// Only contacts still active under this organization are loaded and switched to "N";
		// inactive ones are left as they are.
		List<PubContact> contacts = pubContactDao.findByContactOrgIdAndIsUse(id, "Y");
		if(contacts!=null&&contacts.size()>0){
			for (PubContact contact : contacts) {
				contact.setIsUse("N");
				pubContactDao.save(contact);
			}
		}
		//删除待办
		msgService.delMydealByProcessinstid(entity.getProcessinstid(), id.toString());
	}

	/**
	 * Both this method and findByContactOrgId pass the same contactOrgId parameter but run
	 * different named statements, "select" and "selectWin".
	 */
	public List<Map<String, Object>> findListByContactOrgId(Long id) {
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("contactOrgId", id);
		return bSqlHelper.getMapList("business.pm.PubContactOrgAccount.select",params);
		
	}
	
	public List<Map<String, Object>> findByContactOrgId(Long id) {
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("contactOrgId", id);
		return bSqlHelper.getMapList("business.pm.PubContactOrgAccount.selectWin",params);
		
	}

	/**
	 * Builds the filter map for the organization list: search and contactType become upper-cased
	 * LIKE patterns, so "abc" is sent as "%ABC%". Sort and order are added only when they pass
	 * isSortColumn and isSortOrder; otherwise they are dropped without error. PageRequest.of takes
	 * a zero-based page and throws IllegalArgumentException for a negative page or for rows below
	 * one.
	 */
	public PageObject PageAll(Long flowDone, String search, int page, int rows, String sort, String order, Long contactOrgTypeId, String type, String contactType) {
		Map<String, Object> params = new HashMap<String, Object>();

		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(type)) {
			params.put("type", type);
		}
		if (!StringUtils.isEmpty(sort) && isSortColumn(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order) && isSortOrder(order)) {
			params.put("order", order);
		}
		//按联系人搜索
		if(!StringUtils.isEmpty(contactType)){
			params.put("contactType", "%" + contactType.toUpperCase() + "%");
		}
		
		//加入工作流状态查询sql
		if(flowDone!=null){
			// flowsql is a raw SQL fragment rather than a bound value, so it is built with a
			// leading " and " that lets the statement append it after its own conditions.
			params.put("flowsql", " and " + SysUtils.genFlowDoneStatusSQL("t.workflow_status", flowDone) + " " + "\n");
		}
		
		//增加查询更多的查询条件
		params.put("contactOrgTypeId", contactOrgTypeId);

		return bSqlHelper.serachPage("pub.PubContactOrg.select", params, PageRequest.of(page, rows));
	}

	public PubContactOrg findByProcessinstid(long processinstid) {
		return pubcontactorgDao.findByProcessinstid(processinstid);
	}

	/**
	 * Hard uniqueness check used before saving. It looks up the organization's type and applies
	 * the same rules for type "1" and type "2": a name longer than 4 characters must not match
	 * another active row of that type, and a non-blank code must not either. The first conflict
	 * found is returned with success false; any other type skips both checks.
	 */
	public JsonMsg checkrepeat(PubContactOrg entity) {

		JsonMsg msg = new JsonMsg();
		PubContactOrgType type = pubContactOrgTypeService.findPubContactOrgType(entity.getContactOrgTypeId());
		if ("1".equals(type.getType())) {
			if (entity.getContactOrgName().length() > 4 && StrKit.notBlank(entity.getContactOrgName())) {
				if (hasrepeatOrgName(entity.getContactOrgName(), entity.getContactOrgId(),type.getType())) {
					msg.setSuccess(false);
					msg.setMsg("单位名称/姓名不能重复");
					return msg;
				}
			}
			
			if (StrKit.notBlank(entity.getContactOrgCode()) && hasrepeatOrgCode(entity.getContactOrgCode(), entity.getContactOrgId(),type.getType())) {
				msg.setSuccess(false);
				msg.setMsg("统一单位代码/身份证号不能重复");
				return msg;
			}
		} else if ("2".equals(type.getType())) {
			if (entity.getContactOrgName().length() > 4 && StrKit.notBlank(entity.getContactOrgName())) {
				if (hasrepeatOrgName(entity.getContactOrgName(), entity.getContactOrgId(),type.getType())) {
					msg.setSuccess(false);
					msg.setMsg("单位名称/姓名不能重复");
					return msg;
				}
			}
			if (StrKit.notBlank(entity.getContactOrgCode()) && hasrepeatOrgCode(entity.getContactOrgCode(), entity.getContactOrgId(),type.getType())) {
				msg.setSuccess(false);
				msg.setMsg("统一单位代码/身份证号不能重复");
				return msg;
			}
		}
		return msg;
	}
	
	
	/**
	 * Soft counterpart to checkrepeat: when a duplicate name of 4 or fewer characters exists, it
	 * returns success false with a question asking whether to save anyway. Duplicate names longer
	 * than 4 characters produce no warning here because checkrepeat rejects them.
	 */
	public JsonMsg checkContactOrgData(String orgName,String contactOrgCode,String type,Long contactOrgId){
		JsonMsg msg=new JsonMsg();
		if("1".equals(type)){
			if (hasrepeatOrgName(orgName,contactOrgId,type)) {
				if (orgName.length() <= 4) {
					msg.setSuccess(false);
					msg.setMsg("已存在单位名称/姓名,是否继续保存?");
					return msg;
				}
			}
		}
		else if("2".equals(type)){
			if (hasrepeatOrgName(orgName,contactOrgId,type)) {
				if (orgName.length() <= 4) {
					msg.setSuccess(false);
					msg.setMsg("已存在单位名称/姓名,是否继续保存?");
					return msg;
				}
			}
		}
		return msg;
	}

	/**
	 * Counts active rows whose trimmed name equals the trimmed input after full-width parentheses
	 * are turned into ASCII ones on both sides. For example, "Acme（East）" matches a stored
	 * "Acme(East)". A contactorgid that is non-null and non-zero excludes that row, so re-saving
	 * an existing organization does not match itself; 0 or null means a new record.
	 */
	public boolean hasrepeatOrgName(String orgname, Long contactorgid,String type) {
		StringBuilder sql = new StringBuilder();
		sql.append("select count(1) from PUB_CONTACT_ORG t where replace(replace(trim(t.contact_org_name), '（', '('), '）', ')') =");
		sql.append(" replace(replace(?1, '（', '('), '）', ')') and t.is_use='Y' ");
		if (contactorgid != null && contactorgid != 0) {
			sql.append(" and t.contact_org_id <> " +contactorgid);
		}
		Object[] args = new Object[] { orgname.trim() };
		if(StrKit.notBlank(type)){
			sql.append(" and t.type = ?2");
			// When type is given, the argument array is rebuilt so that ?2 binds to it; without a
			// type only ?1 is bound.
			args = new Object[] { orgname.trim(), type };
		}
		Object o = sqlHelper.getSingal(sql.toString(), args);
		// The count comes back as an untyped object, so it is read through toString and parsed;
		// any count above 0 means a duplicate.
		if ((Long.parseLong(o.toString())) > 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Same rules as hasrepeatOrgName but matches the trimmed code exactly, with no parenthesis
	 * normalization.
	 */
	public boolean hasrepeatOrgCode(String orgcode, Long contactorgid,String type) {
		StringBuilder sql = new StringBuilder();
		sql.append("select count(1) from PUB_CONTACT_ORG t where  trim(t.contact_org_code)= ?1" + " and t.is_use='Y' ");
		if (contactorgid != null && contactorgid != 0) {
			sql.append(" and t.contact_org_id <> " +contactorgid);
		}
		Object[] args = new Object[] { orgcode.trim() };
		if(StrKit.notBlank(type)){
			sql.append(" and t.type = ?2");
			args = new Object[] { orgcode.trim(), type };
		}
		Object o = sqlHelper.getSingal(sql.toString(), args);
		if ((Long.parseLong(o.toString())) > 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Like hasrepeatOrgCode but on the id_card column, and with no type filter.
	 */
	public boolean hasrepeatIdCard(String idcard, Long contactorgid) {
		StringBuilder sql = new StringBuilder();
		sql.append("select count(1) from PUB_CONTACT_ORG t where  trim(t.id_card)= ?1" + " and t.is_use='Y' ");
		if (contactorgid != null && contactorgid != 0) {
			sql.append(" and t.contact_org_id <> " + contactorgid );
		}
		Object o = sqlHelper.getSingal(sql.toString(), new Object[] { idcard.trim() });
		if ((Long.parseLong(o.toString())) > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Marks the organization tied to this workflow process instance as sent back and updates its
	 * modify time.
	 */
	public void back(Long processinstid) {
		PubContactOrg o = findByProcessinstid(processinstid);
		o.setModifyTime(new Date());
		o.setWorkflowStatus(SysContent.BACK_STATUS);
		pubcontactorgDao.save(o);
	}
	
	
	/**
	 * Selection-window page. The type, contactOrgTypeId and contactOrgTypeCode keys are always
	 * put, even when null, while pubContactOrgIds is added only when not blank.
	 */
	public PageObject PageAllSelWin(String type,String pubContactOrgIds, String search, int page, int rows, String sort, String order, Long contactOrgTypeId,Long contactOrgTypeCode) {
		Map<String, Object> params = new HashMap<String, Object>();
		if(StrKit.notBlank(pubContactOrgIds)){
			params.put("pubContactOrgIds", pubContactOrgIds);
		}

		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(sort) && isSortColumn(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order) && isSortOrder(order)) {
			params.put("order", order);
		}
		params.put("type", type);
		params.put("contactOrgTypeId", contactOrgTypeId);
		params.put("contactOrgTypeCode", contactOrgTypeCode);

		return bSqlHelper.serachPage("pub.PubContactOrg.selectWin", params, PageRequest.of(page, rows));
	}
	
	public PageObject pagePubContactBlockSelWin(String contactOrgTypeId, String type, String search, int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();

		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(sort) && isSortColumn(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order) && isSortOrder(order)) {
			params.put("order", order);
		}
		// Here the type id arrives as a string and is added only when non-empty, unlike
		// PageAllSelWin, which always puts it.
		if (!StringUtils.isEmpty(contactOrgTypeId)) {
			params.put("contactOrgTypeId", contactOrgTypeId);
		}
		params.put("type", type);

		return bSqlHelper.serachPage("pub.PubContactOrg.selectBlockWin", params, PageRequest.of(page, rows));
	}

	/**
	 * 通过 单位Id,获取 单位类型信息
	 * @param contactOrgId
	 * @return
	 */
	public PubContactOrgType findPubContactOrgTypeByPubContactOrgId(Long contactOrgId) {
		// Two lookups in sequence; either one throws NoSuchElementException if its row is missing.
		PubContactOrg pubContactOrg = pubcontactorgDao.findById(contactOrgId).get();
		PubContactOrgType pubContactOrgType = pubcontactorgtypeDao.findById(pubContactOrg.getContactOrgTypeId()).get();
		return pubContactOrgType;
	}

	/**
	 * 配置项单位分页sql
	 * @param conId
	 * @param search
	 * @param page
	 * @param rows
	 * @param sort
	 * @param order
	 * @return
	 */
	public PageObject pageContactOrg(Long conId,String search, int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		// A conId of null or 0 both leave the key out, so 0 acts as "no filter".
		if(conId!=null&& conId!=0) {
			params.put("conId",conId );
		}
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(sort) && isSortColumn(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order) && isSortOrder(order)) {
			params.put("order", order);
		}

		return bSqlHelper.serachPage("pub.PubContactOrg.pageContactOrg", params, PageRequest.of(page, rows));
	}

	public Long countContact(Long id) {
		Map<String, Object> params = new HashMap<String, Object>();
		// As in pageContactOrg, an id of null or 0 is omitted from the parameters.
		if(id!=null&& id!=0) {
			params.put("id",id );
		}
		return bSqlHelper.getLongValue("pub.PubContactOrg.countContact", params);
	}

	/**
	 * 获取附近的单位(根据经纬度及距离)
	 *
	 * @return
	 */
	public PageObject getContractOrgByCon(String currentLat,String currentLng,String distance,String type,String search,int page, int rows, String sort, String order) {

		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(sort) && isSortColumn(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order) && isSortOrder(order)) {
			params.put("order", order);
		}

		if (!StringUtils.isEmpty(type)) {
			params.put("type", type);
		}
		// Latitude, longitude and distance are passed as strings, each only when non-empty; the
		// distance calculation itself lives in the named statement.
		if (!StringUtils.isEmpty(currentLat)) {
			params.put("currentLat", currentLat);
		}
		if (!StringUtils.isEmpty(currentLng)) {
			params.put("currentLng", currentLng);
		}
		if (!StringUtils.isEmpty(distance)) {
			params.put("distance", distance);
		}
		return bSqlHelper.serachPage("pub.PubContactOrg.getContractOrgByCon", params, PageRequest.of(page, rows));
	}

	public List<Map<String, Object>> getConByContractOrg(Long contractOrgId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("contractOrgId", contractOrgId);
		return bSqlHelper.getMapList("pub.PubContactOrg.getConByContractOrg",params);
	}

	/**
	 * Resolves a comma-separated id list to names through one findPubContactOrg call per id. For
	 * example, "3,7" becomes "NameOf3,NameOf7" once the trailing comma is removed. A null input
	 * returns null. An empty string yields one empty element, and Long.parseLong then throws
	 * NumberFormatException; an unknown id throws from findPubContactOrg.
	 */
	public String getOtherPartsText(String ids) {
		if(ids!=null){
			String otherPartsText = "";
			String[] contactOrgIds = ids.split(",");
			for (String contactOrgId : contactOrgIds) {
				String contactOrgName = findPubContactOrg(Long.parseLong(contactOrgId)).getContactOrgName();
				otherPartsText = otherPartsText+contactOrgName+",";
			}
			return otherPartsText = otherPartsText.substring(0, otherPartsText.length()-1);
		}
		return null;
	}

	public String selectNameById(String id) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(id)) {
			params.put("id", id);
		}
		return bSqlHelper.getStringValue("pub.PubContactOrg.selectNameById", params);
	}

	/**
	 * Allows only letters, digits, underscore, dot and comma, so "t.contactOrgName,modifyTime"
	 * passes and "name desc" fails because of the space.
	 */
	private static boolean isSortColumn(String value) {
		return value != null && value.matches("[A-Za-z0-9_.,]+");
	}

	/**
	 * Accepts a comma-separated list of asc/desc in any case after trimming, e.g. "DESC, asc"
	 * passes and "desc;x" fails.
	 */
	private static boolean isSortOrder(String value) {
		return value != null && value.trim().matches("(?i)(asc|desc)(\\s*,\\s*(asc|desc))*");
	}
}
