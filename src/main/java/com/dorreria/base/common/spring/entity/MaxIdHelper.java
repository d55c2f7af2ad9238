/*
 * Serializes serial-number generation per org, table and field key across threads, using one
 * ReentrantLock per key kept in a shared static map. lock() creates or reuses the key's lock,
 * acquires it unless this thread already holds it (waiting up to 180 seconds), and records the key
 * in a per-thread set. Inside an active Spring transaction, the first call registers one
 * after-completion callback that unlocks every recorded key and resets the per-thread flag; later
 * calls in that transaction only add keys. Without a transaction the lock is released before
 * lock() returns.
 */
package com.dorreria.base.common.spring.entity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * 功能说明:获取流水号时按机构、表、字段加锁，事务结束后释放(没有事务时立即释放)<br>
 */
public class MaxIdHelper {
	/**
	 * 多个需要获取自增序号的方法，当一个被另一个调用的情况下可能出现重复的情况，添加一个全局标记位。
	 * 1、第一个调用时，设置该标记
	 * 2、该标记在事务提交/回滚后被释放
	 * 3、被重复调用时，不再重复设置该值
	 */
	private static ThreadLocal<Boolean> getCodeStarted = new ThreadLocal<Boolean>() {
		@Override
		protected Boolean initialValue() {
			return false;
		}
	};
	
	private static ThreadLocal<Set<String>> threadLockedKey = new ThreadLocal<Set<String>>();
	/**
	 * Every read and write of this map is done inside synchronized(globalLocks); entries are never
	 * removed, so each key keeps one lock object for the life of the class.
	 */
	private static volatile Map<String,ReentrantLock> globalLocks = new HashMap<String,ReentrantLock>();

	public static void lock(String orgCode, String tableName,String codeName){
		final String lockKey = orgCode + "|" + tableName + "|" + codeName;
		ReentrantLock curLock = null;
		synchronized (globalLocks) {
			curLock = globalLocks.get(lockKey);
			if(curLock == null){
				curLock = new ReentrantLock();
				globalLocks.put(lockKey, curLock);
			}
		}
		
		if(threadLockedKey.get() == null){
			threadLockedKey.set(new HashSet<String>());
		}
		
		// A nested call on a held key skips acquiring, so the hold count stays at one and the
		// single unlock per key in afterCompletion fully releases it.
		if(!curLock.isHeldByCurrentThread()){
			try {
				if(!curLock.tryLock(180, TimeUnit.SECONDS)){
					throw new RuntimeException("获取流水号时加锁失败！可能存在程序异常");
				}
				threadLockedKey.get().add(lockKey);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new RuntimeException("获取流水号时加锁失败！可能存在程序异常");
			}
		}
		// The flag keeps a nested call from registering a second callback, which would unlock each
		// key twice.
		if(!getCodeStarted.get()){
			if (TransactionSynchronizationManager.isActualTransactionActive()){
				getCodeStarted.set(true);
				TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
		            @Override
		            public void afterCompletion(int status) {
		                for(String key : threadLockedKey.get()){
		                	ReentrantLock lock;
		                	synchronized (globalLocks) {
		                		lock = globalLocks.get(key);
		                	}
		                	lock.unlock();
		                }
		                threadLockedKey.get().clear();
		                getCodeStarted.set(false);
		            }
		        });
			} else {
				// Without a transaction nothing would release the lock later, so it is released now.
				curLock.unlock();
				threadLockedKey.get().remove(lockKey);
			}
		}
	}
}
