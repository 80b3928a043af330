/*
 * Holds one lazily created, process-wide fixed pool of two threads, so at most two tasks run at
 * once and the rest wait in the pool's queue. shutDown stops the pool but leaves it in place, so
 * the executor rejects any task added afterwards.
 */
package com.torvodor.yoop.zdbpromoter.business.upload_photo;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 任务队列，将任务加入固定大小的线程池执行
 */
public class TaskQueue {

	private static TaskQueue taskQueue = null;

	private static final int POOL_SIZE = 2;

	private static ExecutorService threadPool = null;

	private TaskQueue() {
		threadPool = Executors.newFixedThreadPool(POOL_SIZE);
		Log.d(TAG, "TaskQueue init....pool_size:"+POOL_SIZE);
	}

	/**
	 * 任务队列单例
	 */
	public static TaskQueue getInstance() {
		if (taskQueue == null) {
			taskQueue = new TaskQueue();
		}
		return taskQueue;
	}

	private static final String TAG = "TaskQueue";

 /**向线程池队列添加任务
	*/
	public void addTask(BaseTask baseTask) {
		if (threadPool != null) {
			threadPool.execute(baseTask);
			Log.d(TAG, "add task "+baseTask.getTaskName());
		}
	}

	/**
	 * 关闭线程池释放资源
	 */
	public void shutDown() {
		if (threadPool != null) {
			threadPool.shutdown();
			Log.d(TAG, "ThreadPool  shutdown");
		}
	}
}
