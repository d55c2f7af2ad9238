/*
 * Spring Data JPA repository that gives only the inherited CRUD and paging operations for
 * DocFileLog rows, keyed by Long.
 */
package com.dorreria.doc.dao;

import com.dorreria.doc.entity.DocFileLog;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DocFileLogDao  extends JpaRepository<DocFileLog, Long> {

}
