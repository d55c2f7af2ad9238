/*
 * Spring Data JPA repository that gives the inherited CRUD and paging operations for DocFileType
 * rows, keyed by a String id.
 */
package com.dorreria.doc.dao;

import com.dorreria.doc.entity.DocFileType;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DocFileTypeDao extends JpaRepository<DocFileType, String> {


}
