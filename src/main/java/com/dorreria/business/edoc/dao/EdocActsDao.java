/*
 * Spring Data repository for act records, using only the inherited CRUD methods.
 */
package com.dorreria.business.edoc.dao;

import com.dorreria.business.edoc.entity.EdocActs;

import org.springframework.data.jpa.repository.JpaRepository;

public interface EdocActsDao extends JpaRepository<EdocActs, Long> {
}
