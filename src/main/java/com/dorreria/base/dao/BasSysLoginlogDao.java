/*
 * Spring Data JPA repository for BasSysLoginlog, whose finder returns an account's rows for one
 * session where logoutTime is still null.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasSysLoginlog;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasSysLoginlogDao extends JpaRepository<BasSysLoginlog, Long>{
	List<BasSysLoginlog> findBySessionIdAndAccountIdAndLogoutTimeIsNull(String sessionId,Long accountId);
}
