package de.brarilin.awards.controls.services;

import de.brarilin.awards.controls.parser.ParserJSONDesignSpecial;
import de.brarilin.awards.controls.web.CachedURLConnection;
import de.brarilin.awards.model.DesignSpecial;

import java.util.List;

public class ServiceDesignSpecials {
	
	private static final String URL_ENTRIES = "https://service.example/appService/specials";

	public static List<DesignSpecial> getDesignSpecials()
	{
		
		// There is no database path: this always requests over the web with policy 1, the value
		// the other services use when online.
		String jsonString = CachedURLConnection.getString(URL_ENTRIES, 1);
		List<DesignSpecial> result = ParserJSONDesignSpecial.getDesignSpecialListFromJson(jsonString);
		return result;
	}


}
