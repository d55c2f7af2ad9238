/*
 * Maps one row of GM_INFO_QUITCOMMIT, which ties an info item (infoId) to the account in
 * quitAccount, a quit date, a publish date and a process instance id. As with the other entities,
 * the @Id on the getter makes JPA use property access, so only getter annotations shape
 * persistence. infoId is a plain number, with no relationship to GmInfoContent.
 */
package com.dorreria.base.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.springframework.format.annotation.DateTimeFormat;

@Entity
@Table(name="GM_INFO_QUITCOMMIT")
public class GmInfoQuitcommit implements Serializable {
	private Long gmInfoQuitId;
	/**
	 * Both dates use a date-only pattern although their columns are TIMESTAMP. JSON drops the time
	 * of day, and form input arrives at midnight. GmInfoContent's publishDate, by contrast, is
	 * formatted with seconds.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")//前台转化到后台
	@JSONField(format = "yyyy-MM-dd") //后台转化到前台
	private Date publishDate;
	@DateTimeFormat(pattern = "yyyy-MM-dd")//前台转化到后台
	@JSONField(format = "yyyy-MM-dd") //后台转化到前台
	private Date quitDate;
	private Long processinstid;
	private Long quitAccount;
	private Long infoId;

    /**
     * Ids come from a table generator that reserves twenty values per allocation, so gaps between
     * ids are possible.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "GM_INFO_QUITCOMMIT")
    @TableGenerator(name = "GM_INFO_QUITCOMMIT", allocationSize = 20)
    @Column(name="GM_INFO_QUIT_ID",unique=false,nullable=false,insertable=true,updatable=true,precision=10,length=22)
	public Long getGmInfoQuitId() {
		return gmInfoQuitId;
	}
	public void setGmInfoQuitId(Long gmInfoQuitId) {
		this.gmInfoQuitId = gmInfoQuitId;
	}


    @Temporal(TemporalType.TIMESTAMP)
    @Column(name="PUBLISH_DATE",unique=false,nullable=true,insertable=true,updatable=true,length=7)
	public Date getPublishDate() {
		return publishDate;
	}
	public void setPublishDate(Date publishDate) {
		this.publishDate = publishDate;
	}

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name="QUIT_DATE",unique=false,nullable=true,insertable=true,updatable=true,length=7)
	public Date getQuitDate() {
		return quitDate;
	}
	public void setQuitDate(Date quitDate) {
		this.quitDate = quitDate;
	}

    @Column(name="PROCESSINSTID",unique=false,nullable=true,insertable=true,updatable=true,precision=10,length=22)
	public Long getProcessinstid() {
		return processinstid;
	}
	public void setProcessinstid(Long processinstid) {
		this.processinstid = processinstid;
	}
    @Column(name="QUIT_ACCOUNT",unique=false,nullable=true,insertable=true,updatable=true,precision=10,length=22)
	public Long getQuitAccount() {
		return quitAccount;
	}
	public void setQuitAccount(Long quitAccount) {
		this.quitAccount = quitAccount;
	}

    /**
     * Plain column with no foreign-key mapping. Nothing here stops a row from naming an infoId
     * that does not exist.
     */
    @Column(name="INFO_ID",unique=false,nullable=true,insertable=true,updatable=true,precision=10,length=22)
    public Long getInfoId() {
        return infoId;
    }

    public void setInfoId(Long infoId) {
        this.infoId = infoId;
    }
}
