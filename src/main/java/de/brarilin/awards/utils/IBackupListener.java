/*
 * Callbacks for backup progress as a count against a max, the finished path, or an error.
 */
package de.brarilin.awards.utils;

public interface IBackupListener {
    void onTaskChanged(final int pProgress, final int pMax);
    void onFinish(final String pPath);
    void onError();
}
