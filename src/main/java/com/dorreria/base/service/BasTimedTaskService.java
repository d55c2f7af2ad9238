/*
 * Keeps timed-task definitions in the database and the jobs in CronTaskRegistrar in step. Save,
 * soft delete and enable/disable each write the entity through the DAO first. They then register
 * or remove a job under the key "BasTimedTask" plus taskId, so adds and removals must build the
 * same key. After injection, inttExcuteTimedTask loads tasks with a named query and registers
 * those enabled with "Y". A one-off run uses a separate "BasTimedTaskTemp" key with a start Date
 * instead of a cron expression. Every job is a SchedulingRunnable built from a class name, a
 * method name and the task id.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.CronTask.CronTaskRegistrar;
import com.dorreria.base.common.CronTask.SchedulingRunnable;
import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasTimedTaskDao;
import com.dorreria.base.entity.BasTimedTask;
import com.dorreria.gen.util.DBPropertyUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.beetl.sql.core.SQLManager;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Description 定时任务表
 */
@Component
@Transactional
public class BasTimedTaskService
{

    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private BasTimedTaskDao basTimedTaskDao;

    @Autowired
    private CronTaskRegistrar cronTaskRegistrar;

    @Autowired
    SQLManager sqlManager;

    public BasTimedTask findBasTimedTask(Long id)
    {
        // Optional.get() throws NoSuchElementException for an unknown id.
        BasTimedTask entity = basTimedTaskDao.findById(id).get();
        return entity;
    }

    public void saveBasTimedTask(BasTimedTask entity)
    {
        basTimedTaskDao.save(entity);
        // Only the exact value "Y" schedules the task. Any other value, including null, removes
        // it. The constant goes first so a null taskAble does not throw.
        if ("Y".equals(entity.getTaskAble()))
        {
            addTimedTask(entity.getClassName(), entity.getMethodName(),
                    entity.getTaskId(), entity.getTimingExpression());
        } else
        {
            removeTimedTask(entity.getTaskId());
        }
    }

    public void delBasTimedTask(Long id)
    {
        BasTimedTask entity = basTimedTaskDao.findById(id).get();
        entity.setIsUse("N");
        basTimedTaskDao.save(entity);
        // The job is removed after the soft delete, keyed by the id argument, so the row stays but
        // stops being scheduled under "BasTimedTask" plus id.
        removeTimedTask(id);
    }

    //只执行一次定时任务
    public void doOnceBasTimedTask(Long id, String className, String methodName, HttpServletRequest request) throws InterruptedException
    {
        SchedulingRunnable taskmaterial = new SchedulingRunnable(className, methodName, id);
        // The "BasTimedTaskTemp" prefix keeps this one-off entry apart from the recurring
        // "BasTimedTask" entry for the same id. new Date() asks for a start at the current time.
        cronTaskRegistrar.addCronTask("BasTimedTaskTemp" + id, taskmaterial, new Date());
        // Blocks the calling thread for 1000 ms. The thread name printed next is the caller's, not
        // the job's.
        Thread.sleep(1000);
        System.out.println(Thread.currentThread().getName());
        System.out.println("--------------立即执行了一次BasTimedTaskTemp"+id);
        System.out.println(id + "---" + className + "---" + methodName + "---");
    }


    public void optionUseBasTimedTask(Long taskId, String option)
    {
        BasTimedTask entity = basTimedTaskDao.findById(taskId).get();
        entity.setTaskAble(option);
        basTimedTaskDao.save(entity);
        // option.equals throws NullPointerException for a null option. "Y" registers the job and
        // any other value removes it.
        if (option.equals("Y"))
        {
            addTimedTask(entity.getClassName(), entity.getMethodName(),
                    entity.getTaskId(), entity.getTimingExpression());
        } else
        {
            removeTimedTask(taskId);
        }
    }

    public PageObject PageAll(String search, String startDate, String endDate, String applyPerson, String applyDept,
                              int page, int rows,
                              String sort, String order)
    {
        // Builds the same filter map as the log service, but feeds the "base.BasTimedTask.select"
        // query.
        Map<String, Object> params = new HashMap<String, Object>();
        if (!StringUtils.isEmpty(search))
        {
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        if (!StringUtils.isEmpty(sort))
        {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if (!StringUtils.isEmpty(order))
        {
            params.put("order", order);
        }
        if (!StringUtils.isEmpty(startDate))
        {
            params.put("startDate", startDate);
        }
        if (!StringUtils.isEmpty(endDate))
        {
            params.put("endDate", endDate);
        }
        if (!StringUtils.isEmpty(applyPerson))
        {
            // Each "%" becomes "/%" before wrapping, e.g. "x%" becomes "%X/%%".
            params.put("applyPerson", "%" + applyPerson.toUpperCase().replace("%", "/%") + "%");
        }
        if (applyDept != null)
        {
            params.put("applyDept", applyDept);
        }
        return bSqlHelper.serachPage("base.BasTimedTask.select", params, PageRequest.of(page, rows));
    }

    /**
     * Runs once after dependencies are injected, so enabled tasks are scheduled at startup without
     * a user action.
     */
    @PostConstruct
    public void inttExcuteTimedTask() throws InterruptedException
    {
        // An empty parameter map is passed, so any filtering comes only from the named SQL itself.
        List<BasTimedTask> list = bSqlHelper.getList("base.BasTimedTask.selectByTaskAble", new HashMap<>(),
                BasTimedTask.class);
        for (int i = 0; i < list.size(); i++)
        {
            BasTimedTask task = list.get(i);
            // equals is called on taskAble, so every returned row needs a non-null value or the
            // loop throws.
            if (task.getTaskAble().equals("Y"))
            {
                addTimedTask(task.getClassName(), task.getMethodName(),task.getTaskId(),task.getTimingExpression());
            }
        }
    }

    //根据cron表达式增加定时任务
    public void addTimedTask(String className, String methodName, Long taskId, String timingExpression)
    {
        SchedulingRunnable taskmaterial = new SchedulingRunnable(className, methodName, taskId);
        // The key is "BasTimedTask" plus taskId, e.g. taskId 7 gives "BasTimedTask7".
        // removeTimedTask builds the same string.
        cronTaskRegistrar.addCronTask("BasTimedTask" + taskId, taskmaterial, timingExpression);
    }

    public void removeTimedTask(Long taskId)
    {
        cronTaskRegistrar.removeCronTask("BasTimedTask" + taskId);
    }

    /**
     * Each testTaskDemo method prints a label and the current epoch milliseconds to standard
     * output.
     */
    public void testTaskDemo(){
        System.out.println("正在执行testTaskDemo---" + System.currentTimeMillis());
    }

    public void testTaskDemo2(){
        System.out.println("testTaskDemo2执行中---" + System.currentTimeMillis());
    }

    public void testTaskDemo3(){
        System.out.println("----执行testTaskDemo3中---" + System.currentTimeMillis());
    }

}
