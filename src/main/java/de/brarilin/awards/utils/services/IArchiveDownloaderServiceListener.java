package de.brarilin.awards.utils.services;

public interface IArchiveDownloaderServiceListener {
	
	/**
	 * notify the listener on changes of the current downloaded task
	 * @param awardTitle title of the current award
	 * @param categoryTitle title of the current category
	 * @param entryTitle progress text of the current entry or image
	 */
	public void onTaskChanged(String awardTitle, String categoryTitle, String entryTitle);
	
	/**
	 * Can fire several times per run. After an image failure the download still continues.
	 */
	public void onError();
	
	/**
	 * called when the downloads finished 
	 * @param numberOfErros the number of tasks still queued when the download ended
 	 */ 
	public void onFinish(int numberOfErros);
	
}
