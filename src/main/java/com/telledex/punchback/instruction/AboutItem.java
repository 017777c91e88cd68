/*
 * Holds one key and description pair, set once at construction; the key serves as both the row
 * title and the visited-flag preference name.
 */
package com.telledex.punchback.instruction;

final class AboutItem {
    final AboutWnd owner;
	private String key;
    private String description;

    public AboutItem(AboutWnd aboutwnd, String key, String description)
    {
        super();
    	owner = aboutwnd;
        this.key = key;
        this.description = description;
    }

    public final String getKey()
    {
        return key;
    }

    public final String getDescription()
    {
        return description;
    }
}
