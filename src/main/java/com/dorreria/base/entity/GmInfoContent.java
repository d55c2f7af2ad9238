/*
 * Maps one row of GM_INFO_CONTENT, a news or notice item, to a JPA entity. The @Id sits on
 * getInfoId, so JPA uses property access for the whole class: it reads mapping annotations only
 * from getters and stores each getter/setter pair marked @Column. The five @Transient getters
 * (related flows, panel files, isYulan and the two writer-text values) live only in memory. After
 * a load they keep their field initial value, an empty list or null, until a caller fills them. A
 * revision copy points back to its source item through rootId and carries a versionNo.
 */
package com.dorreria.base.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.dorreria.doc.entity.DocFormFile;
import com.dorreria.pub.entity.PubFlowRelate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.springframework.format.annotation.DateTimeFormat;

@Entity
@Table(name = "GM_INFO_CONTENT")
public class GmInfoContent implements Serializable {

    private Long infoId;
    private String typeId;
    private String contentTitle;
    private String publishScope;
    private Long publishDeptId;  //发布部门
    private Long publishAccontId;  //发布人
    /**
     * These field annotations only affect Spring form binding and fastjson output; JPA ignores
     * them under property access. This pattern keeps hours, minutes and seconds, unlike createTime
     * and modifyTime.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")//前台转化到后台
    @JSONField(format = "yyyy-MM-dd HH:mm:ss") //后台转化到前台
    private Date publishDate;
    private String isReleasePeople;
    private String isStick;
    private String summary;//摘要
    private String isPicNews;//是否图片新闻
    private String isNotice;//是否公告栏
    private String picUrl;
    private String contentFormat;
    private String content;
    private Long processinstid;
    private Long workflowStatus;
    private Long createAccount;
    /**
     * The pattern here is date-only, but the column is a TIMESTAMP. JSON output therefore drops
     * the stored time of day, and a value bound from a form arrives at midnight in the server's
     * default time zone.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")//前台转化到后台
    @JSONField(format = "yyyy-MM-dd") //后台转化到前台
    private Date createTime;
    private Long modifyAccount;
    /**
     * Same date-only pattern as createTime, so any time part written to MODIFY_TIME is lost in
     * JSON output.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")//前台转化到后台
    @JSONField(format = "yyyy-MM-dd") //后台转化到前台
    private Date modifyTime;
    private String isUse;
    private String annex;
    private String annexName;
    private String externalOa;
    private String writerBy;//作者
    private String newsType;//新闻类型
    private String keyWord;//关键字
    private String versionNo;//版本号 普通新闻为1 新闻修订了一次为就为2
    private String writerBy_TEXT_;
    //原新闻的外键，如果等于空则为 普通新闻或者 特殊新闻原始新闻（已经添加修订已过，或者正在修订的新闻），
    //如果有值则表示此新闻为 特殊新闻-副本
    private Long rootId;
    private String isHistory;
    private String changeRed;//是否是在整改中的字段
    private Long redDays;
    private String isYulan;
    /**
     * Starts as an empty mutable list, so a constructed or loaded entity returns an empty list
     * rather than null unless a caller passes null to the setter.
     */
    private List<DocFormFile> panelfilelist = new ArrayList<DocFormFile>();
    private String writerByText;
    private String canPraise;//是否可以点赞
    private String canComment;//是否可以评论

    /**
     * The mapping sits on the getter although the field is declared further down; under property
     * access only getter annotations count, and field order has no effect.
     */
    @Column(name="SUBMIT_UNIT",nullable=true,precision=10,scale=0,length=22)
    public Long getSubmitUnit() {
        return submitUnit;
    }

    public void setSubmitUnit(Long submitUnit) {
        this.submitUnit = submitUnit;
    }

    private Long submitUnit;//提交部门

    /**
     * Related flow records are held only in memory. No PubFlowRelate rows are loaded, saved or
     * cascaded through this entity, so a caller must fill and use this list itself.
     */
    @Transient
    public List<PubFlowRelate> getPfrList() {
        return pfrList;
    }

    public void setPfrList(List<PubFlowRelate> pfrList) {
        this.pfrList = pfrList;
    }

    /**
     * Package-private, unlike the other fields, and initialised empty so that a freshly loaded
     * entity never exposes null here.
     */
    List<PubFlowRelate> pfrList=new ArrayList<>();//相关流程


    @Transient
    public List<DocFormFile> getPanelfilelist() {
        return panelfilelist;
    }

    public void setPanelfilelist(List<DocFormFile> panelfilelist) {
        this.panelfilelist = panelfilelist;
    }

    @Column(name = "BUSSINESSID",nullable = true,precision = 10,scale = 0,length = 22)
    public Long getBussinessid() {
        return bussinessid;
    }

    public void setBussinessid(Long bussinessid) {
        this.bussinessid = bussinessid;
    }

    private Long bussinessid;


