package de.brarilin.awards.controls.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import de.brarilin.awards.controls.tasks.DownloadManager.AreaId;
import de.brarilin.awards.utils.DeviceHelper;

import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs doInBackground on a pool thread. onPostExecute and onProgressUpdate are delivered through a
 * Handler made in the constructor, so they run on the thread that built the task.
 */
@SuppressWarnings("rawtypes")
public abstract class DownloadManagerTask<Progress, Result> implements Runnable {
    
	/**
	 * Lower numbers run first. compareTo uses ascending Integer order, so PRIORITY_DB comes before
	 * PRIORITY_MAINPAGE, which comes before PRIORITY_SUBPAGE.
	 */
	public static int PRIORITY_DB = 1;
	public static int PRIORITY_MAINPAGE = 2;
	public static int PRIORITY_SUBPAGE = 3;
	
	private static final int MSG_RESULT = 100;
	private static final int MSG_PROGRESS = 200;
	
	/**
	 * Shared across all tasks. Each submission takes the next number, which breaks priority ties
	 * in submission order.
	 */
	static final AtomicLong mSeqFifo = new AtomicLong(0);
	
	private DownloadManagerFutureTask mDownloadFutureTask = null;
	
	private Handler mHandler;
	protected boolean mIsOnline;
	public final Context mContext;
	private Integer mPriority;
	private boolean mShowProgress = false;
	private boolean mProgressIsShown = false;
	private boolean mShowErrorDlg = false;
	private boolean mRunOffline = false;
	private AreaId mAreaId;
	private boolean mIsInAreaMap;
	protected boolean mIsCancelled = false;
	
	/**
	 * Creates a task with the given priority and dialog and offline behaviour.
	 */
    public DownloadManagerTask(Context context, int priority, boolean showProgress, boolean showErrorDialog, boolean runOffline) {
    	mContext = context;
    	mPriority = priority;
    	mShowProgress =showProgress;
    	mShowErrorDlg = showErrorDialog;
    	mAreaId = AreaId.UNDEFINED;
    	mIsInAreaMap = false;
    	mRunOffline = runOffline;
    	
    	// A Handler made without a Looper binds to the current thread's Looper, so the constructor
    	// must be called on a thread that has one.
    	mHandler = new Handler() {
    		@Override
    		public void handleMessage(Message msg) {
    			super.handleMessage(msg);
    			if(msg.what == MSG_RESULT) {
    				Result res = (Result) msg.obj;
    				onPostExecute(res);
    			} else if(msg.what == MSG_PROGRESS) {
    				Progress prog = (Progress) msg.obj;
    				onProgressUpdate(prog);
    			} // end of if
    		}
		};
    }
    
    /**
     * Creates a task that shows the error dialog and does not run offline.
     */
    public DownloadManagerTask(Context context, int priority, boolean showProgress) {
    	this(context, priority, showProgress, true, false);
    }
    
    public void cancel() {
    	cancel(true);
    }
    
    public void setShowErrorDlg(boolean aActive) {
    	mShowErrorDlg = aActive;
    }
    
    public void execute(AreaId areaId) {
    	mAreaId = areaId;
    	
    	mIsOnline = DeviceHelper.isOnline(mContext);
    	// When offline and runOffline is false, the task is never queued. onPostExecute(null) then
    	// runs at once on the caller's thread, and only the offline dialog can appear, because
    	// mIsOnline is false.
    	if(mIsOnline || mRunOffline == true) {
    		onPreExecute();
    		// The future must exist before DownloadManager.execute, which queues
    		// getDownloadManagerFutureTask(). Each call takes a new sequence number.
    		mDownloadFutureTask = new DownloadManagerFutureTask(this, null, mPriority, mSeqFifo.getAndIncrement());
    		DownloadManager.getInstance().execute(this);
    	} else {
    		if(mShowErrorDlg) {
    			DeviceHelper.showNetworkOfflineDialog(mContext);
    		} // end of if
    		onPostExecute(null);
    	} // end of if
    } // end of execute()
    
    public void execute() {
    	execute(AreaId.UNDEFINED);
    }
    
    protected void onPreExecute() {
    	if(mShowProgress) {
    		mProgressIsShown = true;
    	} // end of if
    }
    
	protected abstract Result doInBackground();
	
