package com.lanvelia.paokfc.components;

/**
 * The different kind of content that each view shows.
 * Specifically stats, info and news
 */
enum ContentSection {
	/**
	 * Declaration order fixes each ordinal, so reordering changes ordinal() values.
	 */
	BIO_CV, STATISTICS, NEWS
};
