/*
 * Plain serializable holder for one attachment in an app form: the file version id, the file name
 * and a memo. It is not a JPA entity.
 */
package com.dorreria.gen.entity;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * APP表单中的附件
 */
@Getter
@Setter
public class GenAppFile implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long fileVersionId;
	private String fileName;
	private String memo;
}
