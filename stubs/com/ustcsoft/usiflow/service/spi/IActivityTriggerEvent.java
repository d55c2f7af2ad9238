// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.service.spi;

/**
 * 活动事件：活动 TriggerEvents 中列出的 bean，在活动开始、完成前后调用。
 */
public interface IActivityTriggerEvent {

	void beforeStart(long processinstid, String activityid);

	void afterStart(long processinstid, long activityinstid);

	void beforeComplete(long processinstid, long activityinstid);

	void afterComplete(long processinstid, long activityinstid);
}
