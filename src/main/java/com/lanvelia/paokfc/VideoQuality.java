package com.lanvelia.paokfc;

/**
 * This enumeration is a helper in order to gather the right type of quality from the server 
 */
public enum VideoQuality {

    /**
     * VideoUrlTask looks for getValue inside each stream entry to choose the quality.
     */
    HD1080("hd1080"), HD720("hd720"),
    LARGE("large"), MEDIUM("medium"),
    SMALL("small");

    private final String value;

    private VideoQuality(String value) {
        this.value = value;
    }

    public String getValue() { return value; }
}
