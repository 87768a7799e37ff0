/*
 * Builds one Category per msiteinfo element: title_art becomes its name, description_art its code,
 * msite-images entries go into its values map keyed by image size, and each p element becomes a
 * Link with titolo as label and testo as url. Text fields are not trimmed, and <br/> in them
 * becomes CRLF.
 */
package com.lanvelia.paokfc.parsers;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.lanvelia.paokfc.model.Category;
import com.lanvelia.paokfc.model.Link;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MsiteInfoHandler extends BaseParser<Category>  {
	
	private Category info;
	private Link paragraph;
	private StringBuilder text;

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
		
		if (null != info) {
			if (localName.equalsIgnoreCase("title_art")) {
				info.setName(text.toString());
				
			} else if (localName.equalsIgnoreCase("description_art")) {
				// SAX passes on entity-decoded text, so this matches markup written in the source
				// as &lt;br/&gt; or inside CDATA; a literal <br/> element goes to startElement and
				// leaves no text here.
				info.setCode(text.toString().replaceAll("<br/>", "\r\n"));
				
			} else if (localName.equalsIgnoreCase("titolo")) {
				paragraph.setLabel(text.toString().replaceAll("<br/>", "\r\n"));
				
			} else if (localName.equalsIgnoreCase("testo")) {
				paragraph.setUrl(text.toString().replaceAll("<br/>", "\r\n"));

			} else if (localName.equalsIgnoreCase("p")) {
				info.addLink(paragraph);
				
			} else if (localName.equalsIgnoreCase("msiteinfo")) {
				items.add(info);
			}
			
			// The clearing sits inside the info check, so characters read before the first
			// msiteinfo opens stay in text and lead the first field read after it.
			text.setLength(0);
		}
	}


	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		items = new ArrayList<Category>();
		text = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		String key = "";
		String size = "";
		// Finds the first WxH run of 2 to 3 digits on each side in the url attribute; for an image
		// url ending img_640x960.png, size becomes 640x960.
		Pattern pattern = Pattern.compile("([0-9]{2,3}x[0-9]{2,3})");
		if (localName.equalsIgnoreCase("msiteinfo")) {
			info = new Category();
			
		} else if (localName.equalsIgnoreCase("msite-images")) {
			for (int i = 0; i < attributes.getLength(); i++) {
				if (attributes.getLocalName(i).equalsIgnoreCase("url")) {
					key = attributes.getValue(i);
					Matcher matcher = pattern.matcher(key);
					if (matcher.find()) {
						size = matcher.group();						
					}					
					
				} 
			}
			// With no size match the url is stored under the empty key, and a repeated size
			// replaces the earlier url.
			info.getValues().put(size, key);
			
		} else if (localName.equalsIgnoreCase("p")) {
			paragraph = new Link();			
		}
	}

}
