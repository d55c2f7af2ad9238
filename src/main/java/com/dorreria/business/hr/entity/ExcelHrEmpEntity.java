/*
 * Holds one employee as a flat spreadsheet row for export, each field mapped by easypoi's @Excel
 * annotation to a column whose header is the name value. Every column is declared with width 10,
 * height 20 and mergeVertical true, so all columns share one size and the same vertical merging.
 * Apart from the Integer sequence, every field is a String, so dates, coded values and multi-entry
 * histories must arrive as finished display text and are written as they are. The class has no
 * logic beyond plain getters and setters.
 */
package com.dorreria.business.hr.entity;

import org.jeecgframework.poi.excel.annotation.Excel;

public class ExcelHrEmpEntity {
    /**
     * Header 序号 (sequence number); the only numeric column.
     */
    @Excel(name = "序号", mergeVertical = true, width = 10, height = 20)
    private Integer squence;
    /**
     * Header 姓名, the employee's name.
     */
    @Excel(name = "姓名", mergeVertical = true, width = 10, height = 20)
    private String empName;
    /**
     * Headers 公司 (company) and 部门 (department) below hold names as text, not ids.
     */
    @Excel(name = "公司", mergeVertical = true, width = 10, height = 20)
    private String orgName;
    /**
     * mergeVertical joins equal adjacent cells in a column: if rows 3 and 4 both hold the same
     * department name, the two cells become one cell spanning both rows.
     */
    @Excel(name = "部门", mergeVertical = true, width = 10, height = 20)
    private String deptName;
    /**
     * Sex and nation are carried as display text, not as codes.
     */
    @Excel(name = "性别", mergeVertical = true, width = 10, height = 20)
    private String sexText;
    @Excel(name = "民族", mergeVertical = true, width = 10, height = 20)
    private String nationText;
    @Excel(name = "籍贯", mergeVertical = true, width = 10, height = 20)
    private String nativePlace;
    /**
     * Birth date is kept as a String, so its format is whatever the caller supplies; no date
     * formatting is applied on export.
     */
    @Excel(name = "出生年月", mergeVertical = true, width = 10, height = 20)
    private String birthdayDate;
    @Excel(name = "出生地", mergeVertical = true, width = 10, height = 20)
    private String birthPalce;
    /**
     * Header 入党时间, date of joining the Party, also a preformatted String like the work start date
     * below.
     */
    @Excel(name = "入党时间", mergeVertical = true, width = 10, height = 20)
    private String joinTime;
    @Excel(name = "参加工作时间", mergeVertical = true, width = 10, height = 20)
    private String workDate;
    /**
     * ID card numbers stay Strings: as a numeric cell an 18-digit number would keep only the 15
     * significant digits Excel stores, and a trailing letter could not be held at all.
     */
    @Excel(name = "身份证号", mergeVertical = true, width = 10, height = 20)
    private String idCard;
    @Excel(name = "婚姻状况", mergeVertical = true, width = 10, height = 20)
    private String maritalStatuText;
    /**
     * Phone numbers are Strings as well, so leading zeros and separators survive.
     */
    @Excel(name = "手机号码", mergeVertical = true, width = 10, height = 20)
    private String mobilephone;
    @Excel(name = "备用手机号码", mergeVertical = true, width = 10, height = 20)
    private String sparePhone;
    @Excel(name = "电子邮箱", mergeVertical = true, width = 10, height = 20)
    private String email;
    /**
     * Header 职称, professional title, paired with its assessment date in technicalTime below.
     */
    @Excel(name = "职称", mergeVertical = true, width = 10, height = 20)
    private String rank;
    @Excel(name = "评定时间", mergeVertical = true, width = 10, height = 20)
    private String technicalTime;
    /**
     * Household registration place and home address are free text.
     */
    @Excel(name = "户籍所在地", mergeVertical = true, width = 10, height = 20)
    private String domicilePlace;
    @Excel(name = "家庭住址", mergeVertical = true, width = 10, height = 20)
    private String homeAddr;
    @Excel(name = "专业技术职务", mergeVertical = true, width = 10, height = 20)
    private String proTechPosition;
    @Excel(name = "熟悉专业有何特长", mergeVertical = true, width = 10, height = 20)
    private String proSpecialty;
    /**
     * Header 紧急联系人, emergency contact, with that contact's phone number in crashTel.
     */
    @Excel(name = "紧急联系人", mergeVertical = true, width = 10, height = 20)
    private String crashContact;
    @Excel(name = "紧急联系电话", mergeVertical = true, width = 10, height = 20)
    private String crashTel;
    /**
     * Highest education level as display text rather than a code.
     */
    @Excel(name = "最高学历", mergeVertical = true, width = 10, height = 20)
    private String topEducationText;
    @Excel(name = "毕业院校及专业", mergeVertical = true, width = 10, height = 20)
    private String graduate;
    /**
     * The resume, training and family columns are each a single String, so a person's several
     * entries must be joined into one text before being set and share one cell.
     */
    @Excel(name = "简历", mergeVertical = true, width = 10, height = 20)
    private String hrEduWorkDetail;
    @Excel(name = "培训经历", mergeVertical = true, width = 10, height = 20)
    private String hrTraDetail;
    /**
     * Rewards and punishments and the annual appraisal result are free text.
     */
    @Excel(name = "奖惩情况", mergeVertical = true, width = 10, height = 20)
    private String rewardPunish;
    @Excel(name = "年度考核结果", mergeVertical = true, width = 10, height = 20)
    private String assessResult;
    @Excel(name = "主要家庭成员及重要社会关系", mergeVertical = true, width = 10, height = 20)
    private String hrFamilyDetail;

