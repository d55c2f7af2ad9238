/*
 * Stores HTML signature records and looks them up by document id, alone or together with signature
 * id. Lookups pass "Y" for isUse, so rows soft-deleted with "N" are excluded. Paging runs native
 * SQL through NativeSqlHelper.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.HtmlSignatureDao;
import com.dorreria.base.entity.HtmlSignature;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class HtmlSignatureService {
	@Autowired
    private NativeSqlHelper sqlHelper;
	
	@Autowired
	private HtmlSignatureDao htmlsignatureDao;
	
	public HtmlSignature findHtmlSignature(Long id){
		HtmlSignature entity=this.htmlsignatureDao.findById(id).get();
		return entity;
	}

	public List<HtmlSignature> findByDocumentidAndSignatureid(String documentid,String signatureid){
		// The fixed "Y" limits results to rows not yet soft-deleted.
		return htmlsignatureDao.findByDocumentidAndSignatureidAndIsUse(documentid,signatureid,"Y");
	}

	public List<HtmlSignature> findByDocumentid(String documentid){
		return htmlsignatureDao.findByDocumentidAndIsUse(documentid,"Y");
	}

	public void saveHtmlSignature( HtmlSignature entity){
    	this.htmlsignatureDao.save(entity);
	}

	/**
	 * Takes an already loaded entity rather than an id, sets isUse to N and saves it.
	 */
	public void delHtmlSignature(HtmlSignature signature){
		signature.setIsUse("N");
		this.htmlsignatureDao.save(signature);
	}

	
	public PageObject PageAll(String search,int page,int rows) {
		PageObject pageobject=new PageObject<>();
		String sql="select * from HTML_SIGNATURE t  order by t.ID";
		if(!StringUtils.isEmpty(search)) {
			// The single positional parameter ?1 is reused for all five columns, so one bound
			// value serves every comparison. Unlike the BeetlSQL services, a % in the search text
			// is not escaped.
			sql="select * from HTML_SIGNATURE t where   upper(t.ID) like ?1  or upper(t.DOCUMENTID) like ?1  or upper(t.SIGNATUREID) like ?1  or upper(t.SIGNATURESIZE) like ?1  or upper(t.SIGNATURE) like ?1  order by t.ID";
			pageobject = sqlHelper.pagerNativeSQL(sql, new Object[]{"%"+search.toUpperCase()+"%"}, page, rows);
		}else {
			// Without search, the query has no parameters, so the overload without a parameter
			// array is used.
			pageobject = sqlHelper.pagerNativeSQL(sql, page, rows);
		}
		return pageobject;
	}
}
