/*
 * Builds one Player2 per item element of a standings feed from SAX events. startDocument resets
 * items and the text buffer, and startElement opens a new Player2 for each item. endElement writes
 * the trimmed text of teamname, points, rank and the other known children through their setters,
 * and adds the object to items when the item closes.
 */
package com.lanvelia.paokfc.parsers;

import com.lanvelia.paokfc.model.Player2;

import java.io.Serializable;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class StandingsParser extends BaseParser<Player2> implements Serializable {
    private Player2 currentStanding;
    private StringBuilder textBuffer;

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // A fresh list is made per document, so reusing the handler for another parse drops
        // earlier results.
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
            this.currentStanding = new Player2();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Nothing is stored until the first item opens; the null check keeps earlier elements from
        // reaching a missing object.
        if (this.currentStanding != null) {
            if (localName.equalsIgnoreCase("teamname")) {
                this.currentStanding.setPosition(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("points")) {
                this.currentStanding.setNationality(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("rank")) {
                this.currentStanding.setName(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("wins")) {
                this.currentStanding.setBirthDate(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("draws")) {
                this.currentStanding.setWeight(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("loses")) {
                this.currentStanding.setHeight(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("offence")) {
                this.currentStanding.setPhoto(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("defence")) {
                this.currentStanding.setRole(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("matches")) {
                this.currentStanding.setBirthplace(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("item")) {
                // The object is appended only on the item end tag, so an item cut off before it
                // closes never reaches the list.
                this.items.add(this.currentStanding);
            }
        }
        // Resetting here means a value holds only the text since the last closing tag, trimmed of
        // surrounding whitespace.
        this.textBuffer.setLength(0);
    }
}
