package com.dorreria.base.dao;

import com.dorreria.base.entity.BasMessageReceive;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Spring Data JPA repository for BasMessageReceive rows, which record each account's deal and read
 * state for a message.
 */
public interface BasMessageReceiveDao extends JpaRepository<BasMessageReceive,Long>{

	public List<BasMessageReceive> findByMsgId(Long msgId);

	public List<BasMessageReceive> findByAccountId(Long accountId);

	public List<BasMessageReceive> findByAccountIdAndMsgId(Long accountId,Long msgId);

	public List<BasMessageReceive> findByAccountIdAndIsDeal(Long accountId, String isDeal);

	/**
	 * Searches across all accounts by deal and read flags together.
	 */
	public List<BasMessageReceive> findByIsDealAndIsRead(String isDeal, String isRead);

}
