/*
 * Stores one attribute value of up to 32 characters for a contact organization, one row per
 * attribute, linked only by the numeric contactOrgId.
 */
package com.dorreria.base.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * BasContactOrgAttr entity.
 */

@Entity
@Table(name = "BAS_CONTACT_ORG_ATTR")
public class BasContactOrgAttr implements Serializable {

	// Fields

	private Long contactOrgAttrId;
	private Long contactOrgId;
	private String contactOrgAttr;

	// Constructors

	/** default constructor */
	public BasContactOrgAttr() {
	}


	// Property accessors
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_CONTACT_ORG_ATTR")
	@TableGenerator(name = "BAS_CONTACT_ORG_ATTR", allocationSize = 20)
	@Column(name = "CONTACT_ORG_ATTR_ID", nullable = false, precision = 10, scale = 0, length = 22)
	public Long getContactOrgAttrId() {
		// The key comes from the BAS_CONTACT_ORG_ATTR table generator in blocks of 20, so ids are
		// unique but not contiguous.
		return contactOrgAttrId;
	}

	public void setContactOrgAttrId(Long contactOrgAttrId) {
		this.contactOrgAttrId = contactOrgAttrId;
	}

	@Column(name = "CONTACT_ORG_ID", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getContactOrgId() {
		return contactOrgId;
	}

	public void setContactOrgId(Long contactOrgId) {
		this.contactOrgId = contactOrgId;
	}

	/**
	 * No uniqueness is declared across contactOrgId and contactOrgAttr, so the mapping allows the
	 * same attribute to be stored twice for one organization.
	 */
	@Column(name = "CONTACT_ORG_ATTR", nullable = true, length = 32)
	public String getContactOrgAttr() {
		return contactOrgAttr;
	}

	public void setContactOrgAttr(String contactOrgAttr) {
		this.contactOrgAttr = contactOrgAttr;
	}

}
