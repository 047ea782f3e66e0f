package de.brarilin.awards.controls.services;

import de.brarilin.awards.controls.web.CachedURLConnection;

/**
 * This class is used to download a file from url and save it.
 */
public class ServiceFileAndSave 
{
	/**
	 * Downloads file from web and saves it
	 * @param urlToFile - The url to load as file
	 * @param filename - The local file to save to
	 * @param isOnline - Check if device is online
	 * @return length - The result of the download, -1 if useDB is TRUE
	 */
	public static Long getFileAndSave(String urlToFile, String filename, boolean useDB, boolean isOnline)
	{
		Long length = null;
		// -1 tells the caller nothing was downloaded because database mode is on; files are never
		// read from the database.
		if (useDB) length = new Long(-1);
		else 
		{
			int policy = CachedURLConnection.CACHE_TYPE_FORCE_CACHED;
			if (isOnline)
			{
				policy = CachedURLConnection.CACHE_TYPE_STD;
			}
			
			length = CachedURLConnection.getFile(urlToFile, filename, policy, false, 60000);
		}
		
		return length;
	}
}
