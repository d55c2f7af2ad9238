package com.dorreria.gen.entity;

import java.util.List;

/**     
* Description: 业务表对象
* 
*/
public class DBTable {

	private String tablename;//表名
	private String entityName;//实体类名称
	private String description;//描述
	private String date;//时间
	/**
	 * setColumns keeps the list it is given rather than a copy.
	 */
	public List<DBColumn> columns;//字段
	private String pk;//主键
	private String pkHump;//主键(大写)
	/**
	 * The layer suffixes have no setters; they can only change through bizpack.
	 */
	private String baspackEntity = ".entity";//包路径
	private String baspackController = ".controller";//控制层包路径
	private String baspackService = ".service";//服务层包路径
	private String baspackDao = ".dao";//数据层包路径
	private String bizpack = "";//业务包
	private String viewpath = "";//页面路径
	private String treeid;//treeid
	private String treepid;//treepid
	private String treetext;//treetext
	private String pagetype;
	private String templatePath;
	

	public String getTablename() {
		return tablename;
	}
	public void setTablename(String tablename) {
		this.tablename = tablename;
	}
	public String getEntityName() {
		return entityName;
	}
	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public List<DBColumn> getColumns() {
		return columns;
	}
	public void setColumns(List<DBColumn> columns) {
		this.columns = columns;
	}
	public String getPk() {
		return pk;
	}
	public void setPk(String pk) {
		this.pk = pk;
	}
	/**
	 * Each package getter joins bizpack with a fixed suffix. With bizpack "com.dorreria.oa" this gives
	 * "com.dorreria.oa.entity". Until setBizpack is called, bizpack is empty and the result is just
	 * ".entity".
	 */
	public String getBaspackEntity() {
		return bizpack + baspackEntity;
	}
	public String getBaspackController() {
		return bizpack + baspackController;
	}
	public String getBaspackService() {
		return bizpack + baspackService;
	}
	public String getBaspackDao() {
		return bizpack + baspackDao;
	}
	public String getBizpack() {
		return bizpack;
	}
	public void setBizpack(String bizpack) {
		// The stored value gets a "com.dorreria." prefix, so passing "oa" stores "com.dorreria.oa".
		// getBizpack returns the prefixed value, so passing that back in here would double the
		// prefix.
		this.bizpack = "com.dorreria."+bizpack;
	}
	public String getViewpath() {
		return viewpath;
	}
	public void setViewpath(String viewpath) {
		this.viewpath = viewpath;
	}
	public String getTreeid() {
		return treeid;
	}
	public void setTreeid(String treeid) {
		this.treeid = treeid;
	}
	public String getTreetext() {
		return treetext;
	}
	public void setTreetext(String treetext) {
		this.treetext = treetext;
	}
	public String getPagetype() {
		return pagetype;
	}
	public void setPagetype(String pagetype) {
		this.pagetype = pagetype;
	}
	public String getTreepid() {
		return treepid;
	}
	public void setTreepid(String treepid) {
		this.treepid = treepid;
	}
	public String getTemplatePath() {
		return templatePath;
	}
	public void setTemplatePath(String templatePath) {
		this.templatePath = templatePath;
	}
	public String getPkHump() {
		return pkHump;
	}
	public void setPkHump(String pkHump) {
		this.pkHump = pkHump;
	}
	
}
