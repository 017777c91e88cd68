/*
 * Re-exports the generated R.array ids under ArrayRes, so other code names its array resources
 * through this one class. Each field holds only the int id of an array resource, not its items.
 * The items are fetched from Resources by that id, for example with getStringArray. Renaming or
 * removing an array in the resource files means changing the matching field here too, or this
 * class no longer compiles. Adding an array needs a field here only if code reaches it through
 * ArrayRes.
 */
package com.telledex.punchback.resources;

import com.telledex.punchback.R;

public final class ArrayRes {
	public static final int addChoices = R.array.addChoices;
	public static final int add_contact_options = R.array.add_contact_options;
	public static final int add_entry_types = R.array.add_entry_types;
	public static final int add_number_options = R.array.add_number_options;
	public static final int add_options = R.array.add_options;
	public static final int bc_item_entries = R.array.bc_item_entries;
	public static final int block_mode_descriptions = R.array.block_mode_descriptions;
	public static final int block_mode_entries = R.array.block_mode_entries;
	public static final int block_source_details = R.array.block_source_details;
	public static final int block_source_entries = R.array.block_source_entries;
	public static final int contact_sources = R.array.contact_sources;
	public static final int days_of_week = R.array.days_of_week;
	public static final int input_type_titles = R.array.input_type_titles;
	public static final int input_type_values = R.array.input_type_values;
	public static final int ledColorEntries = R.array.ledColorEntries;
	public static final int ledColorValues = R.array.ledColorValues;
	public static final int mailboxStartEntries = R.array.mailboxStartEntries;
	public static final int mailboxStartValues = R.array.mailboxStartValues;
	public static final int match_type_details = R.array.match_type_details;
	public static final int match_type_entries = R.array.match_type_entries;
	public static final int menuOptions = R.array.menuOptions;
	public static final int more_items = R.array.more_items;
	public static final int number_menu_options = R.array.number_menu_options;
	public static final int option_entries = R.array.option_entries;
	public static final int popup_actions = R.array.popup_actions;
	public static final int popup_extended_actions = R.array.popup_extended_actions;
	public static final int privateListMenu = R.array.privateListMenu;
	public static final int sms_option_details = R.array.sms_option_details;
	public static final int sms_option_entries = R.array.sms_option_entries;
	public static final int weaponMenuItems = R.array.weaponMenuItems;
}
