/*
 * Runs download tasks on a fixed pool of five threads and groups them by screen area, so that a
 * whole area can be cancelled at once. The pool's waiting queue orders work by task priority. A
 * DownloadManagerTask first builds its comparable future task and then calls execute here. That
 * call records the task in the area map and hands the future task to the pool. cancelTasks and its
 * two looping variants empty area lists and cancel each task, while a task that ends normally
 * removes itself through deleteTaskFromAreaMap from its onPostExecute.
 */
package de.brarilin.awards.data.tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DownloadManager extends ThreadPoolExecutor
{
	private static final int CORE_POOL_SIZE = 5;
	private static final int MAXIMUM_POOL_SIZE = 5;
	/**
	 * Keep-alive only affects threads above the core size; with core and maximum both 5 and an
	 * unbounded queue, the pool never grows past five threads.
	 */
	private static final long KEEP_ALIVE_TIME = 1000;
	private static final TimeUnit UNIT = TimeUnit.MILLISECONDS;

	private static DownloadManager instance = null;
	/**
	 * Unbounded and ordered by DownloadManagerFutureTask.compareTo, so the lowest priority number
	 * waits least; it only holds work while all five threads are busy, because the executor starts
	 * a new thread for each submission below the core size.
	 */
	private static PriorityBlockingQueue<Runnable> mWorkingQueue = null;
	/**
	 * Lists of still-tracked tasks per area; tasks with AreaId.UNDEFINED are never added, and the
	 * constructor replaces this static map with an empty one.
	 */
	private static HashMap<AreaId, ArrayList<DownloadManagerTask>> mTaskAreaMap = null;

	// -------------------------------------------------------------------------------

	public static enum AreaId {
		UNDEFINED, HOME, AWARD, CATEGORIES, ENTRY, SEARCH, JUROR, FAVORITES, ARCHIV, IMPRINT, RANDOM, SPLASH
	}

	// -------------------------------------------------------------------------------

	public static synchronized DownloadManager getInstance()
	{
		if (instance == null)
		{
			mWorkingQueue = new PriorityBlockingQueue<Runnable>();
			instance = new DownloadManager(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME, UNIT, mWorkingQueue);
		}
		return instance;
	}

	// -------------------------------------------------------------------------------

	public DownloadManager(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue)
	{
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
		mTaskAreaMap = new HashMap<AreaId, ArrayList<DownloadManagerTask>>();
	}

	// -------------------------------------------------------------------------------

	public void execute(DownloadManagerTask task)
	{
		// Precondition: the task's future task must already exist, which
		// DownloadManagerTask.execute(AreaId) ensures before calling here; UNDEFINED tasks still
		// run but can only be cancelled one by one.
		AreaId areaId = task.getAreaId();
		if (areaId != AreaId.UNDEFINED)
		{
			ArrayList<DownloadManagerTask> taskList = mTaskAreaMap.get(areaId);
			if (taskList == null)
			{
				taskList = new ArrayList<DownloadManagerTask>();
				mTaskAreaMap.put(areaId, taskList);
			}
			// The flag tells the task's onPostExecute to remove it from this list when it ends.
			taskList.add(task);
			task.setIsInAreaMap(true);
		}
		// The future task, not the DownloadManagerTask, is queued, since only it implements
		// Comparable as the priority queue requires.
		super.execute(task.getDownloadManagerFutureTask());
	}

	// -------------------------------------------------------------------------------

	public void cancelTasks(AreaId areaId)
	{
		ArrayList<DownloadManagerTask> taskList = mTaskAreaMap.get(areaId);
		if (taskList != null)
		{
			while (taskList.size() > 0)
			{
				// The flag is cleared before cancel because a successful cancel runs onPostExecute
				// at once, which would otherwise look this task up again in the list being
				// emptied.
				DownloadManagerTask task = taskList.remove(0);
				task.setIsInAreaMap(false);
				task.cancel(true);
			}
		}
	}

	// -------------------------------------------------------------------------------

	public void cancelAllTasks()
	{
		for (AreaId areaId : AreaId.values())
		{
			cancelTasks(areaId);
		}
	}

	// -------------------------------------------------------------------------------

	public void cancelAllTasksWithout(AreaId without)
	{
		for (AreaId areaId : AreaId.values())
		{
			// Keeps only the given area's tasks; for HOME, home downloads keep running while the
			// lists of all other areas are cancelled.
			if (areaId != without)
			{
				cancelTasks(areaId);
			}
		}
	}

	// -------------------------------------------------------------------------------

	public void deleteTaskFromAreaMap(DownloadManagerTask task)
	{
		AreaId areaId = task.getAreaId();
		ArrayList<DownloadManagerTask> taskList = mTaskAreaMap.get(areaId);
		if (taskList != null)
		{
			// Reached from the task's onPostExecute; a task that is not in the list is simply
			// ignored.
			taskList.remove(task);
		}
	}

}
