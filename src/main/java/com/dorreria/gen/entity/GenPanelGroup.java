/*
 * JPA entity for GEN_PANEL_GROUP: a titled group of controls inside one panel, ordered by
 * displayNo. Controls join a group through GenPanelItem.groupId.
 */
package com.dorreria.gen.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.GenericGenerator;

/**
 * GenPanelGroup entity. 面板控件分组
 */
@Getter
@Setter
@Entity
@Table(name = "GEN_PANEL_GROUP")
public class GenPanelGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The uuid generator gives each group a 32-character id on save, and GenPanelItem.groupId
	 * stores that id.
	 */
	@Id
	@GenericGenerator(name = "GEN_PANEL_GROUP", strategy = "uuid")
	@GeneratedValue(generator = "GEN_PANEL_GROUP")
	@Column(name = "GROUP_ID", nullable = false, length = 32)
	private String groupId;
	@Column(name = "PANEL_ID", length = 32)
	private String panelId;
	@Column(name = "GROUP_TITLE", length = 100)
	private String groupTitle;
	@Column(name = "DISPLAY_NO")
	private Long displayNo;
	@Column(name = "IS_USE", length = 1)
	private String isUse;
}
