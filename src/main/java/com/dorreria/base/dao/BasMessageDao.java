/*
 * Spring Data JPA repository for BasMessage rows. A to-do query joins messages to their
 * BasMessageReceive rows, and the other finders look messages up by workflow item, process
 * instance, business type or form code.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasMessage;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface BasMessageDao extends JpaRepository<BasMessage,Long>{
	
	/**
	 * Returns the account's to-do list: active messages that have a receive row for the account
	 * with isDeal 'N', newest sendtime first. Because it uses IN, a message with two such receive
	 * rows still appears only once.
	 */
	@Query("select t from BasMessage t where t.isUse='Y' and t.msgId in "+
            "(select a.msgId from BasMessageReceive a where a.accountId=?1 and a.isDeal='N')"+
            "order by t.sendtime desc")
	public List<BasMessage> findAccountToDoList(Long accountId);

	/**
	 * Single result by work item and process instance; it throws if several rows match.
	 */
	public BasMessage findByWorkitemidAndProcessinstidAndIsUse(Long workItemId, Long processInstId,String isUse);

	public List<BasMessage> findByMsgTypeAndProcessinstidAndIsUse(Long msgType, Long processInstId,String isUse);

	public List<BasMessage> findByProcessinstidAndBusiMainIdAndIsUse(Long processInstId, String busiMainId,String isUse);

    /**
     * Ignores isUse, and it throws if the type and main id pair occurs twice.
     */
    public BasMessage findByBusiTypeAndBusiMainId(Long busiType, String BusiMainId);

	public List<BasMessage> findByBusiMainIdAndFormCodeAndIsUse(String busiMainId, String businessNameCode, String isUse);

	public List<BasMessage> findByProcessinstid(Long processInstId);

	/**
	 * Returns the process instance's rows with this isUse value, in ascending msgId order.
	 */
	public List<BasMessage> findByProcessinstidAndIsUseOrderByMsgId(Long processInstId, String isUse);

}
