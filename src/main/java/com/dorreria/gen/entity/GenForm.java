/*
 * Maps one row of GEN_FORM to a form definition. It holds codes, URLs, script text, display flags
 * and a link to a business table and flow. Some properties are marked @Transient and exist only on
 * the object. Those are never written to or read from the table, so they must be filled on each
 * new instance if a caller needs them. The id is created by Hibernate's uuid generator when the
 * row is first saved.
 */
package com.dorreria.gen.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

/**
 * GenForm entity.
 */
@Entity
@Table(name = "GEN_FORM")
public class GenForm implements Serializable {

	private String id;
	private String formCode;
	private String busiTable;
	private String formName;
	private String formType;
	private String formUrl;
	private String catalogId;
	private String loaddataUrl;
	private String flowCode;
	private String memo;
	private String isUse;

	private boolean isdetail;
	private boolean isappro = false;
	private Long themeId;
	private String submitUrl;

	private String isApp;
	private String queryString;
	private String loadformid;
	private String excludepanels;
	private String excludeitems;
	private String appUrl;
	private String appDetailUrl;
	
	private String formScript;
	private String loadScript;
	private String submitScript;
	private String closeScript;
    private Long flowCatId; 
    private String printAddr;  
    private String formStyle;	//表单样式
    private String icon;	//图标
    private String panelHiddenUrl;	//面板显示控制url
    private String itemHiddenUrl;	//元素显示控制url
    private String extraJsUrl;	//额外JS url
    
    /**
     * The three display flags start at 0 on a new object, so they are saved as 0 unless set.
     * Loading a row calls the setter, though, so a NULL column replaces the default with null.
     * Callers must handle null before unboxing.
     */
    private Long showLogo = 0l;	//是否显示公派logo
    private Long showTitle = 0l;	//是否显示表头
    private Long showCode = 0l;	//是否显示表单编码
    
    private String bizCode;	//关联业务编码
    private String intelligentDetectionUrl;//智能侦测URL
	private String isIntelligentDetection;

	// Property accessors
	@Id
	@GenericGenerator(name = "GEN_FORM", strategy = "uuid")
	@GeneratedValue(generator = "GEN_FORM")
	@Column(name = "ID", nullable = false, length = 32)
	public String getId() {
		// This is null until the first save. On that save the uuid generator fills it with a
		// 32-character hex string, which fits the declared length of 32.
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "FORM_CODE", nullable = true, length = 50)
	public String getFormCode() {
		return this.formCode;
	}

	public void setFormCode(String formCode) {
		this.formCode = formCode;
	}

	@Column(name = "BUSI_TABLE", nullable = true, length = 50)
	public String getBusiTable() {
		return this.busiTable;
	}

	public void setBusiTable(String busiTable) {
		this.busiTable = busiTable;
	}

	@Column(name = "FORM_NAME", nullable = true, length = 50)
	public String getFormName() {
		return this.formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	@Column(name = "FORM_TYPE", nullable = true, length = 10)
	public String getFormType() {
		return this.formType;
	}

	public void setFormType(String formType) {
		this.formType = formType;
	}

	@Column(name = "FORM_URL", nullable = true, length = 200)
	public String getFormUrl() {
		return this.formUrl;
	}

	public void setFormUrl(String formUrl) {
		this.formUrl = formUrl;
	}

	@Column(name = "CATALOG_ID", nullable = true, precision = 10, scale = 0, length = 22)
	public String getCatalogId() {
		return this.catalogId;
	}

	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}

	@Column(name = "LOADDATA_URL", nullable = true, length = 200)
	public String getLoaddataUrl() {
		return this.loaddataUrl;
	}

	public void setLoaddataUrl(String loaddataUrl) {
		this.loaddataUrl = loaddataUrl;
	}

