package de.brarilin.awards.controls.services;

import android.graphics.Bitmap;

import de.brarilin.awards.controls.web.CachedURLConnection;

public class ServiceBitmap
{
	/**
	 * Loads bitmap from web or from cache
	 * @param urlToImage - The url to the image to load as bitmap
	 * @param isOnline - Check if device is online
	 * @return Bitmap - null if useDB is TRUE
	 */
	public static Bitmap getBitmap(String urlToImage, boolean useDB, boolean isOnline)
	{
		Bitmap bitmap = null;
		// Images are never read from the database: with useDB set the result is always null,
		// whatever isOnline says.
		if (!useDB) 
		{
			int policy = CachedURLConnection.CACHE_TYPE_FORCE_CACHED;
			if (isOnline)
			{
				policy = CachedURLConnection.CACHE_TYPE_STD;
			}
			
			bitmap = CachedURLConnection.getBitmap(urlToImage, policy);
		}
		else 
		{
			bitmap = null;
		}
		
		return bitmap;
	}
}
