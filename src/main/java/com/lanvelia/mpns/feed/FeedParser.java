/*
 * Base for feed parsers: acts as a SAX handler and exposes the items list or keyed map a subclass
 * fills.
 */
package com.lanvelia.mpns.feed;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xml.sax.helpers.DefaultHandler;

public abstract class FeedParser<T> extends DefaultHandler {

	protected List<T> items=null;
	protected Map<String,T> itemMap=null;
	
	public  List<T> getItems()
	{
 		return items;
	}
	
	public  Map<String,T> getItemMap()
	{
 		return itemMap;
	}
	
	/**
	 * Subclasses parsing JSON must override this.
	 */
	public void parseJson (JSONObject jsonObject) throws Exception {
		throw new Exception("Not implemented yet, this is implemented on json parsers.");
	}
	
}
