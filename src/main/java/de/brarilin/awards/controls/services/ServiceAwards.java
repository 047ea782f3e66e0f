package de.brarilin.awards.controls.services;

import android.content.Context;

import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.controls.parser.ParserJSONAwards;
import de.brarilin.awards.controls.web.CachedURLConnection;
import de.brarilin.awards.model.Award;

import java.util.List;

/**
 * Loads awards from the local database or from the web service, and returns them together with an
 * optional info text from the server.
 */
public class ServiceAwards {

	private static final String URL_AWARDS = "https://service.example/appService/awards?version=1.3";

	/**
	 * Get all {@link Award}s
	 * 
	 * @param year if null, all awards are loaded from the local database, else only those of the year
	 * @param useDB if FALSE, data is loaded over web. If TRUE, data is loaded from local database
	 * @param isOnline selects the cache type used when useDB is FALSE
	 * @param context the context
	 */
	public static AwardResponseWrapper getAwards(Integer year, boolean useDB, boolean isOnline, Context context) {
		
		// info stays null unless the web request yields an empty award list.
		String info = null;
		List<Award> awardList;
		if(useDB){
			if(year==null){
				awardList =  DatabaseHelper.getInstance(context).getAwards();
			}else{
				awardList =  DatabaseHelper.getInstance(context).getAwardsForYear(year);
			}
		}else{
			int policy = CachedURLConnection.CACHE_TYPE_FORCE_CACHED;
			if (isOnline) policy = CachedURLConnection.CACHE_TYPE_STD;
			
					
			// The request has no year parameter, so year filters only in the database path; the
			// web path always returns every award.
			String jsonString = CachedURLConnection.getString(URL_AWARDS, policy);
			awardList = ParserJSONAwards.getAwardsFromJSON(jsonString);
			//An empty list may come with an info response from the server, e.g. about its version.
			if(awardList.isEmpty()){
				info = ParserJSONAwards.getInfoResponse(jsonString);
			}
		}
		
		return new AwardResponseWrapper(awardList, info);
	}

	
	public static class AwardResponseWrapper{
		private List<Award> awardList;
		private String info;
		
		public AwardResponseWrapper(List<Award> awardList, String info) {
			super();
			this.awardList = awardList;
			this.info = info;
		}
		
		/**
		 * True only when the info text is exactly "version"; a null info gives false.
		 */
		public boolean isInfoOldServerVersion(){
			return (getInfo()!=null) && getInfo().equals("version");
		}
		
		public String getInfo() {
			return info;
		}

		public List<Award> getAwardList() {
			return awardList;
		}
		
		
		
	}
}
