// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine;

import com.ustcsoft.usiflow.engine.core.RelaDataManagerBuilder;
import com.ustcsoft.usiflow.engine.repository.IProcessDefineRepository;
import com.ustcsoft.usiflow.engine.repository.IProcessInstanceRepository;
import com.ustcsoft.usiflow.engine.repository.IRelevantDataRepository;
import com.ustcsoft.usiflow.engine.repository.IWorkItemRepository;
import com.ustcsoft.usiflow.engine.repository.impl.ProcessDefineRepositoryImpl;
import com.ustcsoft.usiflow.engine.repository.impl.ProcessInstanceRepositoryImpl;
import com.ustcsoft.usiflow.engine.repository.impl.RelevantDataRepositoryImpl;
import com.ustcsoft.usiflow.engine.repository.impl.WorkItemRepositoryImpl;

import java.util.function.Supplier;

import javax.sql.DataSource;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 用应用的 DataSource 建立引擎。JdbcTemplate 经 DataSourceUtils 取连接，所以加入调用方的 Spring 事务。
 * 四个仓库登记为 Spring 单例（按接口类型取用），再次建立引擎时沿用已登记的。
 */
public class ProcessEngineBuilder {

	private final ApplicationContext applicationContext;

	public ProcessEngineBuilder(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}

	public ProcessEngine buildProcessEngine() {
		JdbcTemplate jdbc = new JdbcTemplate(applicationContext.getBean(DataSource.class));
		ProcessDefineRepositoryImpl defines = repository(IProcessDefineRepository.class, "wfProcessDefineRepository",
				() -> new ProcessDefineRepositoryImpl(jdbc));
		ProcessInstanceRepositoryImpl instances = repository(IProcessInstanceRepository.class,
				"wfProcessInstanceRepository", () -> new ProcessInstanceRepositoryImpl(jdbc));
		WorkItemRepositoryImpl workItems = repository(IWorkItemRepository.class, "wfWorkItemRepository",
				() -> new WorkItemRepositoryImpl(jdbc));
		RelevantDataRepositoryImpl relevantData = repository(IRelevantDataRepository.class, "wfRelevantDataRepository",
				() -> new RelevantDataRepositoryImpl(jdbc));
		RelaDataManagerBuilder.setRelevantDataRepository(relevantData);
		return new ProcessEngine(applicationContext, defines, instances, workItems, relevantData);
	}

	@SuppressWarnings("unchecked")
	private <T> T repository(Class<?> type, String beanName, Supplier<T> create) {
		String[] names = applicationContext.getBeanNamesForType(type, true, false);
		if (names.length > 0) {
			return (T) applicationContext.getBean(names[0]);
		}
		T repository = create.get();
		((ConfigurableApplicationContext) applicationContext).getBeanFactory().registerSingleton(beanName, repository);
		return repository;
	}
}
