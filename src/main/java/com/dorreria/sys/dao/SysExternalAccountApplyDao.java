/*
 * Spring Data repository for external account applications, with only the inherited CRUD methods.
 */
package com.dorreria.sys.dao;

import com.dorreria.sys.entity.SysExternalAccountApply;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SysExternalAccountApplyDao extends JpaRepository<SysExternalAccountApply, Long> {
}
