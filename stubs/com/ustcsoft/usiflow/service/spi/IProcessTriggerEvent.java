// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.service.spi;

/**
 * 流程事件：流程定义 TriggerEvents 中列出的 bean，在流程启动、完成前后调用。
 */
public interface IProcessTriggerEvent {

	void beforeStart(long processinstid);

	void afterStart(long processinstid);

	void beforeComplete(long processinstid);

	void afterComplete(long processinstid);
}
