/*
 * Collects staff entries from SAX events, creating a Feed on each tech element and appending it
 * when that element closes. startDocument creates the list and the text buffer, characters fills
 * the buffer, and endElement maps each known child's trimmed text onto the current Feed. getItems
 * returns this staff list rather than the inherited items field.
 */
package com.lanvelia.paokfc.parsers;

import com.lanvelia.paokfc.model.Feed;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class StaffParser
extends BaseParser<Feed> {
    private List<Feed> staff;
    private Feed currentStaff;
    private StringBuilder textBuffer;

    /**
     * Returns null until startDocument has run.
     */
    @Override
    public List<Feed> getItems() {
        return this.staff;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Elements before the first tech element are skipped because no Feed exists yet.
        if (this.currentStaff != null) {
            // Text is copied raw and trimmed; no HTML entities are decoded here.
            if (localName.equalsIgnoreCase("label")) {
                this.currentStaff.setTitle(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("number")) {
                this.currentStaff.setLink(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("fullname")) {
                this.currentStaff.setDescription(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("nationality")) {
                this.currentStaff.setDate(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("position")) {
                this.currentStaff.setAuthor(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("height")) {
                this.currentStaff.setGuid(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("birthday")) {
                this.currentStaff.setCategory(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("img_url")) {
                this.currentStaff.setImage(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("tech")) {
                this.staff.add(this.currentStaff);
            }
        }
        // Clearing on every end tag keeps each leaf's text separate from the text before it.
        this.textBuffer.setLength(0);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        this.staff = new ArrayList<>();
        this.textBuffer = new StringBuilder();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase("tech")) {
            this.currentStaff = new Feed();
        }
    }
}
