/*
 * Holds the fields read back from invoice recognition, plus the file name and the saved version
 * id.
 */
package com.dorreria.doc.common.ocr;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * 发票识别结果；票据字段与表单资料(DocFormFile)的同名字段对应
 */
@Getter
@Setter
public class InvoiceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fileName; // 文件名称
	private Long versionid; // 上传后的文件版本ID
	private String billType; // 发票类型
	private String billCode; // 发票代码
	private String billNo; // 发票号码
	/**
	 * fastjson reads and writes this date only in yyyy-MM-dd form.
	 */
	@JSONField(format = "yyyy-MM-dd")
	private Date billDate; // 开票日期
	private BigDecimal billMoney; // 金额
	private BigDecimal billTaxMoney; // 税额
	private String checkCode; // 校验码
}
