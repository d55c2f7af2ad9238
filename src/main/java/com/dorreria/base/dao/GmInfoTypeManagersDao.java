/*
 * Spring Data JPA repository for GmInfoTypeManagers, which matches type, user type, user id and
 * isUse together.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.GmInfoTypeManagers;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GmInfoTypeManagersDao extends JpaRepository<GmInfoTypeManagers, Long>{
	List<GmInfoTypeManagers> findByTypeIdAndUserTypeAndUserIdAndIsUse(Long typeId,String userType,Long userId,String isUse); 
}
