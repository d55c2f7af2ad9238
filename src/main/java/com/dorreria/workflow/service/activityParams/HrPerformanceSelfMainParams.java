/*
 * Activity-parameter service, registered under a descriptive bean name, that returns the
 * parameters it receives unchanged and adds nothing to them.
 */
package com.dorreria.workflow.service.activityParams;

import com.dorreria.workflow.entity.WfActivityParams;
import com.dorreria.workflow.service.IWfActivityParamsService;

import org.springframework.stereotype.Service;

@Service("BasExample(节点参数类示例)")
public class HrPerformanceSelfMainParams implements IWfActivityParamsService {

    @Override
    public WfActivityParams genActivityParams(WfActivityParams params) {

        return params;
    }

}
