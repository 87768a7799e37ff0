/*
 * Turns each competition element into a Summary, storing the trimmed text of name as its title,
 * competition_image as its subtitle, results_feed as its url and standings_feed as its text. The
 * list lives in competitions, which startDocument creates, so getItems is overridden; before a
 * parse starts it returns null, and DataLoader then reports the items as missing.
 */
package com.lanvelia.paokfc.parsers;

import java.util.ArrayList;
import java.util.List;

import com.lanvelia.paokfc.model.Summary;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CompetitionHandler extends BaseParser<Summary> {
	
	private Summary competition;
	private StringBuilder text;
	private List<Summary> competitions;

	@Override
	public List<Summary> getItems() {
		return competitions;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		if (null != competition) {
			if (localName.equalsIgnoreCase("name")) {
				competition.setTitle(text.toString().trim());
				
			} else if (localName.equalsIgnoreCase("competition_image")) {
				competition.setSubtitle(text.toString().trim());

			} else if (localName.equalsIgnoreCase("results_feed")) {
				competition.setUrl(text.toString().trim());

			} else if (localName.equalsIgnoreCase("standings_feed")) {
				competition.setText(text.toString().trim());

			} else if (localName.equalsIgnoreCase("competition")) {
				competitions.add(competition);
			}
		}
		
		// Clearing after every end tag, matched or not, keeps each field's text to what came after
		// the previous closing tag.
		text.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		competitions = new ArrayList<Summary>();
		text = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// A new Summary is created only here, and the null check in endElement ignores elements
		// that come before the first competition.
		if (localName.equalsIgnoreCase("competition")) {
			competition = new Summary();
		} 
	}

}
