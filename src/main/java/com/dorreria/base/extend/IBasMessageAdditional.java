package com.dorreria.base.extend;

import java.util.List;

/**
 * 系统消息
 */
public interface IBasMessageAdditional {
	/**
	 * 获取显示消息集合
	 */
    public List<BasMessageModel> getMsgList();
}
