// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine.core;

import com.ustcsoft.usiflow.engine.core.data.RelaDataManager;
import com.ustcsoft.usiflow.engine.repository.impl.RelevantDataRepositoryImpl;

/**
 * 取相关数据管理器，用最近建立的引擎的仓库。
 */
public class RelaDataManagerBuilder {

	private static volatile RelevantDataRepositoryImpl repository;

	/** ProcessEngineBuilder 建立引擎时设置 */
	public static void setRelevantDataRepository(RelevantDataRepositoryImpl relevantDataRepository) {
		repository = relevantDataRepository;
	}

	public static RelaDataManager buildRelaDataManager() {
		if (repository == null) {
			throw new IllegalStateException("流程引擎还未建立");
		}
		return new RelaDataManager(repository);
	}
}
