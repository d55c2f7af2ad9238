/*
 * JPA entity for GEN_PANEL_ITEM, one control placed on a form panel. It holds the html id and
 * name, label, type code, size and column span, numeric on/off switches, app options, data source
 * (dictionary code, combo URL, linked form code), a default-value template, a code rule, a
 * referred panel, per-activity edit and hide lists, and ordering. panelId and groupId tie it to
 * its panel and to a GEN_PANEL_GROUP row.
 */
package com.dorreria.gen.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.GenericGenerator;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * GenPanelItem entity. 面板控件；数值开关 1-是 0-否
 */
@Getter
@Setter
@Entity
@Table(name = "GEN_PANEL_ITEM")
public class GenPanelItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The uuid generator fills itemId on save with a 32-character hex string.
	 */
	@Id
	@GenericGenerator(name = "GEN_PANEL_ITEM", strategy = "uuid")
	@GeneratedValue(generator = "GEN_PANEL_ITEM")
	@Column(name = "ITEM_ID", nullable = false, length = 32)
	private String itemId;
	@Column(name = "PANEL_ID", length = 32)
	private String panelId;
	/** 所属分组（GEN_PANEL_GROUP.GROUP_ID），空时归入面板默认分组 */
	@Column(name = "GROUP_ID", length = 32)
	private String groupId;
	@Column(name = "ITEM_HTMLID", length = 100)
	private String itemHtmlid;
	@Column(name = "ITEM_HTMLNAME", length = 100)
	private String itemHtmlname;
	@Column(name = "ITEM_LABEL", length = 100)
	private String itemLabel;
	/** 控件类型（GEN_PANLE_ITEM_TYPE.ID） */
	@Column(name = "ITEM_TYPE", length = 10)
	private String itemType;
	@Column(name = "ITEM_UNIT", length = 20)
	private String itemUnit;
	/**
	 * itemLength and itemDecimal are Long and may be null, so unboxing them without a check throws
	 * NullPointerException.
	 */
	@Column(name = "ITEM_LENGTH")
	private Long itemLength;
	@Column(name = "ITEM_DECIMAL")
	private Long itemDecimal;
	/** 占列数 */
	@Column(name = "ITEM_COL")
	private Long itemCol;
	/**
	 * SINGLEROW through APP_SHOW are numeric 1/0 switches, unlike the Y/N strings in IS_TITLE and
	 * IS_USE.
	 */
	@Column(name = "SINGLEROW")
	private Long singlerow;
	@Column(name = "HIDDEN")
	private Long hidden;
	@Column(name = "NULLABLE")
	private Long nullable;
	@Column(name = "REQUIRED")
	private Long required;
	@Column(name = "EDITABLE")
	private Long editable;
	@Column(name = "ENABLE")
	private Long enable;
	/**
	 * disable and detailAsHref start at 0 on a new object, while every other Long field starts
	 * null.
	 */
	@Column(name = "DISABLE")
	private Long disable = 0L;
	@Column(name = "DETAIL_AS_HREF")
	private Long detailAsHref = 0L;
	/** 手机端显示 */
	@Column(name = "APP_SHOW")
	private Long appShow;
	@Column(name = "APPOPTIONS", length = 500)
	private String appoptions;
	@Column(name = "DATAOPTIONS", length = 500)
	private String dataoptions;
	@Column(name = "HTML_ATTR", length = 500)
	private String htmlAttr;
	@Column(name = "PROMPT", length = 200)
	private String prompt;
	@Column(name = "CLICK_FUNC", length = 500)
	private String clickFunc;
	@Column(name = "DIC_CODE", length = 50)
	private String dicCode;
	@Column(name = "COMBO_URL", length = 500)
	private String comboUrl;
	/** 默认值（FreeMarker 模板） */
	@Column(name = "DEFAULT_VALUE", length = 500)
	private String defaultValue;
	/** 选择框关联的表单编码及显示字段模板 */
	@Column(name = "FORM_CODE", length = 50)
	private String formCode;
	@Column(name = "DISPLAY_FIELD", length = 500)
	private String displayField;
	/** 编码规则（自动编号） */
	@Column(name = "GENCODE", length = 50)
	private String gencode;
	/** 依附于本控件的面板ID */
	@Column(name = "REFER_PANEL", length = 32)
	private String referPanel;
	/** 可编辑环节、隐藏环节（逗号分隔的环节ID） */
	@Column(name = "EDITABLE_ACT", length = 200)
	private String editableAct;
	/**
	 * Both activity lists are plain text of at most 200 characters, so how many ids fit depends on
	 * how long the ids are.
	 */
	@Column(name = "HIDDEN_ACT", length = 200)
	private String hiddenAct;
	/** 是否流程标题项 Y/N */
	@Column(name = "IS_TITLE", length = 1)
	private String isTitle;
	@Column(name = "DISPLAY_NO")
	private Long displayNo;
	@Column(name = "IS_USE", length = 1)
	private String isUse;
	/**
	 * Spring form binding and fastjson both use this pattern, so posted values and JSON text are
	 * seconds-precision strings with a space between date and time.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "MODIFY_TIME")
	private Date modifyTime;
}
