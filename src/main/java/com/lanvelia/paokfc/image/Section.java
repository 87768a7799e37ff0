/*
 * A fixed set of section keys; each constant's ordinal follows declaration order, so inserting a
 * key shifts the ordinals of every key after it.
 */
package com.lanvelia.paokfc.image;

/**
 * Keys of the lists kept in Paok.getContentByType(), one per screen section.
 */
public enum Section {

	Arena,
	ArenaAddress,
	Banners,
	Competitions,
	GameNews,
	GeneralNewsHome,
	History,
	PhotoGallery,
	Players,
	Schedule,
	Sponsors,
	Standings,
	TechnicalStaff,
	TwitterPaok

}
