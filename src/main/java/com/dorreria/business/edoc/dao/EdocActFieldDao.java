/*
 * Spring Data repository for act-field rows, with one name-derived lookup returning every row for
 * a given field id.
 */
package com.dorreria.business.edoc.dao;

import com.dorreria.business.edoc.entity.EdocActField;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface EdocActFieldDao extends JpaRepository<EdocActField, Long> {

    List<EdocActField> findByFieldId(Long fieldId);
}
