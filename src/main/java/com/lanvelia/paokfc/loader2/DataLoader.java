/*
 * Fetches a remote feed and hands the parsing to a BaseParser. load picks the path from
 * SourceType: XML streams through a SAX reader with the parser as content handler, and JSON is
 * fetched through HttpClientHelper and passed whole to parseJson. Both paths read the result back
 * from the parser's getItems and cache it in items, so getItems here returns null until a load has
 * filled it.
 */
package com.lanvelia.paokfc.loader2;

import android.util.Log;

import com.lanvelia.paokfc.image.HttpClientHelper;
import com.lanvelia.paokfc.parsers.BaseParser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class DataLoader<T, K extends BaseParser<T>> {

	private int status = 0;

	private K handler = null;
	private List<T> items = null;

	private String url;
	private SourceType source;

	public DataLoader(K handler, String url, SourceType source) {
		this.handler = handler;
		this.url = url;

		Log.e("", "hitting: " + url);

		this.source = source;
	}
	

	public List<T> load() throws FileNotFoundException {

		List<T> result;
		switch (source) {
		case XML:
			result = loadXml(url);
			break;
		case JSON:
			result = loadJson(url);
			break;
		default:
			throw new FileNotFoundException();
		}
		return result;
	}

	private List<T> loadXml(String url) throws FileNotFoundException {
		try {
			URL u = new URL(url);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// The parsers match localName, which only a namespace-aware parser fills (Android's is by default)
			spf.setNamespaceAware(true);
			SAXParser parser = spf.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			// Do not resolve external entities of remote documents
			try {
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// the parser does not support switching these features
			}
			reader.setContentHandler(handler);
			InputStream in = u.openStream();
			try {
				reader.parse(new InputSource(in));
			} finally {
				in.close();
			}
			items = handler.getItems();
		} catch (IOException e) {
			Log.e("Error::XML IO", e.toString());
			e.printStackTrace();
			// The cause is not attached, so callers see only FileNotFoundException and the log
			// line above is the only trace of the IO error.
			throw new FileNotFoundException();
		} catch (SAXException e) {
			// A SAX error is logged but not rethrown, so on a fresh loader the list the handler
			// built before the error is returned below; this is how NewsHandler's stop after its
			// 51st item reaches callers.
			Log.e("Error::XML Sax", e.toString());
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			Log.e("Error::XML ParseConfiguration", e.toString());
			e.printStackTrace();
			throw new FileNotFoundException();
		}

		// Falls back to the handler's list after a SAX error; only a handler whose list is still
		// null ends in FileNotFoundException.
		if (items == null) {
			items = handler.getItems();
			if (items == null)
				throw new FileNotFoundException("Connection OK, items missing.");
		} 		

		return items;
	}

	private List<T> loadJson(String url) {
		try {
			HttpResponse response = HttpClientHelper.fetch(url);
			String result = "";
			JSONObject object;

			if (response.getEntity() != null) {

				result = EntityUtils.toString(response.getEntity(), "UTF-8");
				object = new JSONObject(result);

				handler.parseJson(object);
				items = handler.getItems();

			}

			if (items == null)
				throw new FileNotFoundException("Connection OK, items missing.");

			return items;
		} catch (Throwable t) {
			// Checked exceptions, including the FileNotFoundException above, JSONException and
			// IOException, leave unchanged and unwrapped even though this method declares none.
			throw DataLoader.<RuntimeException>sneakyThrow(t);
		}

	}

	public List<T> getItems() {
		return items;
	}

	public void setStatus(int status) {
		this.status = status;

	}

	public int getStatus() {
		return status;
	}

	// Rethrows any throwable, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
		// E is inferred as RuntimeException at the call site and the cast is erased, so the
		// original throwable is thrown as it is; the return type only lets callers write throw.
		throw (E) thrown;
	}

}
