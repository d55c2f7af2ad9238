// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.service.spi;

/**
 * 工具应用扩展点。流程设计时按类型列出实现的 bean（FlowSpringBeanUtil）。
 */
public interface IToolAppAction {
}
