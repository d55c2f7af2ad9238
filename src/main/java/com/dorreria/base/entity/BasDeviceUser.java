/*
 * Maps BAS_DEVICE_USER rows to a JPA entity with Lombok accessors. Each row links a clientId
 * string to an accountId.
 */
package com.dorreria.base.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import lombok.Getter;
import lombok.Setter;

/**
 * BasDeviceUser entity. 用户设备关系(app推送的客户端ID)
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_DEVICE_USER")
public class BasDeviceUser implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_DEVICE_USER")
	@TableGenerator(name = "BAS_DEVICE_USER", allocationSize = 20)
	@Column(name = "ID", nullable = false)
	private Long id;
	/**
	 * No unique constraint is declared, so one clientId or one account can appear in several rows.
	 */
	@Column(name = "CLIENT_ID")
	private String clientId;
	@Column(name = "ACCOUNT_ID")
	private Long accountId;
}
