/*
 * Chooses how DataLoader reads a URL: XML through a SAX content handler, JSON through parseJson.
 */
package com.lanvelia.paokfc.loader2;

public enum SourceType {

	XML, JSON

}
