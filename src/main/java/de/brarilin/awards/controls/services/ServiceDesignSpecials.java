package de.brarilin.awards.controls.services;

import de.brarilin.awards.controls.parser.ParserJSONDesignSpecial;
import de.brarilin.awards.controls.web.CachedURLConnection;
import de.brarilin.awards.model.DesignSpecial;

import java.util.List;

public class ServiceDesignSpecials {
	
	private static final String URL_SPECIALS = "https://service.example/appService/specials";

	public static List<DesignSpecial> getDesignSpecials()
	{
		
		// There is no database path: this always requests over the web with CACHE_TYPE_STD, the value
		// the other services use when online.
		String jsonString = CachedURLConnection.getString(URL_SPECIALS, CachedURLConnection.CACHE_TYPE_STD);
		return ParserJSONDesignSpecial.getDesignSpecialListFromJson(jsonString);
	}


}