	protected void onPostExecute(Result res) {
		if(mShowProgress) {
			
			if(mProgressIsShown == true) {
				mProgressIsShown = false;
			} // end of if
		} // end of if
		
		// cancelTasks clears mIsInAreaMap first, so tasks it has already removed are not looked up
		// again.
		if(mAreaId != AreaId.UNDEFINED && mIsInAreaMap == true) {
			DownloadManager.getInstance().deleteTaskFromAreaMap(this);
		} // end of if
		
		// A null result counts as failure. The network error dialog is shown only when online and
		// not cancelled.
		if(mShowErrorDlg == true && res == null && mIsCancelled == false && mIsOnline == true) {
			DeviceHelper.showNetworkErrorDialog(mContext);
		} // end of if
	} // end of onPostExecute()
	
	public void doPublishProgress(Progress progress) {
		Message msg = new Message();
		msg.what = MSG_PROGRESS;
		msg.obj = progress;
		mHandler.sendMessage(msg);
	} // end of doPublishProgress()
	
	protected void onProgressUpdate(Progress progress) {
		// do nothing
	} // end of onProgressUpdate()

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = MSG_RESULT;
		try {
			msg.obj = doInBackground();
		} catch(Exception e) {
			// An exception from doInBackground is turned into a null result and cannot be told
			// apart from a null return.
			msg.obj = null;
		} // end of try-catch
		mHandler.sendMessage(msg);
	} // end of run()
	
	public DownloadManagerFutureTask getDownloadManagerFutureTask() {
		return mDownloadFutureTask;
	} // end of getDownloadManagerFutureTask()
	
	public AreaId getAreaId() {
		return mAreaId;
	}
	
	public void setIsInAreaMap(boolean inMap) {
		mIsInAreaMap = inMap;
	} // end of setIsInAreaMap()
	
	/**
	 * Returns false when the task was never queued (the offline path); mIsCancelled then stays
	 * false. mIsCancelled is set before cancelling so that the subclass onPostExecute skips its
	 * callbacks.
	 */
	public boolean cancel(boolean mayInterruptIfRunning) {
		boolean res = false;
		if(mDownloadFutureTask != null) {
			mIsCancelled = true;
			res = mDownloadFutureTask.cancel(mayInterruptIfRunning);
			if(res == true) {
				onPostExecute(null);
			} // end of if
		} // end of if
		return res;
	} // end of cancel()
	
	public boolean isCancelled() {
		return mIsCancelled;
	} // end of isCancelled()
	
	private class DownloadManagerFutureTask extends FutureTask<Void> implements Comparable<DownloadManagerTask<Progress, Result>.DownloadManagerFutureTask> {

        private Runnable mRunnable;
        private Integer mPriority;
        final long mSeqFifoNum;

        public DownloadManagerFutureTask(Runnable runnable, Void result, int priority, long seqFifoNum) {
            super(runnable, result);
            mRunnable = runnable;
            mPriority = priority;
            mSeqFifoNum = seqFifoNum;
        } // end of DownloadManagerFutureTask()

        public Integer getPriority() {
            return mPriority;
        } // end of getPriority()

        /**
         * Defines FIFO order on tasks of equal priority.
         * @see java.lang.Comparable#compareTo(Object obj)
         */
		@Override
		public int compareTo(DownloadManagerFutureTask another) {
			
			// Never returns 0 for two distinct tasks. Example: priority 2 with sequence 7 against
			// priority 2 with sequence 9 gives -1. Priority 1 with sequence 10 against priority 2
			// with sequence 3 also gives -1, because priority is compared first.
			int res = 1;
         
         if (this == another) {
             return 0;
         } else if (another == null) {
             return 1;
         } else {
             res = mPriority.compareTo(another.getPriority());
             if (res == 0 ) { // if the priority is the same, FIFO is used
                 if (mSeqFifoNum < another.mSeqFifoNum) {
                     res = -1;
                 } else {
                     res = 1;
                 }
             }
             return res;            
         }
		} // end of compareTo()
    } // end of DownloadManagerFutureTask
	
	public interface IDownloadManagerTaskCallback<Result> {
		
		/**
		 * Represents the result, when the task was finished successfully. 
		 * @param aResult the result
		 */
		void onSuccess(Result aResult);
		/**
		 * Represents the result, when the task was done, but an error occurred. 
		 * @param aCanceled True, if the task was cancel by the user for example.
		 * @param isDeviceOffline True, if the device is not connected to the internet.
		 */
		void onError(boolean aCanceled, boolean isDeviceOffline);
	} // end of IDownloadManagerTaskCallback
	
} // end of DownloadManagerTask
