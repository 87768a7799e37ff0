/*
 * Common base for the SAX handlers and JSON parsers here: subclasses fill items, and parseJson
 * throws unless a JSON subclass overrides it.
 */
package com.lanvelia.paokfc.parsers;

import java.util.List;

import org.json.JSONObject;
import org.xml.sax.helpers.DefaultHandler;

public abstract class BaseParser<T> extends DefaultHandler {
    protected List<T> items = null;

    public List<T> getItems() {
        return this.items;
    }

    public void parseJson(JSONObject json) throws Exception {
        throw new Exception("Not implemented yet, this is implemented on json parsers.");
    }
}