    /**
     * The provider hands out ids from a JPA table generator, reserving twenty values per
     * allocation. Ids increase, but numbers can be skipped when a reserved block is left unused,
     * for example after the application restarts. The value stays null until the first persist.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "GM_INFO_CONTENT")
    @TableGenerator(name = "GM_INFO_CONTENT", allocationSize = 20)
    @Column(name = "INFO_ID", unique = false, nullable = false, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)

    public Long getInfoId() {
        return infoId;
    }

    public void setInfoId(Long infoId) {
        this.infoId = infoId;
    }

    /**
     * The property is a String, so length 22 is the limit that applies; JPA defines precision only
     * for decimal columns.
     */
    @Column(name="TYPE_ID",unique=false,nullable=true,insertable=true,updatable=true,precision=10,length=22)
    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    @Column(name="CONTENT_TITLE",unique=false,nullable=true,insertable=true,updatable=true,length=256)
	public String getContentTitle() {
		return contentTitle;
	}
	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

    @Column(name="PUBLISH_SCOPE",unique=false,nullable=true,insertable=true,updatable=true,length=256)
	public String getPublishScope() {
		return publishScope;
	}
	public void setPublishScope(String publishScope) {
		this.publishScope = publishScope;
	}

    @Column(name="PUBLISH_DEPT_ID",unique=false,nullable=true,insertable=true,updatable=true,precision=10,length=22)
	public Long getPublishDeptId() {
		return publishDeptId;
	}
	public void setPublishDeptId(Long publishDeptId) {
		this.publishDeptId = publishDeptId;
	}

    @Column(name="PUBLISH_ACCONT_ID",unique=false,nullable=true,insertable=true,updatable=true,precision=10,length=22)
	public Long getPublishAccontId() {
		return publishAccontId;
	}
	public void setPublishAccontId(Long publishAccontId) {
		this.publishAccontId = publishAccontId;
	}

    /**
     * The column keeps date and time, matching the seconds pattern on the field. Length has no
     * meaning here, because JPA applies length only to string columns.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name="PUBLISH_DATE",unique=false,nullable=true,insertable=true,updatable=true,length=7)
	public Date getPublishDate() {
		return publishDate;
	}
	public void setPublishDate(Date publishDate) {
		this.publishDate = publishDate;
	}

    @Column(name="IS_RELEASE_PEOPLE",unique=false,nullable=true,insertable=true,updatable=true,length=32)
	public String getIsReleasePeople() {
		return isReleasePeople;
	}
	public void setIsReleasePeople(String isReleasePeople) {
		this.isReleasePeople = isReleasePeople;
	}

    @Column(name="IS_STICK",unique=false,nullable=true,insertable=true,updatable=true,length=32)
	public String getIsStick() {
		return isStick;
	}
	public void setIsStick(String isStick) {
		this.isStick = isStick;
	}

	@Column(name="SUMMARY",unique=false,nullable=true,insertable=true,updatable=true,length=1024)
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}

	@Column(name="IS_PIC_NEWS",unique=false,nullable=true,insertable=true,updatable=true,length=32)
	public String getIsPicNews() {
		return isPicNews;
	}
	public void setIsPicNews(String isPicNews) {
		this.isPicNews = isPicNews;
	}

	@Column(name="PIC_URL",unique=false,nullable=true,insertable=true,updatable=true,length=128)
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	@Column(name="CONTENT_FORMAT",unique=false,nullable=true,insertable=true,updatable=true,length=32)
	public String getContentFormat() {
		return contentFormat;
	}
	public void setContentFormat(String contentFormat) {
		this.contentFormat = contentFormat;
	}

    /**
     * The declared length of 4000 only shapes generated DDL. The real database column decides
     * whether a longer body is accepted when the entity is flushed.
     */
    @Column(name="CONTENT",unique=false,nullable=true,insertable=true,updatable=true,length=4000)
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

    /**
     * Both workflow values are plain numeric columns with no relationship mapping, so loading this
     * entity never fetches a process object.
     */
    @Column(name="PROCESSINSTID",unique=false,nullable=true,insertable=true,updatable=true,precision=10,length=22)
	public Long getProcessinstid() {
		return processinstid;
	}
	public void setProcessinstid(Long processinstid) {
		this.processinstid = processinstid;
	}

    @Column(name="WORKFLOW_STATUS",unique=false,nullable=true,insertable=true,updatable=true,precision=10,length=22)
	public Long getWorkflowStatus() {
		return workflowStatus;
	}
	public void setWorkflowStatus(Long workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

    @Column(name="CREATE_ACCOUNT",unique=false,nullable=true,insertable=true,updatable=true,precision=10,length=22)
	public Long getCreateAccount() {
		return createAccount;
	}
	public void setCreateAccount(Long createAccount) {
		this.createAccount = createAccount;
	}

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name="CREATE_TIME",unique=false,nullable=true,insertable=true,updatable=true,length=7)
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

