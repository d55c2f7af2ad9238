/*
 * JPA entity mapped to DOC_FILE_VERSION that holds one stored version of a file. The row covers
 * the upload itself (file id, original name, UUID, creator, preview path, conversion status) and
 * also the paper-archive details for the version. The mapping annotations sit on the getters, so
 * Hibernate reads and writes the row through the getters and setters. The date fields also carry
 * Spring binding and fastjson format annotations for request and JSON conversion.
 * DocFileVersionDao queries it by fileId, isUse, archivesRoom and boxNo.
 */
package com.dorreria.doc.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.GenericGenerator;
import org.springframework.format.annotation.DateTimeFormat;

@Entity
@Table(name = "DOC_FILE_VERSION")
public class DocFileVersion implements Serializable {
    /**
     * Primary key, filled in by the custom generator declared on getVersionId rather than by the
     * caller.
     */
    private Long versionId;
    private Long appType;  //来自应用类型
    private String saveType;  //存储类型
    private String versionNo;
    private Long fileId;
    private String originalName;
    /**
     * Upper-case field, reached through getUUID and setUUID, which together map the UUID column.
     */
    private String UUID;
    private Long createAccount;
    /**
     * Spring binds request text with this pattern, which has no separator between hours and
     * minutes, so 14:05:09 must arrive as "2024-01-02 140509".
     */
    @DateTimeFormat(pattern="yyyy-MM-dd HHmmss")
    private Date createTime;
    /**
     * One-character flag, NOT NULL in the column, that the DAO finders use to tell active rows
     * from others.
     */
    private String isUse;
    private String previewPath;
    private Long convertStatus;

    // 附件的纸档信息
    private String isPaper;
    private String archivesRoom;  // 档案室
    private String archivesRoomName;  // 档案室名称
    private String boxNo;   // 档案盒号
    private Long archivesType;  // 档案类型
    private String archivesTypeName; // 档案类型的名称
    private String saveterm;  // 保存期限
    private String archivesNo;  // 档案号
    /**
     * Starts as "0" on a new instance, so a version is saved with this value unless a caller sets
     * it.
     */
    private String isArchives = "0";  // 是否归档
    private Long archivesAccount;  // 归档人
    /**
     * Binding and JSON output use date only, while the column at getArchivesTime is a TIMESTAMP,
     * so any time of day is dropped when serialized with fastjson.
     */
    @DateTimeFormat(pattern="yyyy-MM-dd")
    @JSONField(format = "yyyy-MM-dd")
    private Date archivesTime;  // 归档时间

    /**
     * SEQUENCE strategy points at the generator named DOC_FILE_VERSION, which GenericGenerator
     * maps to a Snowflake identifier class, so ids come from that class and not from a database
     * sequence.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "DOC_FILE_VERSION")
    @GenericGenerator(name = "DOC_FILE_VERSION", strategy = "com.dorreria.base.common.spring.SnowflakeIdentifierGenerator")
    @Column(name = "VERSION_ID", nullable = false, length = 22, precision = 10, scale = 0)
    public Long getVersionId() {
        return versionId;
    }

    public void setVersionId(Long versionId) {
        this.versionId = versionId;
    }

    /**
     * Version number kept as a String of up to 100 characters and required by the column.
     */
    @Column(name = "VERSION_NO", nullable = false, length = 100)
    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    @Column(name = "FILE_ID", nullable = false, length = 22, precision = 10, scale = 0)
    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    @Column(name = "ORIGINAL_NAME", nullable = false, length = 500)
    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    /**
     * Column is required, so a version must have a UUID before it is persisted.
     */
    @Column(name = "UUID", nullable = false, length = 200)
    public String getUUID() {
        return UUID;
    }

    public void setUUID(String uuid) {
        this.UUID = uuid;
    }

    @Column(name = "CREATE_ACCOUNT", nullable = false, length = 22, precision = 10, scale = 0)
    public Long getCreateAccount() {
        return createAccount;
    }

