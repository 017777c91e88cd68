/*
 * Feeds the expandable list of blocking profiles: each group row is the ProfileRule at that
 * position in the shared BlockRuleManager, and each group always has two children, its pattern row
 * and its actions row. Every row view is inflated fresh and tagged with a holder that records its
 * profile, so the check box and edit button listeners and the window's click handlers can recover
 * the profile from the view alone. The static helpers read those tags to tell group rows from
 * child rows and pattern rows from action rows. Row contents are read from the manager at bind
 * time, so rule changes only appear once the list is told its data changed.
 */
package com.telledex.punchback.profileblocker.profilelistwnd;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telledex.punchback.main.App;
import com.telledex.punchback.profileblocker.storage.ActionLabels;
import com.telledex.punchback.profileblocker.storage.BlockRuleManager;
import com.telledex.punchback.profileblocker.storage.ProfileRule;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;

/*
 package-protected */
final class ProfileListAdapter extends BaseExpandableListAdapter {
    /**
     * Owning window; package-visible so the check box and button listeners can call back into it.
     */
    ProfileListWnd wnd;
    private BlockRuleManager manager;
    private LayoutInflater inflater;
    private CompoundButton.OnCheckedChangeListener checkChangeListener;
    private View.OnClickListener buttonClickListener;

    public ProfileListAdapter(ProfileListWnd wnd) {
        this.wnd = wnd;
        // Rules come from the app-wide profile blocker, so group count and order follow whatever
        // that manager holds when a row is drawn.
        manager = App.getInstance().getProfileBlocker();
        inflater = LayoutInflater.from(wnd);
        checkChangeListener = new CheckChangeListener(this);
        buttonClickListener = new ButtonClickListener(this);
    }

    /**
     * Positions map straight onto the manager's rule index; no bounds check is done here.
     */
    private ProfileRule getProfile(int position) {
        return manager.getRuleAt(position);
    }

    // Group accessors

    @Override
    public final int getGroupCount() {
        return manager.getCount();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return getProfile(groupPosition);
    }

    @Override
    public final long getGroupId(int groupPosition) {
        // Group ids are plain positions, so hasStableIds() reports them as not stable across data
        // changes.
        return (long) groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded,
                                   View convertView, ViewGroup parent) {
        GroupViewHolder holder = new GroupViewHolder(this);
        // convertView is never reused: a new row is inflated on every call, so each holder and its
        // tags belong to this one row only.
        convertView = inflater.inflate(LayoutRes.profile_group_row, parent, false);
        convertView.setTag(holder);
        holder.checkBox = (CheckBox) convertView.findViewById(IdRes.enabled_check);
        // The holder is tagged on the row, the box and the button so each listener and the static
        // helpers can reach the profile from whichever view they receive.
        holder.checkBox.setTag(holder);
        holder.checkBox.setOnCheckedChangeListener(checkChangeListener);
        holder.label = (TextView) convertView.findViewById(IdRes.label);
        holder.button = (Button) convertView.findViewById(IdRes.edit_button);
        holder.button.setTag(holder);
        holder.button.setOnClickListener(buttonClickListener);
        holder.profile = getProfile(groupPosition);
        holder.checkBox.setChecked(holder.profile.isEnabled());
        holder.label.setText(holder.profile.getName());
        // The label is greyed out for disabled profiles, in line with isChildSelectable, which
        // makes their children unselectable.
        boolean enabled = holder.profile.isEnabled();
        holder.label.setEnabled(enabled);
        holder.checkBox.setChecked(enabled);
        boolean blockAll = holder.profile.getBlockAll();
        boolean whiteList = holder.profile.getWhiteList();
        // Plain block lists get the edit_list caption; a profile that blocks all or is a whitelist
        // edits exceptions instead, e.g. blockAll true and whiteList false gives edit_exceptions.
        holder.button.setText((!blockAll && !whiteList)
                ? StringIds.edit_list
                : StringIds.edit_exceptions);
        return convertView;
    }

