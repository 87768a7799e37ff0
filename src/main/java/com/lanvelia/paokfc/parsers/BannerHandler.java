/*
 * Builds one Group per banner element, with screen_id as its type, and one Event per item inside
 * it, with img_url as label, link as value and duration as kind. Character data collects in text,
 * and each end tag reads it trimmed and then clears it.
 */
package com.lanvelia.paokfc.parsers;

import java.io.Serializable;
import java.util.ArrayList;

import com.lanvelia.paokfc.model.Event;
import com.lanvelia.paokfc.model.Group;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BannerHandler extends BaseParser<Group> implements Serializable {
	private Group banner;
	private Event item; 
	private StringBuilder text;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		items = new ArrayList<Group>();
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

		if (localName.equalsIgnoreCase("banner")) {
			banner = new Group();
			
		} else if (localName.equalsIgnoreCase("item")) {
			item = new Event();
		}
		
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		if (null != banner) {
			if (localName.equalsIgnoreCase("screen_id")) {
				// text holds everything since the previous end tag, so for a newline before
				// <screen_id> 3 </screen_id> it is that newline plus " 3 " and trims to 3. A
				// non-numeric value throws NumberFormatException, which is not a SAXException and
				// so passes through DataLoader's catches.
				banner.setType(Integer.parseInt(text.toString().trim()));
				
			} else if (localName.equalsIgnoreCase("img_url")) {
				item.setLabel(text.toString().trim());

			} else if (localName.equalsIgnoreCase("link")) {
				item.setValue(text.toString().trim());

			} else if (localName.equalsIgnoreCase("duration")) {
				item.setKind(Integer.parseInt(text.toString().trim()));
				
			} else if (localName.equalsIgnoreCase("item")) {
				banner.addEvent(item);

			} else if (localName.equalsIgnoreCase("banner")) {
				items.add(banner);
			}

		}

		text.setLength(0);
	}


}