    public void setCreateAccount(Long createAccount) {
        this.createAccount = createAccount;
    }

    /**
     * Stored with date and time, unlike archivesTime's date-only format annotations.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATE_TIME", nullable = false, length = 7)
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    @Column(name = "IS_USE", nullable = false, length = 1)
    public String getIsUse() {
        return isUse;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    @Column(name = "PREVIEW_PATH", nullable = true, length = 200)
    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    /**
     * Nullable, so a version with no conversion status yet can still be saved.
     */
    @Column(name = "CONVERT_STATUS", nullable = true, length = 22, precision = 1, scale = 0)
    public Long getConvertStatus() {
        return convertStatus;
    }

    public void setConvertStatus(Long convertStatus) {
        this.convertStatus = convertStatus;
    }
    /**
     * Required column, so appType must be set before saving even though the field has no default.
     */
    @Column(name = "APP_TYPE", nullable = false, length = 22,precision = 1, scale = 0)
    public Long getAppType() {
        return appType;
    }

    public void setAppType(Long appType) {
        this.appType = appType;
    }

    @Column(name = "IS_PAPER", nullable = true, length = 1)
    public String getIsPaper() {
        return isPaper;
    }

    public void setIsPaper(String isPaper) {
        this.isPaper = isPaper;
    }

    @Column(name = "ARCHIVES_ROOM", nullable = true, length = 50)
    public String getArchivesRoom() {
        return archivesRoom;
    }

    public void setArchivesRoom(String archivesRoom) {
        this.archivesRoom = archivesRoom;
    }

    @Column(name = "BOX_NO", nullable = true, length = 50)
    public String getBoxNo() {
        return boxNo;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    @Column(name = "ARCHIVES_TYPE", nullable = true, length = 22, precision = 10, scale = 0)
    public Long getArchivesType() {
        return archivesType;
    }

    public void setArchivesType(Long archivesType) {
        this.archivesType = archivesType;
    }

    @Column(name = "ARCHIVES_TYPE_NAME", nullable = true, length = 200)
    public String getArchivesTypeName() {
        return archivesTypeName;
    }

    public void setArchivesTypeName(String archivesTypeName) {
        this.archivesTypeName = archivesTypeName;
    }

    @Column(name = "SAVETERM", nullable = true, length = 50)
    public String getSaveterm() {
        return saveterm;
    }

    public void setSaveterm(String saveterm) {
        this.saveterm = saveterm;
    }

    @Column(name = "ARCHIVES_NO", nullable = true, length = 50)
    public String getArchivesNo() {
        return archivesNo;
    }

    public void setArchivesNo(String archivesNo) {
        this.archivesNo = archivesNo;
    }

    /**
     * The column allows up to 10 characters, although the default "0" uses one.
     */
    @Column(name = "IS_ARCHIVES", nullable = true, length = 10)
    public String getIsArchives() {
        return isArchives;
    }

    public void setIsArchives(String isArchives) {
        this.isArchives = isArchives;
    }

    @Column(name = "ARCHIVES_ACCOUNT", nullable = true, length = 22, precision = 10, scale = 0)
    public Long getArchivesAccount() {
        return archivesAccount;
    }

    public void setArchivesAccount(Long archivesAccount) {
        this.archivesAccount = archivesAccount;
    }

    /**
     * Mapped as TIMESTAMP even though the binding and JSON formats on the field carry only the
     * date.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "ARCHIVES_TIME", nullable = true, length = 7)
    public Date getArchivesTime() {
        return archivesTime;
    }

    public void setArchivesTime(Date archivesTime) {
        this.archivesTime = archivesTime;
    }

    /**
     * The column allows one character and is nullable.
     */
    @Column(name = "SAVE_TYPE", nullable = true, length = 1)
    public String getSaveType() {
        return saveType;
    }

    public void setSaveType(String saveType) {
        this.saveType = saveType;
    }
}
