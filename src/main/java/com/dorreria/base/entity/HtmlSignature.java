/*
 * JPA entity for one row of HTML_SIGNATURE: the binary content of a signature, kept as a large
 * object, together with the ids of its document and signature, its size and an in-use flag.
 */
package com.dorreria.base.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import lombok.Getter;
import lombok.Setter;

/**
 * HtmlSignature entity. 网页签章
 */
@Getter
@Setter
@Entity
@Table(name = "HTML_SIGNATURE")
public class HtmlSignature implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from the table generator named TABLE; allocationSize 20 lets the provider reserve
	 * 20 ids per visit to the generator table.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "ID", nullable = false)
	private Long id;
	@Column(name = "DOCUMENTID")
	private String documentid;
	@Column(name = "SIGNATUREID")
	private String signatureid;
	@Column(name = "SIGNATURESIZE")
	private Long signaturesize;
	@Lob
	@Column(name = "SIGNATURE")
	private byte[] signature;
	@Column(name = "IS_USE")
	private String isUse;
}
