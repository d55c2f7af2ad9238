// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.core.util;

import com.github.yitter.idgen.YitIdHelper;

/**
 * 工作流主键。id 取自 yitter 雪花算法：全局唯一且随时间递增（业务代码用 max(workitemid) 判断新工作项）。
 */
public final class PrimaryKeyUtil {

	private PrimaryKeyUtil() {
	}

	/**
	 * @param name 主键用途（workItemId、participantId 等），仅作说明，各表共用一个序列
	 */
	public static long getPrimaryKey(String name) {
		return YitIdHelper.nextId();
	}
}
