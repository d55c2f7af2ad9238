/*
 * Carries the review-panel request sent from the front end: a progress title, project, form record
 * key, the account and work item involved, the files shown on the panel, and the applications
 * submitted. Both lists start empty, so the getters return an empty list rather than null unless a
 * setter was given null.
 */
package com.dorreria.doc.entity;

import com.dorreria.gen.entity.GenFormApplys;

import java.util.ArrayList;
import java.util.List;

//评审面板前端参数封装
public class FormFileBean {
    private String filestartName; //上传进展标题
    private Long projectId;  //项目
    /**
     * Held as a Long here, while DocFormFileDao's primaryKey finders take a String, so callers
     * must convert it before querying.
     */
    private Long primaryKey;  //表单主键
    /**
     * Starts as an empty list, so callers can add to it without a null check.
     */
    private List<DocFormFile> panelfilelist = new ArrayList<>(); //评审面板对应的文件 list
    private Long accountid;//相关人
    private Long workitemid; //面板页面对应的id
    /**
     * Also starts empty, so iterating it with no applications submitted is a no-op.
     */
    private List<GenFormApplys> applys = new ArrayList<>(); //提交的申请 list

    public List<GenFormApplys> getApplys() {
        return applys;
    }

    public void setApplys(List<GenFormApplys> applys) {
        this.applys = applys;
    }

    public Long getWorkitemid() {
        return workitemid;
    }

    public void setWorkitemid(Long workitemid) {
        this.workitemid = workitemid;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public Long getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(Long primaryKey) {
        this.primaryKey = primaryKey;
    }

    public List<DocFormFile> getPanelfilelist() {
        return panelfilelist;
    }

    public void setPanelfilelist(List<DocFormFile> panelfilelist) {
        this.panelfilelist = panelfilelist;
    }

    public Long getAccountid() {
        return accountid;
    }

    public void setAccountid(Long accountid) {
        this.accountid = accountid;
    }

    public String getFilestartName() {
        return filestartName;
    }

    public void setFilestartName(String filestartName) {
        this.filestartName = filestartName;
    }
}
