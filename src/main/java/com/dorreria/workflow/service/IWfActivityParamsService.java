package com.dorreria.workflow.service;

import com.dorreria.workflow.entity.WfActivityParams;

/**
 * 节点参数类：活动属性 paramsClass 写 bean 名称，取流转参数时由它生成（返回值代替原参数）。
 */
public interface IWfActivityParamsService {

	WfActivityParams genActivityParams(WfActivityParams params);
}
