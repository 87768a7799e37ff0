/*
 * Fetches a feed from a URL and turns it into parsed items by handing the content to a FeedParser.
 * load() must be called first; it picks a path from the format, and each path stores the parser's
 * result in a field. The XML path streams through a SAX reader with the parser as content handler,
 * while both JSON paths go through HttpClient2 with the auth token and call parseJson. Failures
 * surface from load() as exceptions.
 */
package com.lanvelia.mpns.feed;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import lombok.SneakyThrows;

import org.apache.http.HttpResponse;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

@SuppressWarnings({"UCD", "unused"})
public class FeedLoader<T, K extends FeedParser<T>> {

    // Stays 0 unless setResultCode is called; FeedLoaderTask sends it as the reply Message's what.
    private int resultCode = 0;

    private String url;
    private String authToken;
    private K parser = null;
    private List<T> items = null;
    private Map<String, T> itemMap = null;
    private FeedFormat format;

    public FeedLoader(K parser, String url, FeedFormat format,
                      String authToken) {
        this.parser = parser;
        this.url = url;
        this.format = format;
        this.authToken = authToken;
    }

    public void load() throws FileNotFoundException {

        // A null format makes this switch throw NullPointerException before any path runs; default
        // is reached only by a format constant with no case here.
        switch (format) {
            case XML:

                items = loadXml(url, authToken);
                break;

            case JSON:

                items = loadJson(url, authToken);
                break;

            case JSON_COMPLEX:
                // This path fills itemMap only, so getItems() afterwards still returns null or a
                // list from an earlier load.
                itemMap = loadJsonComplex(url, authToken);
                break;

            default:

                throw new FileNotFoundException();
        }

    }

    private List<T> loadXml(String url, String authToken)
            throws FileNotFoundException {

        /* Create URL and parsers */
        try {

            URL feedUrl = new URL(url);
            SAXParserFactory fac = SAXParserFactory.newInstance();
            SAXParser saxParser = fac.newSAXParser();
            XMLReader xmlreader = saxParser.getXMLReader();
            try {
                // Turning off external entities stops the parser fetching outside files or URLs
                // named in a feed's DOCTYPE; readers that reject the feature keep their default.
                xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
                // The parser does not support switching off external entities.
            }
            xmlreader.setContentHandler(this.parser);
            InputStream in = feedUrl.openStream();
            // finally closes the stream even when parse() throws, before the exception becomes
            // FileNotFoundException below.
            try {
                xmlreader.parse(new InputSource(in));
            } finally {
                in.close();
            }

            items = this.parser.getItems();

        } catch (IOException e) {
            Log.e("Error::XML IO", e.toString());
            e.printStackTrace();
            // Every XML failure, whether I/O, SAX or configuration, is logged and rethrown as a
            // bare FileNotFoundException, so callers cannot tell them apart.
            throw new FileNotFoundException();
        } catch (SAXException e) {
            Log.e("Error::XML Sax", e.toString());
            e.printStackTrace();
            throw new FileNotFoundException();
        } catch (ParserConfigurationException e) {
            Log.e("Error::XML ParseConfiguration", e.toString());
            e.printStackTrace();
            throw new FileNotFoundException();
        }

        // A parser that built no list during parse() ends in the 'items missing' exception.
        if (items == null) {
            items = parser.getItems();
            if (items == null) {
                throw new FileNotFoundException("Connection OK, items missing.");
            }
        }

        return items;
    }

    // SneakyThrows lets checked exceptions from the HTTP call, EntityUtils and JSON parsing
    // propagate from load() undeclared.
    @SneakyThrows
    private List<T> loadJson(String url, String authToken) {

        HttpResponse response = HttpClient2.execute(url, authToken);

        // With no entity, items keeps its previous value, null on a first load, so the check below
        // throws.
        if(response.getEntity() != null) {

             String responseData = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
            Log.i("MPNS","JSON RESPNSE TAGS: " + responseData);

             JSONObject json = new JSONObject(responseData);
             // The base FeedParser.parseJson always throws, so this path needs a parser that
             // overrides it, such as JsonTagParser.
             parser.parseJson(json);
             items=parser.getItems();

        }

        if (items == null) {
            throw new FileNotFoundException("Connection OK, items missing.");
        }

        return items;

    }

    @SneakyThrows
    private Map<String, T> loadJsonComplex(String url, String authToken) {

        HttpResponse response = HttpClient2.execute(url, authToken);

        if (response.getEntity() != null) {

            String responseData = EntityUtils.toString(
                    response.getEntity(), HTTP.UTF_8);

            JSONObject json = new JSONObject(responseData);
            parser.parseJson(json);
            itemMap = parser.getItemMap();
        }

        if (itemMap == null) {
            throw new FileNotFoundException("Connection OK, items missing.");
        }

        return itemMap;

    }

    public List<T> getItems() {
        return items;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

}
