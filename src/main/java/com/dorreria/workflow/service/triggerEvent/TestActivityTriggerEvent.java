/*
 * Activity trigger whose before and after start and complete hooks are all empty, so attaching it
 * to an activity has no effect.
 */
package com.dorreria.workflow.service.triggerEvent;

import com.ustcsoft.usiflow.service.spi.IActivityTriggerEvent;

public class TestActivityTriggerEvent implements IActivityTriggerEvent {
	public void beforeStart(long processinstid, String activityid) {
	}

	public void afterStart(long processinstid, long activityinstid) {

	}

	public void beforeComplete(long processinstid, long activityinstid) {

	}

	public void afterComplete(long processinstid, long activityinstid) {

	}

}
