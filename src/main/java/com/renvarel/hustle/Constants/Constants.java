/*
 * App-wide values: a mutable page size of 20 and a fixed session string.
 */
package com.renvarel.hustle.Constants;

public class Constants {

    public static int ITEM_PER_PAGE = 20;
    public static final String SESSION = "hustleApp1";


}
