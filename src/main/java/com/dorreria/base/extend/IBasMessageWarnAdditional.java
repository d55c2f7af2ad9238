package com.dorreria.base.extend;

import com.dorreria.base.entity.BasMessage;

import java.util.List;

/**
 * 系统通知
 */
public interface IBasMessageWarnAdditional {
	/**
	 * 获取显示消息集合
	 */
    public List<BasMessage> getWarnList();
}
