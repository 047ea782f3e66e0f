/*
 * Runs download tasks on one shared five-thread pool and cancels them by area. Waiting work sits
 * in a priority queue, so once all threads are busy the queued task with the lowest priority
 * number starts next, with equal priorities taken in submission order. Tasks whose area is not
 * UNDEFINED are also listed in a map from area to tasks; the cancel methods empty those lists, and
 * a finishing task removes itself from its list.
 */
package de.brarilin.awards.controls.tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("rawtypes")
public final class DownloadManager extends ThreadPoolExecutor {

	/**
	 * UNDEFINED tasks are never put in the area map, so cancelling by area cannot reach them.
	 */
	public static enum AreaId {
		UNDEFINED,
		HOME,
		AWARD,
		CATEGORIES,
		ENTRY,
		SEARCH,
		JUROR,
		FAVORITES,
		ARCHIV,
		IMPRINT,
		RANDOM,
		SPLASH,
		DESIGNSPECIAL
	}
	
	private static DownloadManager instance = null;
	private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 5;
    private static final long KEEP_ALIVE_TIME = 1000L;
    private static final TimeUnit UNIT = TimeUnit.MILLISECONDS;
    private static PriorityBlockingQueue<Runnable> mWorkingQueue = null;
    
    private static HashMap<AreaId, ArrayList<DownloadManagerTask>> mTaskAreaMap = null;
    
    public DownloadManager(int corePoolSize, int maximumPoolSize,
    	long keepAliveTime, TimeUnit unit,
    	BlockingQueue<Runnable> workQueue) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
		mTaskAreaMap = new HashMap<AreaId, ArrayList<DownloadManagerTask>>();
	}
    
    /**
     * Synchronized so that concurrent first calls build only one pool. Core and maximum size are
     * both 5 and the queue is unbounded, so extra tasks wait in the queue rather than adding
     * threads.
     */
    public synchronized static DownloadManager getInstance() {
     	if(instance == null) {
     		mWorkingQueue = new PriorityBlockingQueue<Runnable>();
     		instance = new DownloadManager(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME, UNIT, mWorkingQueue);
    	} // end of if
    	return instance;
	} // end of getInstance()
	
    /**
     * The task's future must already exist, because DownloadManagerTask.execute builds it first; a
     * null future makes super.execute throw NullPointerException.
     */
    public void execute(DownloadManagerTask task) {
    	AreaId areaId = task.getAreaId();
    	if(areaId != AreaId.UNDEFINED) {
	    	ArrayList<DownloadManagerTask> list = mTaskAreaMap.get(areaId);
	    	if(list == null) {
	    		list = new ArrayList<DownloadManagerTask>();
	    		mTaskAreaMap.put(areaId, list);
	    	} // end of if
	    	list.add(task);
	    	task.setIsInAreaMap(true);
    	} // end of if
    	
        super.execute(task.getDownloadManagerFutureTask());
    }
    
    /**
     * Each task is flagged out of the map before cancel, so the onPostExecute that a successful
     * cancel triggers does not try to remove it again.
     */
    public void cancelTasks(DownloadManager.AreaId areaId) {
    	ArrayList<DownloadManagerTask> list = mTaskAreaMap.get(areaId);
    	if(list != null) {
    		while(list.size() > 0) {
    			DownloadManagerTask task = list.remove(0);
    			task.setIsInAreaMap(false);
    			task.cancel(true);
    		} // end of while
    	} // end of if
    } // end of cancelTasks()
    
    public void cancelAllTasks() {
    	for(AreaId id: AreaId.values()) {
    		cancelTasks(id);
    	} // end of for
    } // end of cancelAllTasks()
    
    /**
     * For example, cancelAllTasksWithout(HOME) cancels every tracked task except the HOME ones.
     */
    public void cancelAllTasksWithout(AreaId without) {
    	for(AreaId id: AreaId.values()) {
    		if(id != without) {
    			cancelTasks(id);
    		} // end of if
    	} // end of for
    } // end of cancelAllTasksWithout()
    
    public void deleteTaskFromAreaMap(DownloadManagerTask task) {
    	AreaId areaId = task.getAreaId();
    	ArrayList<DownloadManagerTask> list = mTaskAreaMap.get(areaId);
    	if(list != null) {
    		list.remove(task);
    	} // end of if
    } // end of deleteTaskFromAreaMap()
    
} // end of DownloadManager
