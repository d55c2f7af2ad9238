/*
 * Spring Data repository for button definitions; findById is redeclared with the inherited
 * signature, so it behaves as the default.
 */
package com.dorreria.business.edoc.dao;

import com.dorreria.business.edoc.entity.EdocButtons;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface EdocButtonsDao extends JpaRepository<EdocButtons, Long> {
    @Override
    Optional<EdocButtons> findById(Long id);
}
