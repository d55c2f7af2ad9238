/*
 * JPA repository for areas. It adds a derived lookup that returns every area matching an exact
 * area code and isUse flag.
 */
package com.dorreria.pub.dao;

import com.dorreria.pub.entity.PubArea;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PubAreaDao extends JpaRepository<PubArea, Long> {

	public List<PubArea> findByAreaCodeAndIsUse(String areaCode, String isUse);
}
