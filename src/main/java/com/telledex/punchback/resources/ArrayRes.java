package com.telledex.punchback.resources;

import com.telledex.punchback.R;

public final class ArrayRes {
	public static final int contact_sources = R.array.contact_sources;
	public static final int input_type_titles = R.array.input_type_titles;
	public static final int input_type_values = R.array.input_type_values;
}
