/*
 * Holds one issue row's title and summary. The list adapter also uses the title as a preference
 * key for the row's done mark.
 */
package com.telledex.punchback.instruction;

/**
 * 
 *         Class for holding the ArrayList item data
 *
 */
final class DeviceIssueItem {
	final GuideDeviceIssueWnd issueWnd;
	private String title;
	private String summary;
	
	public DeviceIssueItem(GuideDeviceIssueWnd issueWnd, String title, String summary) {
		this.issueWnd = issueWnd;
		this.title = title;
		this.summary = summary;
	}
	public final String getTitle() {
		return this.title;
	}
	public final String getSummary() {
		return this.summary;
	}
}	// class DeviceIssueItem
