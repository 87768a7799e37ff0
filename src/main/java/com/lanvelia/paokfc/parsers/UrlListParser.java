/*
 * Collects the text of every url element as a Label, in document order, from SAX events.
 * startElement creates the Label and characters buffers the text. endElement decodes HTML
 * entities, stores the text and appends the Label, and getItems returns this list.
 */
package com.lanvelia.paokfc.parsers;

import com.lanvelia.paokfc.model.Label;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UrlListParser extends BaseParser<Label> {
    private List<Label> urls;
    private Label currentUrl;
    private StringBuilder textBuffer;
    private boolean started = false;

    @Override
    public List<Label> getItems() {
        return this.urls;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(ch, start, length);
    }

    /**
     * Trims and decodes HTML entities with commons-lang, so text arriving as &amp; becomes a plain
     * ampersand.
     */
    private String readText() {
        return org.apache.commons.lang.StringEscapeUtils.unescapeHtml(this.textBuffer.toString().trim());
    }

    /**
     * Each url closing tag stores the Label opened by its start tag.
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (localName.equalsIgnoreCase("url")) {
            this.currentUrl.setText(this.readText().trim());
            this.urls.add(this.currentUrl);
        }
        // Cleared after each end tag, so a url's text excludes anything before the previous
        // closing tag.
        this.textBuffer.setLength(0);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        this.urls = new ArrayList<>();
        this.textBuffer = new StringBuilder();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase("url")) {
            this.currentUrl = new Label();
        }
    }
}
