/*
 * JPA entity mapped to EDOC_ACT_BUTTON that links a button definition to an act, with an enable
 * flag, a one-character button type and a display order. The mapping annotations sit on the
 * getters, so JPA reads and writes the fields through these accessors. The button object itself is
 * not stored; services fill it after loading by looking up buttonId.
 */
package com.dorreria.business.edoc.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

@Entity
@Table(name="EDOC_ACT_BUTTON")
public class EdocActButton  implements Serializable { 

	// Fields    
	private Long id; //主键
	private Long buttonId; //按钮ID
	private Long actId; //活动ID
	private String buttonType; //按钮分类
	private String isEnable; //有效性标记
	/**
	 * Not persisted, and stays null until a service attaches the matching EdocButtons.
	 */
	private EdocButtons button; //按钮
	private Long displayNo; //按钮排序

	public EdocActButton() {
		super();
	}
	
	/**
	 * Ids come from a table-based generator that reserves blocks of 20 values per fetch.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "EDOC_ACT_BUTTON")
	@TableGenerator(name = "EDOC_ACT_BUTTON", allocationSize = 20)
	@Column(name="ID",nullable=false,precision=10,scale=0,length=22)
	public Long getId() {
		return this.id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	 @Column(name="BUTTON_ID",nullable=true,precision=10,scale=0,length=22)
	 public Long getButtonId() {
		return this.buttonId;
	}
	
	public void setButtonId(Long buttonId) {
		this.buttonId = buttonId;
	}
	
	 @Column(name="ACT_ID",nullable=true,precision=10,scale=0,length=22)
	 public Long getActId() {
		return this.actId;
	}
	
	public void setActId(Long actId) {
		this.actId = actId;
	}
	
	 @Column(name="BUTTON_TYPE",nullable=true,length=1)
	 public String getButtonType() {
		return this.buttonType;
	}
	
	public void setButtonType(String buttonType) {
		this.buttonType = buttonType;
	}
	
	 @Column(name="IS_ENABLE",nullable=true,length=1)
	 public String getIsEnable() {
		return this.isEnable;
	}
	
	public void setIsEnable(String isEnable) {
		this.isEnable = isEnable;
	}

    @Transient
    public EdocButtons getButton() {
        return button;
    }

    public void setButton(EdocButtons button) {
        this.button = button;
    }

    @Column(name="DISPLAY_NO",nullable=true,precision=10,scale=0,length=22)
    public Long getDisplayNo() {
        return displayNo;
    }

    public void setDisplayNo(Long displayNo) {
        this.displayNo = displayNo;
    }


}
