/*
 * Base for background loads that run on the DownloadManager pool and report back through an
 * Android Handler. execute(AreaId) checks connectivity and either finishes at once with a null
 * result or calls onPreExecute. In the second case it wraps the task in a prioritised future task
 * and submits it. On a pool thread, run calls doInBackground and posts the result, so
 * onPostExecute and onProgressUpdate run on the thread that built the task. Subclasses supply
 * doInBackground and extend onPostExecute, and cancel, also reached through DownloadManager's area
 * cancelling, can end a task early.
 */
package de.brarilin.awards.data.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import de.brarilin.awards.data.tasks.DownloadManager.AreaId;
import de.brarilin.awards.utils.HelperDevice;

import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicLong;

@SuppressWarnings("unused")
public abstract class DownloadManagerTask<Progress, Result> implements Runnable
{
	public final Context mContext;

	private static final int MSG_RESULT = 100;
	private static final int MSG_PROGRESS = 200;

	/**
	 * Lower values are taken earlier once tasks wait in the queue; see the PRIORITY constants.
	 */
	private Integer mPriority;
	// lowest means IDs create earliest will be run first within same priority
	static final AtomicLong mSeqFifo = new AtomicLong(0);

	private boolean mShowProgress = false;
	private boolean mProgressIsShown = false;
	private boolean mShowErrorDlg = false;
	private boolean mRunOffline = false;
	/**
	 * Set by cancel and read by the subclasses, which skip their callbacks once it is true.
	 */
	protected boolean mIsCancelled = false;
	/**
	 * Connectivity sampled once in execute and passed on to the services; false until execute
	 * runs.
	 */
	protected boolean mIsOnline;
	private DownloadManagerFutureTask mDownloadFutureTask = null;
	private Handler mHandler;
	private AreaId mAreaId;
	/**
	 * True while DownloadManager holds this task in an area list.
	 */
	private boolean mIsInAreaMap;

	/**
	 * Taken in ascending order from the queue: a PRIORITY_DB task (1) goes before
	 * PRIORITY_MAINPAGE (2), which goes before PRIORITY_SUBPAGE (3).
	 */
	public static int PRIORITY_SUBPAGE = 3;
	public static int PRIORITY_MAINPAGE = 2;
	public static int PRIORITY_DB = 1;

	// ---------------------------------------------------------------------

