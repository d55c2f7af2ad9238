/*
 * Spring Data JPA repository for GenFormPrint with a name-derived lookup by print form code and
 * isUse.
 */
package com.dorreria.gen.dao;

import com.dorreria.gen.entity.GenFormPrint;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GenFormPrintDao extends JpaRepository<GenFormPrint, Long> {

    List<GenFormPrint> findByPrintFormCodeAndIsUse(String printFormCode,String isUse);
}
