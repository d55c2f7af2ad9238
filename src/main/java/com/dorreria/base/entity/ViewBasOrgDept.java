package com.dorreria.base.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.Immutable;
import org.hibernate.annotations.Subselect;

/**
 * One node of the organisation and department tree, read from the view VIEW_BAS_ORG_DEPT
 * (db/schema-org-tree.sql). Read only; mapped through a subselect so that Hibernate creates no table
 * under the view's name.
 */
@Getter
@Setter
@Entity
@Immutable
@Subselect("select * from VIEW_BAS_ORG_DEPT")
public class ViewBasOrgDept implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "ID")
	private Long id;
	@Column(name = "PID")
	private Long pid;
	@Column(name = "TEXT")
	private String text;
}
