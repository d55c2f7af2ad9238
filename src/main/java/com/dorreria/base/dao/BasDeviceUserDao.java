/*
 * Spring Data JPA repository for BasDeviceUser rows, looked up by client id or by account.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasDeviceUser;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasDeviceUserDao extends JpaRepository<BasDeviceUser,Long>{
	public List<BasDeviceUser> findByClientId(String clientId);
	/**
	 * Sorts by descending id, so index 0 holds the account's highest id.
	 */
	public List<BasDeviceUser> findByAccountIdOrderByIdDesc(Long accountId);
}
