/*
 * Base for pool tasks: run hands off to runTask, and getTaskName names the task in logs.
 */
package com.torvodor.yoop.zdbpromoter.business.upload_photo;

/**
 * 任务类的基类implements Runnable 接口，开启异步多线程处理
 */
public abstract class BaseTask implements Runnable {

	/**
	 * 执行具体任务的方法
	 */

	@Override
	public void run() {
		runTask();
	}
	
	protected abstract void runTask();
	
	protected abstract String getTaskName();

}
