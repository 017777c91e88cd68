package com.telledex.punchback.resources;

import com.telledex.punchback.R;

public final class LayoutRes {
}
