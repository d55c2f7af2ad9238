/*
 * JPA entity for GEN_PANLE_ITEM_TYPE, the catalogue of control types. Each row gives a type's
 * code, name, the template name used to draw it, and an optional button click function. Its id is
 * the value GEN_PANEL_ITEM.ITEM_TYPE refers to.
 */
package com.dorreria.gen.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import lombok.Getter;
import lombok.Setter;

/**
 * GenPanleItemType entity. 控件类型，ID 即 GEN_PANEL_ITEM.ITEM_TYPE
 */
@Getter
@Setter
@Entity
@Table(name = "GEN_PANLE_ITEM_TYPE")
public class GenPanleItemType implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id is a number, while GenPanelItem.itemType and the BuildType ITEM_ constants are strings.
	 * Matching them compares, for example, 10 with "10" and needs a conversion. Ids are reserved
	 * in blocks of 20.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "GEN_PANLE_ITEM_TYPE")
	@TableGenerator(name = "GEN_PANLE_ITEM_TYPE", allocationSize = 20)
	@Column(name = "ID", nullable = false)
	private Long id;
	@Column(name = "ITEM_CODE", length = 50)
	private String itemCode;
	@Column(name = "ITEM_NAME", length = 100)
	private String itemName;
	/** 控件模板名 */
	@Column(name = "FTL_NAME", length = 100)
	private String ftlName;
	@Column(name = "BUTTON_CLICK_FUN", length = 200)
	private String buttonClickFun;
	@Column(name = "IS_USE", length = 1)
	private String isUse;
}
