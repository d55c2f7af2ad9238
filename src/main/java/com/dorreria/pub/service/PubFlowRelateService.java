package com.dorreria.pub.service;

import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.pub.entity.PubFlowRelate;

import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Related processes of a business record.
 */
@Component
@Transactional
public class PubFlowRelateService {

	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * Saves the related-process rows posted with a business record, each marked with the record's id and form code.
	 */
	public void savePubFlowRelateList(List<PubFlowRelate> list, Long bizId, String formCode) {
		if (list == null) {
			return;
		}
		LoginUser user = SysUtils.getLoginUser();
		Long accountId = user == null ? null : user.getAccountid();
		for (PubFlowRelate entity : list) {
			if (entity == null) {
				continue;
			}
			if (entity.getFlowRelateId() == null) {
				entity.setCreateAccount(accountId);
				entity.setCreateTime(new Date());
			}
			entity.setBizId(bizId);
			entity.setFormCode(formCode);
			entity.setModifyAccount(accountId);
			entity.setModifyTime(new Date());
			if (entity.getIsUse() == null) {
				entity.setIsUse("Y");
			}
			entityManager.merge(entity);
		}
	}
}
