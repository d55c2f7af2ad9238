/*
 * Spring Data repository for act-button links, whose query methods are derived from their names
 * and return the links matching an act and enable flag (and optionally a button type), sorted
 * ascending by display number.
 */
package com.dorreria.business.edoc.dao;

import com.dorreria.business.edoc.entity.EdocActButton;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface EdocActButtonDao extends JpaRepository<EdocActButton, Long> {
    List<EdocActButton> findByActIdAndIsEnableOrderByDisplayNo(Long actId,String isEnable);

    List<EdocActButton> findByActIdAndIsEnableAndButtonTypeOrderByDisplayNo(Long actId,String isEnable,String buttonType);

}
