/*
 * Collects one Tag per entry element and takes the trimmed text of its title as the Tag's value.
 * Character data builds up in text between end tags, and each end tag clears it.
 */
package com.lanvelia.paokfc.parsers;

import java.util.ArrayList;

import com.lanvelia.paokfc.model.Tag;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class EntryHandler extends BaseParser<Tag> {

	private Tag entry;
	private StringBuilder text;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		items = new ArrayList<Tag>();
		text = new StringBuilder();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		text.append(ch, start, length);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if (localName.equalsIgnoreCase("entry")) {
			entry = new Tag();
		} 
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		// A title before the first entry, such as one at feed level, is skipped because entry is
		// still null.
		if (null != entry) {
			if (localName.equalsIgnoreCase("title")) {
				entry.setValue(text.toString().trim());
			} else if (localName.equalsIgnoreCase("entry")) {
				items.add(entry);
			}

		}

		text.setLength(0);
	}

}
