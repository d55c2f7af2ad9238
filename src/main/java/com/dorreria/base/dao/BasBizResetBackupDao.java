/*
 * Spring Data JPA repository for BasBizResetBackup entities, using only inherited CRUD and paging.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasBizResetBackup;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasBizResetBackupDao extends JpaRepository<BasBizResetBackup,Long>{

}
