/*
 * Transactional service for partner blacklist entries. Saving stores an entry first and then binds
 * an optional attachment bean to the generated id. Deleting flips isUse to "N" and clears the
 * pending message items of the entry's process instance. Paging runs the named BeetlSQL query
 * pub.PubContactOrgBlock.select with a parameter map that holds search, sort, order, type and
 * workflow-status filters, each added only when its input passes a check.
 */
package com.dorreria.pub.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.service.BasMessageService;
import com.dorreria.doc.entity.FormFileBean;
import com.dorreria.doc.service.DocFormFileService;
import com.dorreria.gen.util.DBPropertyUtil;
import com.dorreria.pub.dao.PubContactOrgBlockDao;
import com.dorreria.pub.entity.PubContactOrgBlock;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 业务伙伴黑名单。一条在用（IS_USE='Y'）且已审核（WORKFLOW_STATUS=3）的黑名单使其业务伙伴
 * 不再出现在单位及账户的选择列表中（pub.PubContactOrg.selectWin、pub.PubContactOrgAccount.PageSelect）。
 */
@Component
@Transactional
public class PubContactOrgBlockService {

	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private PubContactOrgBlockDao pubcontactorgblockDao;
	@Autowired
	private DocFormFileService docFormFileService;
	@Autowired
	private BasMessageService msgService;

	public PubContactOrgBlock findPubContactOrgBlock(Long id) {
		// Optional.get throws NoSuchElementException when no entry has this id, instead of
		// returning null.
		return pubcontactorgblockDao.findById(id).get();
	}

	public void savePubContactOrgBlock(PubContactOrgBlock entity, FormFileBean formfile) {
		// The save must run before the attachment code because it assigns contactOrgBlockId, which
		// becomes the attachment's primary key.
		pubcontactorgblockDao.save(entity);
		if (formfile != null) {
			formfile.setPrimaryKey(entity.getContactOrgBlockId());
			formfile.setAccountid(entity.getModifyAccount());
			docFormFileService.SaveFormFileBean(formfile);
		}
	}

	public void delPubContactOrgBlock(Long id) {
		PubContactOrgBlock entity = pubcontactorgblockDao.findById(id).get();
		entity.setIsUse("N");
		entity.setModifyTime(new Date());
		pubcontactorgblockDao.save(entity);
		// Message cleanup runs after the soft delete inside the same class-level transaction, so
		// an unchecked exception here rolls the flag change back too.
		msgService.delMydealByProcessinstid(entity.getProcessinstid(), id.toString());
	}

	public PageObject PageAll(Long flowDone, String search, int page, int rows, String sort, String order, String type) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search)) {
			// The search text is uppercased and wrapped in % for a contains match, so abc becomes
			// %ABC%.
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		// A sort value is kept only if it consists of letters, digits, underscores and dots. It is
		// then turned into a column name, so contactOrgId becomes CONTACT_ORG_ID.
		if (!StringUtils.isEmpty(sort) && sort.matches("[A-Za-z0-9_.]+")) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		// Any order value other than asc or desc, in any case, is dropped, leaving the query's own
		// ordering.
		if ("asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order)) {
			params.put("order", order);
		}
		if (!StringUtils.isEmpty(type)) {
			params.put("type", type);
		}
		if (flowDone != null) {
			// flowsql is a ready SQL fragment built from flowDone over t.workflow_status and
			// prefixed with "and" so that it can follow other conditions.
			params.put("flowsql", " and " + SysUtils.genFlowDoneStatusSQL("t.workflow_status", flowDone) + " \n");
		}
		// page and rows go straight to PageRequest.of, which throws IllegalArgumentException for a
		// negative page or rows below 1.
		return bSqlHelper.serachPage("pub.PubContactOrgBlock.select", params, PageRequest.of(page, rows));
	}
}
