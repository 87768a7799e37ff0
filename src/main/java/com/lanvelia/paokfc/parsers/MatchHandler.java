/*
 * Builds a MatchDetails for each match element from the trimmed text of its children and adds
 * scorers to either side. startElement opens the match and each scorer, taking a scorer's minute
 * and number attributes, and records which goals block is open. endElement fills the fields, names
 * the scorer from its text and files it as a home or away event according to that block. getItems
 * is overridden because the list lives in matches, which startDocument creates.
 */
package com.lanvelia.paokfc.parsers;

import com.lanvelia.paokfc.model.MatchDetails;
import com.lanvelia.paokfc.model.NamedLink;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MatchHandler extends BaseParser<MatchDetails> {

	private MatchDetails match;
	private StringBuilder text;
	private List<MatchDetails> matches;
	private Boolean inHomeGoals = false;
	private Boolean inAwayGoals = false;
	private NamedLink scorer;

	@Override
	public List<MatchDetails> getItems() {
		return matches;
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

		if (null != match) {
			if (localName.equalsIgnoreCase("cuptype")) {
				match.setCompetition(text.toString().trim());

			} else if (localName.equalsIgnoreCase("round")) {
				// Elements and setters pair as written: round's text goes through setDate, date's
				// through setTime and time's through setVenue, so readers of MatchDetails use
				// those getters.
				match.setDate(text.toString().trim());

			} else if (localName.equalsIgnoreCase("date")) {
				match.setTime(text.toString().trim());

			} else if (localName.equalsIgnoreCase("time")) {
				match.setVenue(text.toString().trim());

			} else if (localName.equalsIgnoreCase("opponent_entosedras")) {
				// opponent_entosedras and its _image element fill the home name and logo, and the
				// opponent_ektosedras pair fills the away side.
				match.setHomeTeamName(text.toString().trim());

			} else if (localName
					.equalsIgnoreCase("opponent_entosedras_image")) {
				match.setHomeLogoUrl(text.toString().trim());

			} else if (localName
					.equalsIgnoreCase("opponent_ektosedras")) {
				match.setAwayTeamName(text.toString().trim());

			} else if (localName
					.equalsIgnoreCase("opponent_ektosedras_image")) {
				match.setAwayLogoUrl(text.toString().trim());

			} else if (localName.equalsIgnoreCase("score")) {
				match.setScore(text.toString().trim());

			} else if (localName.equalsIgnoreCase("match")) {
				matches.add(match);				

			} else if (localName.equalsIgnoreCase("scorer")) {
				scorer.setName(text.toString().trim());				
				// The flags are set only in startElement and are not cleared at the end of a goals
				// block or at a new match, so a scorer goes to the side of the last goals element
				// opened; a scorer that comes before any goals block gets a name but is added to
				// neither side.
				if (inHomeGoals) {
					match.addHomeEvent(scorer);
				} else if (inAwayGoals) {
					match.addAwayEvent(scorer);
				}		


			}

		}

		text.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		matches = new ArrayList<MatchDetails>();
		text = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if (localName.equalsIgnoreCase("match")) {
			match = new MatchDetails();

		} else if (localName.equalsIgnoreCase("goals_entosedras")) {
			inHomeGoals = true;
			inAwayGoals = false;		
			
		} else if (localName.equalsIgnoreCase("goals_ektosedras")) {
			inAwayGoals = true;
			inHomeGoals = false;			

		}  else if (localName.equalsIgnoreCase("scorer")) {
			scorer = new NamedLink();
			// getValue returns null for an absent attribute, so a scorer without minute or number
			// keeps null there.
			scorer.setText(attributes.getValue("minute"));
			scorer.setUrl(attributes.getValue("number"));
			
			
		}  
	}

}
