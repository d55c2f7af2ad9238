/*
 * Spring Data JPA repository for BasSendSms that uses only the inherited CRUD methods.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasSendSms;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasSendSmsDao extends JpaRepository<BasSendSms, Long>{

}
