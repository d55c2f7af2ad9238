/*
 * Spring Data JPA repository for GmInfoComment that uses only the inherited CRUD methods.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.GmInfoComment;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GmInfoCommentDao extends JpaRepository<GmInfoComment, Long>{

}
