/*
 * JPA repository for contact-account rows keyed by Long. It declares no extra queries.
 */
package com.dorreria.pub.dao;

import com.dorreria.pub.entity.PubContactAccount;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PubContactAccountDao extends JpaRepository<PubContactAccount, Long> {
}
