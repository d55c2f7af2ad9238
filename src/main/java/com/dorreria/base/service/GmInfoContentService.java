/*
 * Manages info content records (GmInfoContent): loading with their attached documents, saving
 * together with file and flow links, soft delete with message cleanup, publishing notifications,
 * and version history. Most queries are named BeetlSQL statements run through bSqlHelper, with an
 * optional parameter map built from method arguments and often from the logged-in user from
 * SysUtils. Several listing methods share "base.GmInfoContent.findContent" and differ only in
 * which keys they bind. Versioning works through saveHistoryData, which copies the stored record
 * into a new row marked as history and linked by rootId.
 */
package com.dorreria.base.service;

import cn.hutool.core.util.ObjectUtil;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.CommTreeUtils;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.GmInfoContentDao;
import com.dorreria.base.dao.GmInfoPublishScopeDao;
import com.dorreria.base.entity.GmInfoContent;
import com.dorreria.doc.common.FileService;
import com.dorreria.doc.dao.DocFormFileDao;
import com.dorreria.doc.entity.DocFormFile;
import com.dorreria.doc.entity.FormFileBean;
import com.dorreria.doc.service.DocFormFileService;
import com.dorreria.gen.util.DBPropertyUtil;
import com.dorreria.pub.service.PubFlowRelateService;
import com.dorreria.webservice.sms.ISmsManagerService;
import com.dorreria.workflow.service.FlowUtilService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class GmInfoContentService {
	@Autowired
	private  FlowUtilService flowUtilService;
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private BasMessageService msgService;
	@Autowired
	private GmInfoContentDao gminfocontentDao;

	@Autowired
	private DocFormFileService docFormFileService;
	@Autowired
	private DocFormFileDao docformfileDao;

	@Autowired
	private GmInfoPublishScopeDao gminfopublishscopeDao;

	@Autowired
	private FileService fileService;
	@Autowired
	private PubFlowRelateService pubFlowRelateService;
	/**
	 * Optional dependency: Spring leaves this field null when no ISmsManagerService bean exists.
	 */
	@Autowired(required = false)
	private ISmsManagerService smsManagerService;//手机短信接口
	public GmInfoContent findGmInfoContent(Long id) {
		Map<String, Object> params  = new HashMap<String, Object>();
		params.put("infoId", id);
		 // The record is loaded through a BeetlSQL statement rather than the DAO, and its writer
		 // text is then copied into the display field.
		 GmInfoContent entity=bSqlHelper.getEntity("base.GmInfoContent.getEntityById",params,GmInfoContent.class);
		entity.setWriterBy_TEXT_(entity.getWriterByText());
		/**查询文档**/
		List<String> pklist=new ArrayList<>();
		pklist.add(String.valueOf(id));
		// Attachments are matched by form id "0", file type id "0" and this record's id as a
		// string key, are active only, and come in display order.
		List<DocFormFile> fileList=docformfileDao.findByFormIdAndFileTypeIdAndPrimaryKeyInAndIsUseOrderByDisplayNo("0","0",pklist,"Y");
		for(DocFormFile doc:fileList) {
			String fileName=doc.getFileName();
			// The file type comes from the extension after the last dot, with a trailing "x"
			// dropped: "a.docx" gives "doc", "b.xlsx" gives "xls" and "c.pdf" stays "pdf". A name
			// with no dot leaves the file type unset.
			int l=fileName.lastIndexOf(".");
			if(l!=-1) {
				String fileType=fileName.substring(l+1,fileName.length());
				if(fileType.endsWith("x")) {
					fileType=fileType.substring(0,fileType.length()-1);
				}
				doc.setFileType(fileType);
			}
		}
		entity.setPanelfilelist(fileList);
		return entity;
	}
	public GmInfoContent saveGmInfoContent(GmInfoContent entity) {
		gminfocontentDao.save(entity);
		// Flushing forces the insert right away, so a generated infoId is present on the returned
		// entity.
		gminfocontentDao.flush();
		return entity;
	}

	public GmInfoContent saveGmInfoContent(GmInfoContent entity,FormFileBean formfile,String formcode) {
		// The flush comes before the file and flow links because both need entity.getInfoId(),
		// which a new entity only gets once it is written.
		gminfocontentDao.save(entity);
		gminfocontentDao.flush();
		if(formfile!=null) {
			formfile.setPrimaryKey(entity.getInfoId());//将主键id传进去，
			formfile.setAccountid(entity.getModifyAccount());
			docFormFileService.SaveFormFileBean(formfile);
		}
		// Flow relations are saved even when formfile is null.
		pubFlowRelateService.savePubFlowRelateList(entity.getPfrList(), entity.getInfoId(),formcode);
		return entity;
	}
	

	public void delGmInfoContent(Long id) {
		GmInfoContent entity=gminfocontentDao.findById(id).get();
		entity.setIsUse("N");
		entity.setModifyTime(new Date());
		gminfocontentDao.save(entity);
		// Pending messages tied to this record's process instance and id are removed, so a deleted
		// item no longer shows in anyone's queue.
		msgService.delMydealByProcessinstid(entity.getProcessinstid(), id.toString());
		
	}

	public void publishEvent(Long id){
		GmInfoContent entity=gminfocontentDao.findById(id).get();

		Map<String, Object> params  = new HashMap<String, Object>();
		params.put("id", id);
		// Recipients are the account ids in the record's publish scope, as resolved by the
		// statement.
		List<Long> reciveIds=bSqlHelper.getList("base.GmInfoContent.getScopeAccountId", params,Long.class);
		// The message links to the preview page for this id and is tagged with type "3" and module
		// "GmInfoContent", using the id as its business key.
		msgService.saveMessage(entity.getProcessinstid(),entity.getContentTitle(),"",reciveIds,"/GmInfoContent/previewGmInfoContent?id="+id,"3","GmInfoContent",id.toString());
	}
	
	public PageObject PageAll(Long flowDone, String search,String query,int page,int rows, String sort, String order,Long accountId,Long infoTypeId,String contentTitle,String publishPerson,String publishStart,String publishEnd,String keyWord,Boolean myPublish){
		Map<String, Object> params  = new HashMap<String, Object>();
		LoginUser user = SysUtils.getLoginUser();
		if(!StringUtils.isEmpty(search)){
			// In this class only % is escaped, with "/" as the escape mark, so "5%" becomes
			// "%5/%%".
			params.put("search", "%"+search.toUpperCase().replace("%", "/%")+"%");
		}
		if (!StringUtils.isEmpty(sort)){
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)){
			params.put("order", order);
		}
		if (!StringUtils.isEmpty(query)){
			params.put("query", query);
		}
		if (!StringUtils.isEmpty(keyWord)){
			params.put("keyWord", "%"+keyWord+"%");
		}
		// flowsql is an SQL fragment spliced into the statement. A non-null flowDone keeps rows
		// whose process instance is in the dealt-with list from flowUtilService, plus rows that
		// never entered a flow; a null flowDone keeps only rows with workflow_status '3'.
		if (flowDone!=null){
			// 已处理流程中的数据，或未走流程的数据
			params.put("flowsql", " and (t.processinstid in ("+flowUtilService.queryDealedProcess(flowDone) +
					") or t.processinstid is null) \n");
		}else {
			params.put("flowsql", " and t.workflow_status='3' \n");
		}
		// accountId is bound even when null, unlike the optional filters around it.
		params.put("accountId", accountId);
		if (infoTypeId!=null){
			params.put("infoTypeId", infoTypeId);
		}
		if(!StringUtils.isEmpty(contentTitle)){
			params.put("contentTitle", "%"+contentTitle+"%");
		}
		if(!StringUtils.isEmpty(publishPerson)){
			params.put("publishPerson", "%"+publishPerson+"%");
		}
		if(!StringUtils.isEmpty(publishStart)){
			params.put("publishStart", publishStart);
		}
		if(!StringUtils.isEmpty(publishEnd)){
			params.put("publishEnd", publishEnd);
		}
		// Only an explicit true limits the list to the current user's own publications; null and
		// false both leave it off.
		if(myPublish !=null && myPublish){
			params.put("myPublish", " and t.PUBLISH_ACCONT_ID ="+user.getAccountid()+"\n");
		}

		return  bSqlHelper.serachPage("base.GmInfoContent.select",params,PageRequest.of(page, rows));
	}

	/**
	 * 发文历史版本
	 * @param search
	 * @param query
	 * @param page
	 * @param rows
	 * @param sort
	 * @param order
	 * @param infoId
	 * @return
	 */
	public PageObject PageHistory(String search,String query,int page,int rows, String sort, String order,Long infoId){
		// History is keyed on the root record. A history copy carries rootId, so passing any
		// version lists the whole chain; an original has no rootId and is its own root. A null
		// infoId binds no key.
		Map<String, Object> params  = new HashMap<String, Object>();
		if (infoId!=null){
			GmInfoContent infoContent =findGmInfoContent(infoId);
			if(infoContent!=null && infoContent.getRootId()!=null){
				params.put("infoId", infoContent.getRootId());
			}else {
				params.put("infoId", infoId);
			}
		}
		return  bSqlHelper.serachPage("base.GmInfoContent.selectHistory",params,PageRequest.of(page, rows));
	}

	public Map<String,Object> findGmInfoContentInfo(Long id) {
		Map<String, Object> params  = new HashMap<String, Object>();
		LoginUser user = SysUtils.getLoginUser();
		params.put("accountId", user.getAccountid());
		params.put("id", id);
		Map<String,Object> infoData = bSqlHelper.getMap("base.GmInfoContent.findGmInfoContentInfo",params);
		
		return infoData;
	}

	public List<Map<String,Object>> findContentById(String typeId,Long accountid,Long org,Long dept,int page,
													int rows,String search){
		Map<String,Object> params=new HashMap<>();
		// typeId must be non-null because split is called on it; "1,2" becomes the array ["1","2"]
		// for an IN-style filter.
		params.put("typeId",typeId.split(","));
		if(accountid!=null){
			params.put("accountid",accountid);
		}
		if(org!=null){
			params.put("org",org);
		}
		if(dept!=null){
			params.put("dept",dept);
		}
		if (!StringUtils.isEmpty(search)){
			params.put("search", "%"+search.toUpperCase().replace("%", "/%")+"%");
		}
		// hidenContent and hideExtra are flags passed to the statement.
		params.put("hidenContent","Y");
		params.put("hideExtra", "Y");
		PageObject<Map<String,Object>> obj=bSqlHelper.serachPage("base.GmInfoContent.findContent",params,PageRequest.of(page, rows));
		List<Map<String,Object>> list =obj.getRows();
		// The total count is stored on the first row, so a caller that only gets the list can
		// still page; an empty result carries no total.
		if(list.size()>0){
			list.get(0).put("total", obj.getTotal());
		}
		return list;
	}

	public List<Map<String,Object>> findTenContentById(String typeId,Long accountid,Long org,Long dept){
		Map<String,Object> params=new HashMap<>();
		params.put("typeId",typeId.split(","));
		if(accountid!=null){
			params.put("accountid",accountid);
		}
		if(org!=null){
			params.put("org",org);
		}else{
			// A missing org or dept is bound as the string "0" rather than being left out.
			params.put("org","0");
		}
		if(dept!=null){
			params.put("dept",dept);
		}else {
			params.put("dept","0");
		}
		params.put("hidenContent","Y");
		// Paging is fixed at page index 1 with size 11, and no search is bound.
		PageObject<Map<String,Object>> obj=bSqlHelper.serachPage("base.GmInfoContent.findContent",params,PageRequest.of(1, 11));
		return obj.getRows();
	}

	public PageObject<Map<String,Object>> pageTenContentById(String typeId, Long accountid, Long org, Long dept, int page, int rows){
		Map<String,Object> params=new HashMap<>();
		// Unlike findTenContentById, typeId is optional here, and the caller chooses the paging.
		if(ObjectUtil.isNotEmpty(typeId)){
			params.put("typeId",typeId.split(","));
		}
		if(accountid!=null){
			params.put("accountid",accountid);
		}
		if(org!=null){
			params.put("org",org);
		}else{
			params.put("org","0");
		}
		if(dept!=null){
			params.put("dept",dept);
		}else {
			params.put("dept","0");
		}
		params.put("hidenContent","Y");
		PageObject<Map<String,Object>> obj=bSqlHelper.serachPage("base.GmInfoContent.findContent",params,PageRequest.of(page, rows));
		return obj;
	}
	
	public List<Map<String, Object>> findImgContent(String typeIds, int limit) {
		Map<String,Object> params=new HashMap<>();
		if(StringUtils.isNotBlank(typeIds)){
			params.put("typeId",typeIds.split(","));
		}
		// Scope comes from the logged-in user's account, org and dept, not from arguments.
		LoginUser user = SysUtils.getLoginUser();
		params.put("accountid",user.getAccountid());
		params.put("org",user.getOrgid());
		params.put("dept",user.getDeptid());
		params.put("isPicNews", "Y");
		params.put("hidenContent","Y");
		// Page index 1 with size limit; PageRequest.of rejects a limit below 1.
		PageObject<Map<String,Object>> obj=bSqlHelper.serachPage("base.GmInfoContent.findContent",params,PageRequest.of(1,limit));
		return obj.getRows();
	}

	public PageObject<Map<String, Object>> findPicNewsContent(String typeIds, int page, int rows) {
		Map<String,Object> params=new HashMap<>();
		LoginUser user = SysUtils.getLoginUser();
		params.put("accountid",user.getAccountid());
		params.put("org",user.getOrgid());
		params.put("dept",user.getDeptid());
		params.put("hidenContent","Y");
		if(StringUtils.isNotBlank(typeIds)){
			params.put("typeId",typeIds.split(","));
		}
		// Uses its own statement, findPicNews, with the same user-scope keys as findImgContent.
		return bSqlHelper.serachPage("base.GmInfoContent.findPicNews",params,PageRequest.of(page,rows));
	}

	public GmInfoContent findGmInfoContentBussiness(Long id) {
		Map<String, Object> params  = new HashMap<String, Object>();
		// For a null id no key is bound, and the statement runs unfiltered.
		if(id!=null){
			params.put("bussinessId", id);
		}
		GmInfoContent entity=bSqlHelper.getEntity("base.GmInfoContent.findContentBybussinessId",params,GmInfoContent.class);
		return entity;
	}
	public Integer findCreateByAccountId(Long accountId){
		Map<String, Object> params  = new HashMap<String, Object>();
		params.put("accountId", accountId);
		// The count is the size of the fetched list, and a null list counts as 0.
		List<GmInfoContent> list=bSqlHelper.getList("base.GmInfoContent.findCreateByAccountId", params,GmInfoContent.class);
		if(list!=null){
			return list.size();
		}else {
			return 0;
		}
	}

	public Integer findCheckByAccountId(Long accountId){
		Map<String, Object> params  = new HashMap<String, Object>();
		params.put("accountId", accountId);
		// Same pattern as findCreateByAccountId, using the check statement.
		List<GmInfoContent> list=bSqlHelper.getList("base.GmInfoContent.findCheckByAccountId", params,GmInfoContent.class);
		if(list!=null){
			return list.size();
		}else {
			return 0;
		}
	}

	/**
	 * Copies the currently stored record, not the incoming entity, so running this before the edit
	 * is saved keeps the previous content as history. This method does not save the entity itself.
	 */
	public GmInfoContent saveHistoryData(GmInfoContent entity){
		GmInfoContent history=new GmInfoContent();
		GmInfoContent infoContent=findGmInfoContent(entity.getInfoId());
		Integer count=findDataCountByInfoId(entity.getInfoId());
		// count is an Integer added to a double, so 2 becomes the version string "3.0" and 0
		// becomes "1.0".
		entity.setVersionNo(String.valueOf(count+1.0));
		if(count>0){
			// infoId is excluded so the copy is inserted as a new row. The copy is shallow, so
			// object fields are shared with the loaded record.
			BeanUtils.copyProperties(infoContent,history,new String[]{"infoId"});
			history.setIsHistory("Y");
			history.setRootId(entity.getInfoId());
			saveGmInfoContent(history);
		}
		return entity;
	}
	public Integer findDataCountByInfoId(Long infoId){
		Map<String, Object> params  = new HashMap<String, Object>();
		params.put("infoId", infoId);
		Integer count=bSqlHelper.getIntValue("base.GmInfoContent.findDataCountByInfoId",params);
		// A null result from the statement is reported as 0, which keeps the arithmetic in
		// saveHistoryData free of a null.
		if(count!=null){
			return count;
		}else {
			return 0;
		}
	}

	public List<ComBoxTreeNode> findGmInfoTypeData(Long pid){
		Map<String,Object> params=new HashMap<>();
		params.put("pid",pid);
		// The flat rows for children of pid are turned into nested tree nodes by
		// CommTreeUtils.buildTreeNode.
		List data = bSqlHelper.getMapList("base.GmInfoContent.findGmInfoTypeData", params);
		List<ComBoxTreeNode> list = CommTreeUtils.buildTreeNode(data);
		return list;
	}

}
