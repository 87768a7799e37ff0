/*
 * Chooses FeedLoader's path: SAX XML, JSON list, or JSON keyed map.
 */
package com.lanvelia.mpns.feed;

public enum FeedFormat {
    XML, JSON, JSON_COMPLEX
}
