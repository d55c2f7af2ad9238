/*
 * Spring Data JPA repository that gives the inherited CRUD and paging operations for DocCatalog
 * rows, keyed by a String id.
 */
package com.dorreria.doc.dao;

import com.dorreria.doc.entity.DocCatalog;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DocCatalogDao extends JpaRepository<DocCatalog, String> {

}