	@Column(name = "MEMO", nullable = true, length = 500)
	public String getMemo() {
		return this.memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * The column is declared NOT NULL, unlike most others here, so isUse must be set before
	 * saving. Nothing in this class gives it a default.
	 */
	@Column(name = "IS_USE", nullable = false, length = 1)
	public String getIsUse() {
		return this.isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

	@Transient
	public String getQueryString() {
		return queryString;
	}

	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	@Transient
	public String getLoadformid() {
		return loadformid;
	}

	public void setLoadformid(String loadformid) {
		this.loadformid = loadformid;
	}

	@Column(name = "FLOW_CODE", nullable = true, length = 100)
	public String getFlowCode() {
		return this.flowCode;
	}

	public void setFlowCode(String flowCode) {
		this.flowCode = flowCode;
	}

	@Column(name = "THEME_ID", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getThemeId() {
		return this.themeId;
	}

	public void setThemeId(Long themeId) {
		this.themeId = themeId;
	}

	@Transient
	public boolean getIsdetail() {
		return isdetail;
	}

	public void setIsdetail(boolean isdetail) {
		this.isdetail = isdetail;
	}

	@Transient
	public boolean getIsappro() {
		return isappro;
	}

	public void setIsappro(boolean isappro) {
		this.isappro = isappro;
	}

	@Column(name = "SUMBIT_URL", nullable = true, length = 200)
	public String getSubmitUrl() {
		return submitUrl;
	}

	public void setSubmitUrl(String submitUrl) {
		this.submitUrl = submitUrl;
	}

	@Transient
	public String getExcludeitems() {
		return excludeitems;
	}

	public void setExcludeitems(String excludeitems) {
		this.excludeitems = excludeitems;
	}

	@Transient
	public String getExcludepanels() {
		return excludepanels;
	}

	public void setExcludepanels(String excludepanels) {
		this.excludepanels = excludepanels;
	}

	@Column(name = "APP_URL", nullable = true, length = 200)
	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}
	
	@Column(name = "APP_DETAIL_URL", nullable = true, length = 200)
	public String getAppDetailUrl() {
		return appDetailUrl;
	}

	public void setAppDetailUrl(String appDetailUrl) {
		this.appDetailUrl = appDetailUrl;
	}

	@Column(name = "IS_APP", nullable = true, length = 1)
	public String getIsApp() {
		return isApp;
	}

	public void setIsApp(String isApp) {
		this.isApp = isApp;
	}
	

	@Column(name = "FORM_SCRIPT", nullable = true)
	public String getFormScript() {
		return formScript;
	}

	public void setFormScript(String formScript) {
		this.formScript = formScript;
	}

	@Column(name = "LOAD_SCRIPT", nullable = true)
	public String getLoadScript() {
		return loadScript;
	}

	public void setLoadScript(String loadScript) {
		this.loadScript = loadScript;
	}

	@Column(name = "SUBMIT_SCRIPT", nullable = true)
	public String getSubmitScript() {
		return submitScript;
	}

	public void setSubmitScript(String submitScript) {
		this.submitScript = submitScript;
	}

	@Column(name = "FLOW_CAT_ID", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getFlowCatId() {
		return flowCatId;
	}

	public void setFlowCatId(Long flowCatId) {
		this.flowCatId = flowCatId;
	}	
	
	@Column(name = "PRINT_ADDR",length =100)
	public String getPrintAddr() {
		return printAddr;
	}

	public void setPrintAddr(String printAddr) {
		this.printAddr = printAddr;
	}

	@Column(name = "FORM_STYLE",length =32)
	public String getFormStyle() {
		return formStyle;
	}

	public void setFormStyle(String formStyle) {
		this.formStyle = formStyle;
	}

	@Column(name = "ICON",length =64)
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	@Column(name = "PANEL_HIDDEN_URL",length =256)
	public String getPanelHiddenUrl() {
		return panelHiddenUrl;
	}

	public void setPanelHiddenUrl(String panelHiddenUrl) {
		this.panelHiddenUrl = panelHiddenUrl;
	}

	@Column(name = "ITEM_HIDDEN_URL",length =256)
	public String getItemHiddenUrl() {
		return itemHiddenUrl;
	}

	public void setItemHiddenUrl(String itemHiddenUrl) {
		this.itemHiddenUrl = itemHiddenUrl;
	}

	@Column(name = "EXTRA_JS_URL",length =256)
	public String getExtraJsUrl() {
		return extraJsUrl;
	}

	public void setExtraJsUrl(String extraJsUrl) {
		this.extraJsUrl = extraJsUrl;
	}
	
	/**
	 * With property access, a NULL stored here reaches setShowLogo as null and overrides the 0 set
	 * at construction.
	 */
	@Column(name = "SHOW_LOGO", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getShowLogo() {
		return showLogo;
	}

	public void setShowLogo(Long showLogo) {
		this.showLogo = showLogo;
	}

	@Column(name = "SHOW_TITLE", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getShowTitle() {
		return showTitle;
	}

	public void setShowTitle(Long showTitle) {
		this.showTitle = showTitle;
	}

	@Column(name = "SHOW_CODE", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getShowCode() {
		return showCode;
	}

	public void setShowCode(Long showCode) {
		this.showCode = showCode;
	}

	@Column(name = "BIZ_CODE", nullable = true, length = 32)
	public String getBizCode() {
		return bizCode;
	}
	
	public void setBizCode(String bizCode) {
		this.bizCode = bizCode;
	}

	@Transient
	public String getCloseScript() {
		return closeScript;
	}

	public void setCloseScript(String closeScript) {
		this.closeScript = closeScript;
	}

	/**
	 * This is stored as a one-character string, the same shape as isUse and isApp, rather than as
	 * a boolean.
	 */
	@Column(name = "IS_INTELLIGENT_DETECTION", nullable = true, length = 1)
	public String getIsIntelligentDetection() {
		return isIntelligentDetection;
	}
	
	public void setIsIntelligentDetection(String isIntelligentDetection) {
		this.isIntelligentDetection = isIntelligentDetection;
	}

	@Column(name = "INTELLIGENT_DETECTION_URL", nullable = true, length = 255)
	public String getIntelligentDetectionUrl() {
		return intelligentDetectionUrl;
	}

	public void setIntelligentDetectionUrl(String intelligentDetectionUrl) {
		this.intelligentDetectionUrl = intelligentDetectionUrl;
	}
	
}
