package com.telledex.punchback.instruction;

/**
 * Row data of one private-SMS security option: its title, description and the preference key
 * whose value marks the row.
 */
final class SecurityOptionItem {
    final GuidePrivateSmsSecurityOptWnd owner;
    private String title;
    private String description;
    private String checkedKey;

    public SecurityOptionItem(GuidePrivateSmsSecurityOptWnd guideprivatesmssecurityoptwnd, String title, String description, String checkedKey)
    {
        super();
        owner = guideprivatesmssecurityoptwnd;
        this.title = title;
        this.description = description;
        this.checkedKey = checkedKey;
    }

    public final String getTitle()
    {
        return title;
    }

    public final String getDescription()
    {
        return description;
    }

    public final String getCheckedKey()
    {
        return checkedKey;
    }
}
