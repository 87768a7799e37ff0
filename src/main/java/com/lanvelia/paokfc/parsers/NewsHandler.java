/*
 * Maps RSS-style item elements onto Team fields using the trimmed, HTML-unescaped text, and
 * collects media from the attributes of content and thumbnail elements. Each content or thumbnail
 * element puts its url in the squad map keyed by width, and also adds it to starters or to
 * substitutes. url elements count as reserves only after a photos element has opened in the same
 * item. Once more than 50 items are listed, a SAXException stops the parse.
 */
package com.lanvelia.paokfc.parsers;

import java.util.ArrayList;
import java.util.List;

import com.lanvelia.paokfc.model.Team;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * One Team per item element. The list is kept in newsItems, which getItems returns.
 */
public class NewsHandler extends BaseParser<Team> {

	private Team item;
	private StringBuilder text;
	private List<Team> newsItems;
	private boolean inPhotos = false;

	@Override
	public List<Team> getItems() {
		return newsItems;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		text.append(ch, start, length);
	}

	private String readText() {
		// Decodes HTML entities still present after XML decoding: &amp;quot; in the source arrives
		// as &quot; and ends as a quote mark.
		return org.apache.commons.lang.StringEscapeUtils.unescapeHtml(text.toString().trim());
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		if (null != item) {
			// A namespace-aware parser also gives media:title the localName title, so the qName
			// check keeps it from overwriting the item's own title.
			if (localName.equalsIgnoreCase("title") && !qName.contains("media")) {
				item.setName(readText().trim());

			} else if (localName.equalsIgnoreCase("tipologia")) {
				item.setCity(readText().trim());				

			} else if (localName.equalsIgnoreCase("description")) {
				item.setShortName(readText().trim());								

			} else if (localName.equalsIgnoreCase("link")) {
				item.setLogoUrl(readText().trim());
				
			} else if (localName.equalsIgnoreCase("url")) {
				if (inPhotos) {			
					item.addReserve(readText().trim());
				}				

			}  else if (localName.equalsIgnoreCase("pubDate")) {
				item.setStadium(readText().trim());

			}else if (localName.equalsIgnoreCase("video")) {
				// Only a non-empty video replaces captain, so an empty or whitespace-only element
				// leaves any earlier value.
				if (readText().length() > 0) {
					item.setCaptain(readText().trim());														
				}
				
			} else if (localName.equalsIgnoreCase("item")) {
				newsItems.add(item);
				// The 51st item is added before the throw, and DataLoader falls back to the
				// handler's list after a SAX error, so a longer feed yields 51 items.
				if (newsItems != null && newsItems.size() > 50) {
					throw new SAXException();
				}
			}
		}

		text.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		newsItems = new ArrayList<Team>();
		text = new StringBuilder();
	}



	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		String url = "", key;
		if (localName.equalsIgnoreCase("item")) {
			item = new Team();
			// The photos state belongs to each item, so it is reset here.
			inPhotos = false;
		} 
		if (localName.equalsIgnoreCase("content") || localName.equalsIgnoreCase("thumbnail")) {
			key = "";
			for (int i = 0; i < attributes.getLength(); i++) {
				if (attributes.getLocalName(i).equalsIgnoreCase("width")) {
					key = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equalsIgnoreCase("url")) {
					url = attributes.getValue(i);

				}
			}
			
			// A media element without width is filed under 200, so two such elements share that
			// key and the later url wins.
			if (key.length() < 1) {
				key = "200";
			}
			
			item.getSquad().put(key, url);
			
			if (localName.equalsIgnoreCase("content")) {
				item.addStarter(url);
			}
			
			if (localName.equalsIgnoreCase("thumbnail")) {
				item.addSubstitute(url);
			}
		}
		
		if (localName.equalsIgnoreCase("photos")) {
			inPhotos = true;
		} 
		

	}

}
