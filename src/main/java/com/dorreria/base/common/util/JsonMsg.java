package com.dorreria.base.common.util;

import lombok.Data;

/**
 * 控制器返回的 JSON 结果：success 是否成功，msg 提示信息，o 附带的数据，code 业务代码。
 * 新建的结果默认为成功。
 */
@Data
public class JsonMsg<T> {

	/** 是否成功，默认 true */
	private boolean success = true;

	/** 提示信息，可以是文字，也可以是对象（如异常时的 title/detail） */
	private Object msg;

	/** 返回的数据 */
	private T o;

	/** 业务代码，如外部接口返回的结果码 */
	private String code;

	public JsonMsg() {
	}

	public JsonMsg(boolean success) {
		this.success = success;
	}

	/** 成功，并带提示信息 */
	public JsonMsg(String msg) {
		this.msg = msg;
	}

	public JsonMsg(boolean success, Object msg) {
		this.success = success;
		this.msg = msg;
	}

	public JsonMsg(boolean success, Object msg, T o) {
		this.success = success;
		this.msg = msg;
		this.o = o;
	}
}