    /**
     * Plain accessors follow; their order differs from the field order, and the column headers and
     * sizes come only from the annotations on the fields.
     */
    public Integer getSquence() {
        return squence;
    }

    public void setSquence(Integer squence) {
        this.squence = squence;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getSexText() {
        return sexText;
    }

    public void setSexText(String sexText) {
        this.sexText = sexText;
    }

    public String getNationText() {
        return nationText;
    }

    public void setNationText(String nationText) {
        this.nationText = nationText;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public String getBirthdayDate() {
        return birthdayDate;
    }

    public void setBirthdayDate(String birthdayDate) {
        this.birthdayDate = birthdayDate;
    }

    public String getBirthPalce() {
        return birthPalce;
    }

    public void setBirthPalce(String birthPalce) {
        this.birthPalce = birthPalce;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public String getWorkDate() {
        return workDate;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getMaritalStatuText() {
        return maritalStatuText;
    }

    public void setMaritalStatuText(String maritalStatuText) {
        this.maritalStatuText = maritalStatuText;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getSparePhone() {
        return sparePhone;
    }

    public void setSparePhone(String sparePhone) {
        this.sparePhone = sparePhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getTechnicalTime() {
        return technicalTime;
    }

    public void setTechnicalTime(String technicalTime) {
        this.technicalTime = technicalTime;
    }

    public String getDomicilePlace() {
        return domicilePlace;
    }

    public void setDomicilePlace(String domicilePlace) {
        this.domicilePlace = domicilePlace;
    }

    public String getHomeAddr() {
        return homeAddr;
    }

    public void setHomeAddr(String homeAddr) {
        this.homeAddr = homeAddr;
    }

    public String getProTechPosition() {
        return proTechPosition;
    }

    public void setProTechPosition(String proTechPosition) {
        this.proTechPosition = proTechPosition;
    }

    public String getProSpecialty() {
        return proSpecialty;
    }

    public void setProSpecialty(String proSpecialty) {
        this.proSpecialty = proSpecialty;
    }

    public String getCrashContact() {
        return crashContact;
    }

    public void setCrashContact(String crashContact) {
        this.crashContact = crashContact;
    }

    public String getCrashTel() {
        return crashTel;
    }

    public void setCrashTel(String crashTel) {
        this.crashTel = crashTel;
    }

    public String getTopEducationText() {
        return topEducationText;
    }

    public void setTopEducationText(String topEducationText) {
        this.topEducationText = topEducationText;
    }

    public String getGraduate() {
        return graduate;
    }

    public void setGraduate(String graduate) {
        this.graduate = graduate;
    }

    public String getRewardPunish() {
        return rewardPunish;
    }

    public void setRewardPunish(String rewardPunish) {
        this.rewardPunish = rewardPunish;
    }

    public String getAssessResult() {
        return assessResult;
    }

    public void setAssessResult(String assessResult) {
        this.assessResult = assessResult;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getHrEduWorkDetail() {
        return hrEduWorkDetail;
    }

    public void setHrEduWorkDetail(String hrEduWorkDetail) {
        this.hrEduWorkDetail = hrEduWorkDetail;
    }

    public String getHrTraDetail() {
        return hrTraDetail;
    }

    public void setHrTraDetail(String hrTraDetail) {
        this.hrTraDetail = hrTraDetail;
    }

    public String getHrFamilyDetail() {
        return hrFamilyDetail;
    }

    public void setHrFamilyDetail(String hrFamilyDetail) {
        this.hrFamilyDetail = hrFamilyDetail;
    }
}
