/*
 * Plain Spring Data JPA repository for GenActFile, keyed by String ids.
 */
package com.dorreria.gen.dao;

import com.dorreria.gen.entity.GenActFile;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GenActFileDao extends JpaRepository<GenActFile, String> {


}
