package com.lanvelia.paokfc.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A Feed holds one channel or item of an RSS-like feed. The player and staff feeds use it for one
 * person: description is the name, author the position, link the shirt number, category the birth
 * date, guid the height, enclosure the biography and image the photo. It travels in Intents, so
 * everything it holds is Serializable.
 */
public class Feed implements Serializable {

	/**
	 * Every string starts as null and is stored exactly as passed, with no trimming or checks, so
	 * readers must allow for null.
	 */
	private String title;
	private String link;
	private String description;
	private String date;
	private String author;
	private String guid;
	private String category;
	private String image;
	private String enclosure;
	private String subtitle;
	private String language;
	private String copyright;
	private String source;
	private String generator;
	private String ttl;

	/** news items of the feed */
	private List<Team> items = new ArrayList<Team>();
	/** career rows */
	private List<Details> links = new ArrayList<Details>();
	/** national team career rows */
	private List<Details> tags = new ArrayList<Details>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * The feed has no url of its own; its link is returned.
	 */
	public String getUrl() {
		return link;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Only one image URL is stored, so the full size and the thumbnail are the same.
	 */
	public String getImage(boolean fullSize) {
		// The fullSize flag is ignored; PlayerPagerAdapter passes false and gets this same URL.
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getEnclosure() {
		return enclosure;
	}

	public void setEnclosure(String enclosure) {
		this.enclosure = enclosure;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setGenerator(String generator) {
		this.generator = generator;
	}

	public void setTtl(String ttl) {
		this.ttl = ttl;
	}

	/**
	 * The list itself is returned, so items a caller adds to it become part of this feed.
	 */
	public List<Team> getItems() {
		return items;
	}

	/**
	 * ArrayList accepts null, so a null item is kept and later readers must allow for it.
	 */
	public void addItem(Team item) {
		items.add(item);
	}

	public void addLink(Details link) {
		links.add(link);
	}

	public void addTag(Details tag) {
		tags.add(tag);
	}
}
