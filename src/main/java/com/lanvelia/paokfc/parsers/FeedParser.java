/*
 * Turns a stream of SAX events into a list of Staff objects, one per item element. startDocument
 * must run first, because it creates the list and the text buffer that characters appends to.
 * startElement opens a new Staff on each item. endElement copies the trimmed text of each known
 * child into that Staff and appends it to the list when the item closes.
 */
package com.lanvelia.paokfc.parsers;

import com.lanvelia.paokfc.model.Staff;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FeedParser extends BaseParser<Staff> {
    private Staff currentItem;
    private StringBuilder textBuffer;

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        this.items = new ArrayList<>();
        this.textBuffer = new StringBuilder();
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(ch, start, length);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase("item")) {
            this.currentItem = new Staff();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Elements before the first item are ignored because no Staff exists yet.
        if (this.currentItem != null) {
            if (localName.equalsIgnoreCase("title")) {
                this.currentItem.setManager(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("description")) {
                this.currentItem.setAssistant(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("pubDate")) {
                this.currentItem.setDoctor(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("guid")) {
                this.currentItem.setPhysio(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("link")) {
                this.currentItem.setKitman(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("item")) {
                this.items.add(this.currentItem);
            }
        }
        // Clearing after every end tag limits the buffer to text read since the previous closing
        // tag, so a leaf's value is its own text once trimmed.
        this.textBuffer.setLength(0);
    }
}
