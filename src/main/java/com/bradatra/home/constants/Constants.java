/*
 * Holds module-wide values: a mutable static search keyword and two list-type codes.
 */
package com.bradatra.home.constants;

public class Constants {

    public static String SEARCH_KEYWORDS = "";

    public static final int MAIN_LIST_NORMAL = 1;
    public static final int MAIN_LIST_ACTIVITES = 2;

}
