/*
 * Selects whether MatchesStandingsAdapter shows match rows or standings rows.
 */
package com.lanvelia.paokfc.adapters;

public enum AdapterMode {
	MATCHES,
	STANDINGS
}
