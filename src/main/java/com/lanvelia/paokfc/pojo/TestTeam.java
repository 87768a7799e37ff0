package com.lanvelia.paokfc.pojo;

/**
 * Element type of the line-up parser's testTeams list, which nothing fills yet.
 */
public class TestTeam {
}
