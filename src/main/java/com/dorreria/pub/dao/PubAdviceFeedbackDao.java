/*
 * Spring Data JPA repository for advice-feedback rows keyed by Long, with no queries of its own.
 */
package com.dorreria.pub.dao;

import com.dorreria.pub.entity.PubAdviceFeedback;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PubAdviceFeedbackDao extends JpaRepository<PubAdviceFeedback, Long> {
}