    @Column(name="MODIFY_ACCOUNT",unique=false,nullable=true,insertable=true,updatable=true,precision=10,length=22)
	public Long getModifyAccount() {
		return modifyAccount;
	}
	public void setModifyAccount(Long modifyAccount) {
		this.modifyAccount = modifyAccount;
	}

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name="MODIFY_TIME",unique=false,nullable=true,insertable=true,updatable=true,length=7)
	public Date getModifyTime() {
		return modifyTime;
	}
	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

    /**
     * Single-character flag, like CAN_PRAISE and CAN_COMMENT. The class does not check the value,
     * so only the column limits what can be stored.
     */
    @Column(name="IS_USE",unique=false,nullable=true,insertable=true,updatable=true,length=1)
	public String getIsUse() {
		return isUse;
	}
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

    @Column(name="ANNEX",unique=false,nullable=true,insertable=true,updatable=true,length=128)
    public String getAnnex() {
        return annex;
    }

    public void setAnnex(String annex) {
        this.annex = annex;
    }

    @Column(name="ANNEX_name",unique=false,nullable=true,insertable=true,updatable=true,length=128)
    public String getAnnexName() {
        return annexName;
    }

    public void setAnnexName(String annexName) {
        this.annexName = annexName;
    }

    @Column(name="EXTERNAL_OA",unique=false,nullable=true,insertable=true,updatable=true,length=32)
	public String getExternalOa() {
		return externalOa;
	}

    public void setExternalOa(String externalOa) {
        this.externalOa = externalOa;
    }

    @Column(name = "IS_NOTICE", unique = false, nullable = true, insertable = true, updatable = true, length = 32)
    public String getIsNotice() {
        return isNotice;
    }

    public void setIsNotice(String isNotice) {
        this.isNotice = isNotice;
    }

    @Column(name = "WRITER_BY", unique = false, nullable = true, insertable = true, updatable = true, length = 32)
    public String getWriterBy() {
        return writerBy;
    }
    public void setWriterBy(String writerBy) {
        this.writerBy = writerBy;
    }

    @Column(name = "NEWS_TYPE", unique = false, nullable = true, insertable = true, updatable = true, length = 64)
    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    @Column(name = "KEY_WORD", unique = false, nullable = true, insertable = true, updatable = true, length = 64)
    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * The version is kept as text, so any ordering done on it is textual: "10" sorts before "2".
     * Its setter is declared further down; JPA still pairs the two by property name.
     */
    @Column(name = "VERSION_NO", unique = false, nullable = true, insertable = true, updatable = true, length = 64)
    public String getVersionNo() {
        return versionNo;
    }

    /**
     * This is a plain number column, not a JPA relationship. Deleting or changing the referenced
     * item therefore never reaches its copies through this mapping.
     */
    @Column(name = "ROOT_ID",unique=false,nullable=true,insertable=true,updatable=true,precision=10,length=22)
	public Long getRootId() {
		return rootId;
	}
	@Column(name = "IS_HISTORY", unique = false, nullable = true, insertable = true, updatable = true, length = 64)
	public String getIsHistory() {
		return isHistory;
	}

	public void setIsHistory(String isHistory) {
		this.isHistory = isHistory;
	}
    @Column(name = "CHANGE_RED", unique = false, nullable = true, insertable = true, updatable = true, length = 32)
    public String getChangeRed() {
        return changeRed;
    }

    public void setChangeRed(String changeRed) {
        this.changeRed = changeRed;
    }
    @Column(name="RED_DAYS",unique=false,nullable=true,insertable=true,updatable=true,precision=10,length=22)
    public Long getRedDays() {
        return redDays;
    }

    public void setRedDays(Long redDays) {
        this.redDays = redDays;
    }

    public void setRootId(Long rootId) {
		this.rootId = rootId;
	}
    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    /**
     * Transient and independent of writerByText: setting one leaves the other unchanged, and both
     * are null after a load.
     */
    @Transient
    public String getWriterBy_TEXT_() {
        return writerBy_TEXT_;
    }

    public void setWriterBy_TEXT_(String writerBy_TEXT_) {
        this.writerBy_TEXT_ = writerBy_TEXT_;
    }

    /**
     * Not persisted, so this is null on every loaded entity until a caller sets it.
     */
    @Transient
    public String getIsYulan() {
        return isYulan;
    }

    public void setIsYulan(String isYulan) {
        this.isYulan = isYulan;
    }
    @Transient
    public String getWriterByText() {
        return writerByText;
    }

    public void setWriterByText(String writerByText) {
        this.writerByText = writerByText;
    }


    /**
     * One-character column with no validation in the class. A longer string is held in memory
     * without complaint and limited only by the database column.
     */
    @Column(name="CAN_PRAISE",unique=false,nullable=true,insertable=true,updatable=true,length=1)
    public String getCanPraise() {
        return canPraise;
    }

    public void setCanPraise(String canPraise) {
        this.canPraise = canPraise;
    }
    @Column(name="CAN_COMMENT",unique=false,nullable=true,insertable=true,updatable=true,length=1)
    public String getCanComment() {
        return canComment;
    }

    public void setCanComment(String canComment) {
        this.canComment = canComment;
    }
}