    // Child methods

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        ProfileRule profileRule = getProfile(groupPosition);
        // Child 0 is the profile's pattern; any other position builds ActionLabels from the SMS
        // option, call option and block source, and only 0 and 1 occur because getChildrenCount
        // returns 2.
        if (childPosition == 0) {
            return profileRule.getPattern();
        } else {
            return new ActionLabels(profileRule.getSmsOption(), profileRule.getCallOption(), profileRule.getBlockSource());
        }
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Child ids are the positions 0 or 1, unique only within one group.
        return (long) childPosition;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        return 2;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return getProfile(groupPosition).isEnabled();
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition,
                                   boolean isLastChild, View convertView, ViewGroup parent) {
        if (childPosition == 0) {
            ChildViewHolder holder = new ChildViewHolder(this);
            convertView = inflater.inflate(LayoutRes.profile_pattern_row, parent, false);
            convertView.setTag(holder);
            holder.label = (TextView) convertView.findViewById(IdRes.label);
            holder.profile = getProfile(groupPosition);
            // A null number marks this as the pattern row; isEmptyChildView and getNumberOf rely
            // on that.
            holder.number = null;
            holder.label.setText(holder.profile.getDisplayPattern());
        } else {
            ChildViewHolder holder = new ChildViewHolder(this);
            convertView = inflater.inflate(LayoutRes.profile_actions_row, parent, false);
            convertView.setTag(holder);
            holder.label = (TextView) convertView.findViewById(IdRes.label);
            holder.profile = getProfile(groupPosition);
            // Goes through getChild so the actions row shows ActionLabels built from the profile's
            // current options.
            holder.number = (ActionLabels) getChild(groupPosition, childPosition);
            String labelText = holder.number.toString();
            // The whitelist note wins over the block-all note, so a profile with both flags shows
            // only the whitelist line; the auto-reply note is appended after either, each on its
            // own indented line, and the final setText below is the one that counts.
            if (holder.profile.getWhiteList()) {
                labelText += "\n " + wnd.getString(StringIds.whitelist_note);
                holder.label.setText(labelText);
            } else if (holder.profile.getBlockAll()) {
                labelText += "\n " + wnd.getString(StringIds.block_all_note);
                holder.label.setText(labelText);
            }
            if (holder.profile.isAutoReplyEnabled()) {
                labelText += "\n " + wnd.getString(StringIds.auto_reply_note);
            }
            holder.label.setText(labelText);
        }
        return convertView;
    }

    // Other interface methods

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    // Static helpers

    static boolean isGroupView(View groupOrChildView) {
        // True only for rows built by getGroupView, whose tag is a GroupViewHolder; child rows and
        // untagged views give false.
        Object tag = groupOrChildView.getTag();
        return tag instanceof GroupViewHolder;
    }

    /**
     * Returns the profile in a group or child row's holder, or null when the view has no tag or a
     * tag of another type.
     */
    static ProfileRule getProfileOf(View groupOrChildView) {
        Object tag = groupOrChildView.getTag();
        ProfileRule profileRule = null;
        if (tag == null) {
            // Do nothing
        } else if (tag instanceof GroupViewHolder) {
            profileRule = ((GroupViewHolder) tag).profile;
        } else if (tag instanceof ChildViewHolder) {
            profileRule = ((ChildViewHolder) tag).profile;
        }
        return profileRule;
    }

    /**
     * True only for the pattern child row, whose holder has a null number; group rows, action rows
     * and untagged views give false.
     */
    static boolean isEmptyChildView(View groupOrChildView) {
        Object tag = groupOrChildView.getTag();
        boolean isEmpty = false;
        if (tag == null) {
            // Do nothing
        } else if (tag instanceof GroupViewHolder) {
            // Do nothing
        } else if (tag instanceof ChildViewHolder) {
            isEmpty = ((ChildViewHolder) tag).number == null;
        }
        return isEmpty;
    }

    /**
     * Returns the ActionLabels of an action child row; null for group rows, pattern rows and views
     * without a holder tag.
     */
    static ActionLabels getNumberOf(View groupOrChildView) {
        Object tag = groupOrChildView.getTag();
        ActionLabels number = null;
        if (tag == null) {
            // Do nothing
        } else if (tag instanceof GroupViewHolder) {
            // Do nothing
        } else if (tag instanceof ChildViewHolder) {
            number = ((ChildViewHolder) tag).number;
        }
        return number;
    }
}
