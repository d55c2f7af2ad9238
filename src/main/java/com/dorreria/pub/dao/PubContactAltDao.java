/*
 * JPA repository for contact-alteration rows. Its derived query returns all rows for one process
 * instance id.
 */
package com.dorreria.pub.dao;

import com.dorreria.pub.entity.PubContactAlt;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PubContactAltDao extends JpaRepository<PubContactAlt, Long> {

	public List<PubContactAlt> findByProcessinstid(Long processinstid);
}