	public DownloadManagerTask(Context context, int priority, boolean showProgress, boolean showErrorDialog, boolean runOffline)
	{
		mContext = context;
		mPriority = priority;
		mShowProgress = showProgress;
		mShowErrorDlg = showErrorDialog;
		mAreaId = AreaId.UNDEFINED;
		mIsInAreaMap = false;
		mRunOffline = runOffline;
		// create message handler
		mHandler = new Handler() {
			// The no-argument Handler binds to the Looper of the constructing thread, so tasks
			// must be built on a thread that has one, and both callbacks below run there; the
			// unchecked casts rely on run sending a Result and doPublishProgress sending a
			// Progress.
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == MSG_RESULT)
				{
					Result result = (Result) msg.obj;
					onPostExecute(result);
				}
				else if (msg.what == MSG_PROGRESS)
				{
					Progress progress = (Progress) msg.obj;
					onProgressUpdate(progress);
				}
			}
		};
	}

	// ---------------------------------------------------------------------

	public DownloadManagerTask(Context context, int priority, boolean showProgress)
	{
		// Defaults: error dialog on, no running while offline.
		this(context, priority, showProgress, true, false);
	}

	// ---------------------------------------------------------------------

	public void cancel()
	{
		// Interrupts the pool thread if the load is already running.
		cancel(true);
	}

	// ---------------------------------------------------------------------

	public void setShowErrorDlg(boolean active)
	{
		mShowErrorDlg = active;
	}

	// ---------------------------------------------------------------------

	public void execute(AreaId areaId)
	{
		mAreaId = areaId;
		mIsOnline = HelperDevice.isOnline(mContext);

		// Example: offline with runOffline false gives onPostExecute(null) on this thread with
		// mIsOnline false, so the base class shows no network error dialog and the subclasses
		// report onError(false, true); nothing is queued and the task never enters an area list.
		if (!mIsOnline && !mRunOffline)
		{
			if (mShowErrorDlg)
			{
				HelperDevice.showNetworkOfflineDialog(mContext);
			}

			onPostExecute(null);
			return;
		}

		// Runs on the caller's thread before submission.
		onPreExecute();

		// The future task must exist before DownloadManager.execute queues it; getAndIncrement
		// gives each submission a unique, rising sequence number for tie-breaking.
		mDownloadFutureTask = new DownloadManagerFutureTask(this, null, mPriority, mSeqFifo.getAndIncrement());
		DownloadManager.getInstance().execute(this);

	}

	// ---------------------------------------------------------------------

	public void execute()
	{
		execute(AreaId.UNDEFINED);
	}

	// ---------------------------------------------------------------------

	protected void onPreExecute()
	{
		if (mShowProgress)
		{
			// TODO progress anzeigen
			mProgressIsShown = true;
		}
	}

	// ---------------------------------------------------------------------

	protected void onPostExecute(Result result)
	{
		// Cleanup comes first, so subclasses that call super before their callbacks see the task
		// already out of its area list.
		if (mShowProgress && mProgressIsShown)
		{
			// TODO progress ausblenden
			mProgressIsShown = false;
		}

		// UNDEFINED tasks never enter an area list, and tasks taken off by cancelTasks have the
		// flag cleared.
		if ((mAreaId != AreaId.UNDEFINED) && mIsInAreaMap)
		{
			DownloadManager.getInstance().deleteTaskFromAreaMap(this);
		}

		// Offline failures are left to the dialog in execute and cancellations stay silent; only a
		// null result while online shows the network error dialog.
		if (mShowErrorDlg && (result == null) && (!mIsCancelled) && mIsOnline)
		{
			HelperDevice.showNetworkErrorDialog(mContext);
		}
	}

	// ---------------------------------------------------------------------

	public void run()
	{
		Message msg = new Message();
		msg.what = MSG_RESULT;
		try
		{
			msg.obj = doInBackground();
		}
		catch (Exception ex)
		{
			msg.obj = null;
		}
		// A task cancelled with interrupt while running still posts here once doInBackground
		// returns or throws, so onPostExecute can run a second time with mIsCancelled already
		// true.
		mHandler.sendMessage(msg);
	}

	// ----------------------------------------------------------------------------

	protected abstract Result doInBackground();

	// ------------------------------------------------------------------------

	private class DownloadManagerFutureTask extends FutureTask<Void> implements Comparable<DownloadManagerFutureTask>
	{
		private Runnable mRunnable;
		private Integer mPriority;
		/**
		 * Tie-breaker within equal priority; the smaller number was submitted earlier.
		 */
		final long mSeqFifoNum;

		public DownloadManagerFutureTask(Runnable runnable, Void result, int priority, long seqFifoNum)
		{
			super(runnable, result);
			mRunnable = runnable;
			mPriority = priority;
			mSeqFifoNum = seqFifoNum;
		}

		public Integer getPriority()
		{
			return mPriority;
		}

		/**
		 * Lower priority number first, then lower sequence number: priority 2 with seq 5 against
		 * priority 2 with seq 7 gives -1, so seq 5 runs first; distinct tasks never compare equal
		 * and a null argument gives 1.
		 */
		public int compareTo(DownloadManagerFutureTask another)
		{
			int res = 1;
			if (this == another)
			{
				res = 0;
			}
			else if (another != null)
			{
				res = mPriority.compareTo(another.getPriority());

				if (res == 0)
				{
					res = mSeqFifoNum < another.mSeqFifoNum ? -1 : 1;
				}
			}

			return res;
		}
	}

	// ---------------------------------------------------------------------

	public DownloadManagerFutureTask getDownloadManagerFutureTask()
	{
		// Null until execute(AreaId) has passed the connectivity check.
		return mDownloadFutureTask;
	}

	// ---------------------------------------------------------------------

	public AreaId getAreaId()
	{
		return mAreaId;
	}

	// ---------------------------------------------------------------------

	public void setIsInAreaMap(boolean inMap)
	{
		mIsInAreaMap = inMap;
	}

	// ---------------------------------------------------------------------

	public boolean cancel(boolean mayInterruptIfRunning)
	{
		boolean result = false;

		// Before execute has created the future task, nothing is cancelled, mIsCancelled stays
		// false and false is returned.
		if (mDownloadFutureTask != null)
		{
			mIsCancelled = true;
			result = mDownloadFutureTask.cancel(mayInterruptIfRunning);
			// FutureTask.cancel returns false for a task already done or cancelled, and then no
			// onPostExecute runs here; on true, onPostExecute(null) runs on the caller's thread,
			// not through the handler.
			if (result)
			{
				onPostExecute(null);
			}
		}

		return result;
	}

	// ---------------------------------------------------------------------

	public boolean isCancelled()
	{
		return mIsCancelled;
	}

	// ---------------------------------------------------------------------

	public void doPublishProgress(Progress progress)
	{
		// Callable from doInBackground on the pool thread; onProgressUpdate then runs on the
		// handler's thread.
		Message msg = new Message();
		msg.what = MSG_PROGRESS;
		msg.obj = progress;
		mHandler.sendMessage(msg);
	}

	// ---------------------------------------------------------------------

	protected void onProgressUpdate(Progress progress)
	{

	}

	// ---------------------------------------------------------------------

	public interface IDownloadManagerTaskCallback<T>
	{
		void onSuccess(T result);

		/**
		 * The flags let the caller tell a cancelled or offline request apart from a failed load.
		 */
		void onError(boolean cancelled, boolean offline);
	}
}
