/*
 * Reads player profiles from SAX events into Feed objects, one per player element, with nested
 * news articles as Team objects and club or national career entries as Details objects.
 * startElement creates these objects and sets the inNews, inCareer and inNationalCareer flags,
 * which decide what kind of object an item element opens. endElement stores each element's
 * buffered text into the current object, attaches finished items to the player and clears a flag
 * when its section closes. getItems returns the players list, not the inherited items field, and
 * it is filled only after startDocument.
 */
package com.lanvelia.paokfc.parsers;

import com.lanvelia.paokfc.model.Details;
import com.lanvelia.paokfc.model.Feed;
import com.lanvelia.paokfc.model.Team;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PlayerParser extends BaseParser<Feed> implements Serializable {
    private List<Feed> players;
    private Feed currentPlayer;
    private Team currentArticle;
    private Details currentCareer;
    private StringBuilder textBuffer;
    /**
     * The boxed flags start false and are set and cleared only by the start and end tags of their
     * section elements.
     */
    private Boolean inNews = false;
    private Boolean inCareer = false;
    private Boolean inNationalCareer = false;

    @Override
    public List<Feed> getItems() {
        return this.players;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(ch, start, length);
    }

    /**
     * Trims the buffered text and decodes HTML entities left after XML parsing, so text that
     * reached characters as &quot; becomes a double quote.
     */
    private String readText() {
        return org.apache.commons.lang.StringEscapeUtils.unescapeHtml(this.textBuffer.toString().trim());
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Everything is ignored until the first player starts; after that each end tag is matched
        // in chain order, and the first matching branch wins.
        if (this.currentPlayer != null) {
            // The profile fields up to biography take the raw trimmed text without entity
            // decoding, unlike the branches below that go through readText.
            if (localName.equalsIgnoreCase("birthplace")) {
                this.currentPlayer.setDate(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("number")) {
                this.currentPlayer.setLink(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("surename")) {
                this.currentPlayer.setTitle(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("nationality")) {
                this.currentPlayer.setDate(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("position")) {
                this.currentPlayer.setAuthor(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("height")) {
                this.currentPlayer.setGuid(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("birthdate")) {
                this.currentPlayer.setCategory(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("img_url")) {
                this.currentPlayer.setImage(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("biography")) {
                this.currentPlayer.setEnclosure(this.textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("player")) {
                this.players.add(this.currentPlayer);
            } else if (localName.equalsIgnoreCase("title") && !qName.contains("media")) {
                this.currentArticle.setName(this.readText().trim());
            } else if (localName.equalsIgnoreCase("tipologia")) {
                this.currentArticle.setCity(this.readText().trim());
            } else if (localName.equalsIgnoreCase("description")) {
                this.currentArticle.setShortName(this.readText().trim());
            } else if (localName.equalsIgnoreCase("link")) {
                this.currentArticle.setLogoUrl(this.readText().trim());
            } else if (localName.equalsIgnoreCase("pubDate")) {
                this.currentArticle.setStadium(this.readText().trim());
            } else if (localName.equalsIgnoreCase("item") && this.inNews) {
                this.currentPlayer.addItem(this.currentArticle);
            } else if (localName.equalsIgnoreCase("news")) {
                this.inNews = false;
            } else if (localName.equalsIgnoreCase("career")) {
                this.inCareer = false;
            } else if (localName.equalsIgnoreCase("nationalcareer")) {
                this.inNationalCareer = false;
            } else if (localName.equalsIgnoreCase("item") && this.inCareer) {
                this.currentPlayer.addLink(this.currentCareer);
            } else if (localName.equalsIgnoreCase("item") && this.inNationalCareer) {
                this.currentPlayer.addTag(this.currentCareer);
            } else if (localName.equalsIgnoreCase("fullname")) {
                this.currentPlayer.setDescription(this.readText().trim());
            } else if (localName.equalsIgnoreCase("minutes")) {
                this.currentPlayer.setSubtitle(this.readText().trim());
            } else if (localName.equalsIgnoreCase("matches")) {
                this.currentPlayer.setLanguage(this.readText().trim());
            } else if (localName.equalsIgnoreCase("goal")) {
                this.currentPlayer.setCopyright(this.readText().trim());
            } else if (localName.equalsIgnoreCase("assists")) {
                this.currentPlayer.setSource(this.readText().trim());
            } else if (localName.equalsIgnoreCase("yellowcards")) {
                this.currentPlayer.setGenerator(this.readText().trim());
            } else if (localName.equalsIgnoreCase("redcards")) {
                this.currentPlayer.setTtl(this.readText().trim());
            } else if (localName.equalsIgnoreCase("season")) {
                this.currentCareer.setBirthplace(this.readText().trim());
            } else if (localName.equalsIgnoreCase("team") && (this.inCareer || this.inNationalCareer)) {
                this.currentCareer.setBirthDate(this.readText().trim());
            } else if (localName.equalsIgnoreCase("gamesplayed")) {
                this.currentCareer.setPosition(this.readText().trim());
            } else if (localName.equalsIgnoreCase("goals")) {
                this.currentCareer.setNationality(this.readText().trim());
            }
        }
        // Resetting after every end tag limits the buffer to text since the previous closing tag.
        this.textBuffer.setLength(0);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        this.players = new ArrayList<>();
        this.textBuffer = new StringBuilder();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase("player")) {
            this.currentPlayer = new Feed();
        } else if (localName.equalsIgnoreCase("news")) {
            this.inNews = true;
        } else if (localName.equalsIgnoreCase("career")) {
            this.inCareer = true;
        } else if (localName.equalsIgnoreCase("nationalcareer")) {
            this.inNationalCareer = true;
        } else if (localName.equalsIgnoreCase("item") && this.inNews) {
            this.currentArticle = new Team();
        } else if (localName.equalsIgnoreCase("item") && this.inCareer) {
            this.currentCareer = new Details();
        } else if (localName.equalsIgnoreCase("item") && this.inNationalCareer) {
            this.currentCareer = new Details();
        } else if ((localName.equalsIgnoreCase("media") || localName.equalsIgnoreCase("thumbnail")) && this.inNews) {
            String url = "";
            String width = "";
            for (int i = 0; i < attributes.getLength(); ++i) {
                if (attributes.getLocalName(i).equalsIgnoreCase("width")) {
                    width = attributes.getValue(i);
                    continue;
                }
                if (!attributes.getLocalName(i).equalsIgnoreCase("url")) continue;
                url = attributes.getValue(i);
            }
            // images are keyed by width, "200" when none is given
            String widthKey = width.length() < 1 ? "200" : width;
            // For a thumbnail with url="a.jpg" and no width, the map gets "200" -> "a.jpg"; a
            // second image of the same width replaces the first.
            this.currentArticle.getSquad().put(widthKey, url);
            // Only media elements, not thumbnails, are also added to the article's starter list.
            if (localName.equalsIgnoreCase("media")) {
                this.currentArticle.addStarter(url);
            }
        } else if (localName.equalsIgnoreCase("media") || localName.equalsIgnoreCase("thumbnail") && !this.inNews) {
            String url = "";
            String width = "";
            for (int i = 0; i < attributes.getLength(); ++i) {
                if (attributes.getLocalName(i).equalsIgnoreCase("width")) {
                    width = attributes.getValue(i);
                    continue;
                }
                if (!attributes.getLocalName(i).equalsIgnoreCase("url")) continue;
                url = attributes.getValue(i);
            }
            this.currentPlayer.setImage(url);
        }
    }
}
