/*
 * JPA entity mapped to BAS_ACCOUNT, with getters and setters generated by Lombok. ACCOUNT_ID is
 * the key. ORG_ID through IS_USE are the application's own columns, and the F-prefixed columns
 * from FCOMPANYID on are all Strings declared with length 64. The entity has no relations and no
 * lifecycle callbacks, so any linking or audit filling happens in the code that saves it.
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

import lombok.Getter;
import lombok.Setter;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * BasAccount entity (table BAS_ACCOUNT): ledger accounts (subjects) taken over from the finance system.
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_ACCOUNT")
public class BasAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The table generator reserves 20 ids per trip to its generator table. Ids stay unique, but
	 * unused ids of a reserved block are not handed out again, so the sequence can jump by up to
	 * 20.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_ACCOUNT")
	@TableGenerator(name = "BAS_ACCOUNT", allocationSize = 20)
	@Column(name = "ACCOUNT_ID")
	private Long accountId;
	@Column(name = "ORG_ID")
	private Long orgId;
	@Column(name = "SUBJCODE")
	private String subjcode;
	@Column(name = "SUBJNAME")
	private String subjname;
	@Column(name = "DISPNAME")
	private String dispname;
	@Column(name = "PK_SUBJTYPE")
	private String pkSubjtype;
	@Column(name = "PK_GLORGBOOK")
	private String pkGlorgbook;
	@Column(name = "REMARK")
	private String remark;
	/**
	 * Nothing in this entity fills MODIFY_ACCOUNT or MODIFY_TIME; the saving code must set them.
	 */
	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;
	/**
	 * Stored as TIMESTAMP. One text pattern serves both Spring form binding and fastjson output,
	 * so the value travels as "yyyy-MM-dd HH:mm:ss" and milliseconds are dropped from JSON.
	 */
	@Column(name = "MODIFY_TIME")
	@Temporal(TemporalType.TIMESTAMP)
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date modifyTime;
	/**
	 * Free String flag with no default here; a new instance saves null unless the caller sets it.
	 */
	@Column(name = "IS_USE")
	private String isUse;
	/**
	 * length = 64 only shapes the column in generated DDL; JPA does not check the length of a
	 * value before saving.
	 */
	@Column(name = "FCOMPANYID", length = 64)
	private String fcompanyid;
	@Column(name = "FCURRENCYID", length = 64)
	private String fcurrencyid;
	@Column(name = "FDC", length = 64)
	private String fdc;
	@Column(name = "FISCHANGECURRENCY", length = 64)
	private String fischangecurrency;
	@Column(name = "FISCASHEQUIVALENT", length = 64)
	private String fiscashequivalent;
	@Column(name = "FISCOUNTACCRUAL", length = 64)
	private String fiscountaccrual;
	@Column(name = "FACCRUALPER", length = 64)
	private String faccrualper;
	@Column(name = "FISQTY", length = 64)
	private String fisqty;
	@Column(name = "FMEASUREUNITGROUPID", length = 64)
	private String fmeasureunitgroupid;
	@Column(name = "FMEASUREUNITID", length = 64)
	private String fmeasureunitid;
	@Column(name = "FAC", length = 64)
	private String fac;
	@Column(name = "FPLTYPE", length = 64)
	private String fpltype;
	@Column(name = "FCONTROL", length = 64)
	private String fcontrol;
	@Column(name = "FCAA", length = 64)
	private String fcaa;
	@Column(name = "FACCTCURRENCY", length = 64)
	private String facctcurrency;
	@Column(name = "FISBANK", length = 64)
	private String fisbank;
	@Column(name = "FISCASH", length = 64)
	private String fiscash;
	@Column(name = "FHASUSERPROPERTY", length = 64)
	private String fhasuserproperty;
	@Column(name = "FACCOUNTID", length = 64)
	private String faccountid;
	@Column(name = "FGLEVEL", length = 64)
	private String fglevel;
	@Column(name = "FISALLOWCA", length = 64)
	private String fisallowca;
	@Column(name = "FCONTROLUNITID", length = 64)
	private String fcontrolunitid;
	@Column(name = "FUPPERID", length = 64)
	private String fupperid;
	@Column(name = "FPARENTAAID", length = 64)
	private String fparentaaid;
	@Column(name = "FISUPPERALLOWCA", length = 64)
	private String fisupperallowca;
	@Column(name = "FISSELFFREEZE", length = 64)
	private String fisselffreeze;
	@Column(name = "FISPARENTFREEZE", length = 64)
	private String fisparentfreeze;
	@Column(name = "FREFID", length = 64)
	private String frefid;
	@Column(name = "FCONTROLLEVEL", length = 64)
	private String fcontrollevel;
	@Column(name = "FISOUTDAILYACCOUNT", length = 64)
	private String fisoutdailyaccount;
	/**
	 * Columns ending _L1/_L2/_L3 map to Java names without the underscore, e.g. FDISPLAYNAME_L1
	 * becomes fdisplaynameL1. fastjson and form binding use these Java names.
	 */
	@Column(name = "FDISPLAYNAME_L1", length = 64)
	private String fdisplaynameL1;
	@Column(name = "FDISPLAYNAME_L2", length = 64)
	private String fdisplaynameL2;
	@Column(name = "FDISPLAYNAME_L3", length = 64)
	private String fdisplaynameL3;
	@Column(name = "FACNOTICE", length = 64)
	private String facnotice;
	@Column(name = "FBW", length = 64)
	private String fbw;
	@Column(name = "FMAINCASHFLOWITEMID", length = 64)
	private String fmaincashflowitemid;
	@Column(name = "FATTCASHFLOWITEMID", length = 64)
	private String fattcashflowitemid;
	@Column(name = "FBORROWERMAINCASHFLOWITEMID", length = 64)
	private String fborrowermaincashflowitemid;
	@Column(name = "FBORROWERATTCASHFLOWITEMID", length = 64)
	private String fborrowerattcashflowitemid;
	@Column(name = "FLENDERMAINCASHFLOWITEMID", length = 64)
	private String flendermaincashflowitemid;
	@Column(name = "FLENDERATTCASHFLOWITEMID", length = 64)
	private String flenderattcashflowitemid;
	@Column(name = "FCREATORID", length = 64)
	private String fcreatorid;
	@Column(name = "FCREATETIME", length = 64)
	private String fcreatetime;
	@Column(name = "FLASTUPDATEUSERID", length = 64)
	private String flastupdateuserid;
	@Column(name = "FLASTUPDATETIME", length = 64)
	private String flastupdatetime;
	@Column(name = "FPARENTID", length = 64)
	private String fparentid;
	@Column(name = "FISGFREEZE", length = 64)
	private String fisgfreeze;
	@Column(name = "FGAA", length = 64)
	private String fgaa;
	@Column(name = "FISCFREEZE", length = 64)
	private String fiscfreeze;
	@Column(name = "FHELPCODE", length = 64)
	private String fhelpcode;
	/**
	 * FID is an ordinary String column; the entity's primary key remains ACCOUNT_ID.
	 */
	@Column(name = "FID", length = 64)
	private String fid;
	@Column(name = "FNAME_L1", length = 64)
	private String fnameL1;
	@Column(name = "FNAME_L2", length = 64)
	private String fnameL2;
	@Column(name = "FNAME_L3", length = 64)
	private String fnameL3;
	@Column(name = "FNUMBER", length = 64)
	private String fnumber;
	@Column(name = "FDESCRIPTION_L3", length = 64)
	private String fdescriptionL3;
	@Column(name = "FDESCRIPTION_L1", length = 64)
	private String fdescriptionL1;
	@Column(name = "FDESCRIPTION_L2", length = 64)
	private String fdescriptionL2;
	@Column(name = "FSIMPLENAME", length = 64)
	private String fsimplename;
	@Column(name = "FLEVEL", length = 64)
	private String flevel;
	@Column(name = "FISLEAF", length = 64)
	private String fisleaf;
	@Column(name = "FACCOUNTTABLEID", length = 64)
	private String faccounttableid;
	@Column(name = "FACCOUNTTYPEID", length = 64)
	private String faccounttypeid;
	@Column(name = "FLONGNAME_L1", length = 64)
	private String flongnameL1;
	@Column(name = "FLONGNAME_L2", length = 64)
	private String flongnameL2;
	@Column(name = "FLONGNAME_L3", length = 64)
	private String flongnameL3;
	@Column(name = "FLONGNUMBER", length = 64)
	private String flongnumber;
}
