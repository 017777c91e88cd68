/*
 * Feeds the shared GroupManager's groups to an expandable list: each group is a checkbox row with
 * exactly two child rows under it, the keyword and the block options. Positions index straight
 * into the manager, so group and child ids are just positions and ids are reported as not stable.
 * Every row is inflated fresh and tagged with a holder, CheckRowHolder for group rows and
 * GroupRowHolder for child rows. The static helpers read those tags back so click handlers can
 * find the Group or BlockOptions behind a view. All checkbox changes go to one shared
 * GroupCheckChangeListener.
 */
package com.telledex.punchback.groups.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telledex.punchback.groups.storage.BlockOptions;
import com.telledex.punchback.groups.storage.Group;
import com.telledex.punchback.groups.storage.GroupManager;
import com.telledex.punchback.main.App;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;

final class GroupListAdapter extends BaseExpandableListAdapter {
    private static final int LAYOUT_GROUP_CHECK_ITEM_ROW = LayoutRes.groupCheckItemRow;
    private static final int LAYOUT_INNER_CALL_OPTION_ROW = LayoutRes.innerCallOptionRow;
    private static final int LAYOUT_INNER_SMS_OPTION_ROW = LayoutRes.innerSmsOptionRow;

    /**
     * Group store taken from the App singleton; every lookup reads it live, so the adapter keeps
     * no copy of the groups.
     */
    private GroupManager groupData;
    private LayoutInflater inflater;
    GroupListWnd wnd;

    /**
     * One listener instance shared by the checkbox of every group row.
     */
    private CompoundButton.OnCheckedChangeListener checkChangeListener;

    public GroupListAdapter(GroupListWnd groupListWnd) {
        wnd = groupListWnd;
        this.groupData = App.getInstance().getGroupManager();
        this.inflater = LayoutInflater.from(groupListWnd);
        checkChangeListener = new GroupCheckChangeListener(this);
    }

    /**
     * Position maps directly onto the manager's order; no bounds check is made here, so the
     * position reaches getGroup unchanged.
     */
    private Group getGroupAt(int position) {
        return groupData.getGroup(position);
    }

    //returns how many groups to display
    public final int getGroupCount()
    {
        return groupData.size();
    }

    public final long getGroupId(int position)
    {
        // The id is the position itself, which is why hasStableIds returns false: removing a group
        // shifts the ids of those after it.
        return position;
    }

    public final View getGroupView(int groupPosition, boolean isExpanded, View recycledView, ViewGroup parent)
    {
        View view;
        // recycledView is ignored and a new row is inflated on each call, so every row gets its
        // own fresh holder.
        CheckRowHolder holder = new CheckRowHolder(this, (byte) 0);

        view = inflater.inflate(LAYOUT_GROUP_CHECK_ITEM_ROW, parent, false);
        view.setTag(holder);
        holder.checkBox = (CheckBox)view.findViewById(IdRes.groupCheckBox);
        // The checkbox carries the same holder as the row, so the shared change listener can reach
        // the group from the button alone.
        holder.checkBox.setTag(holder);
        holder.checkBox.setOnCheckedChangeListener(checkChangeListener);
        holder.label = (TextView)view.findViewById(IdRes.rowText);

        holder.group = getGroupAt(groupPosition);
        // The listener is attached above, so on a freshly inflated, unchecked box an enabled group
        // fires it once here; the second setChecked below sets the same value and fires nothing.
        holder.checkBox.setChecked(holder.group.isEnabled());
        holder.label.setText(holder.group.getName());

        final boolean enabled = holder.group.isEnabled();
        // A disabled group's label is drawn disabled, matching isChildSelectable, which blocks its
        // children.
        holder.label.setEnabled(enabled);
        //use enabled status to turn on/off checkbox
        holder.checkBox.setChecked(enabled);
        return view;
    }

    //returns a computed value (instead of a view)
    public final Object getChild(int groupPosition, int childPosition)
    {
        // Child 0 yields the keyword string; any other index builds a new BlockOptions from the
        // sms option, call option and block source, so each call returns a fresh object.
        final Group group = getGroupAt(groupPosition);
        if(childPosition == 0)
        {
            //return keyword
            return group.getKeyword();
        }
        else
        {
            //the 2nd child is sms / call options
            BlockOptions blockOptions = new BlockOptions(group.getSmsOption(), group.getCallOption(), group.getBlockSource());
            return blockOptions;
        }
    }

    public final long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    public final int getChildrenCount(int groupPosition)
    {
        // Fixed at two to match getChild and getChildView, which treat index 0 as the keyword row
        // and every other index as the options row.
        return 2;	//always 2 items
    }

    /**
     * Children of a disabled group cannot be selected; those of an enabled group can.
     */
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        Group group = getGroupAt(groupPosition);
        boolean enabled = group.isEnabled();
        return enabled;
    }

    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View recycledView, ViewGroup parent)
    {
        View view;

        // childPosition 0 is the keyword row and leaves member null; isEmptyChildTag relies on
        // that null to tell it apart from the options row.
        if(childPosition == 0)
        {
            //should have the group keyword view
            final GroupRowHolder holder = new GroupRowHolder(this, (byte) 0);

            view = inflater.inflate(LAYOUT_INNER_CALL_OPTION_ROW, parent, false);
            view.setTag(holder);
            holder.textView = (TextView)view.findViewById(IdRes.rowText);

            holder.group = getGroupAt(groupPosition);
            holder.member = null;
            holder.textView.setText(holder.group.getDisplayKeyword());
        }
        else
        {
            //sms / call options view
            final GroupRowHolder holder = new GroupRowHolder(this, (byte) 0);

            view = inflater.inflate(LAYOUT_INNER_SMS_OPTION_ROW, parent, false);
            view.setTag(holder);
            holder.textView = (TextView)view.findViewById(IdRes.rowText);

            holder.group = getGroupAt(groupPosition);
            //get the member
            holder.member = (BlockOptions)getChild(groupPosition, childPosition);
            //text in holder.textView here!
            String text = holder.member.toString();
            // Extra lines are appended to the options text; for example a white-list group with
            // auto-respond on shows three lines. The final setText below writes the full text in
            // every case.
            if(holder.group.isWhiteList()) {
                text += "\n White list, pass other numbers to next group";
                holder.textView.setText(text);
            }

            if(holder.group.isResponseEnabled()) {
                text += "\n Auto respond to blocked numbers";
            }

            holder.textView.setText(text);
        }

        return view;
    }

    public final boolean hasStableIds()
    {
        return false;
    }

    public final Object getGroup(int groupPosition) {
        return getGroupAt(groupPosition);
    }

    /**
     * True only when the tag is a CheckRowHolder, meaning a group row rather than a child row.
     */
    static boolean isGroupView(View view) {
        boolean result;
        final Object tag = view.getTag();
        if (tag instanceof CheckRowHolder)
        {
            result = true;
        }
        else
            result = false;

        return result;
    }

    /**
     * Returns the Group behind either kind of row; gives null for an untagged view or a tag of any
     * other type.
     */
    static Group getItemFromTag(View view) {
        Group group = null;
        final Object obj = view.getTag();

        if(obj == null)
            return null;
        else if (obj instanceof CheckRowHolder) {
            group = ((CheckRowHolder)obj).group;
        }
        else if(obj instanceof GroupRowHolder) {
            group = ((GroupRowHolder)obj).group;
        }

        return group;
    }

    /**
     * True only for the keyword child row, whose holder has a null member; group rows, options
     * rows and untagged views give false.
     */
    static boolean isEmptyChildTag(View view) {
        boolean result = false;
        final Object tag = view.getTag();

        if(tag == null)
            result = false;
        else if (tag instanceof CheckRowHolder) {
            result = false;
        }
        else if(tag instanceof GroupRowHolder) {
            //the keyword row has no member
            result = (((GroupRowHolder)tag).member == null);
        }

        return result;
    }

    /**
     * Returns the BlockOptions stored on an options child row; keyword rows, group rows and
     * untagged views give null.
     */
    static BlockOptions getChildFromTag(View view) {
        BlockOptions result = null;
        final Object tag = view.getTag();

        if(tag == null)
            result = null;
        else if (tag instanceof CheckRowHolder) {
            result = null;
        }
        else if(tag instanceof GroupRowHolder) {
            //get inner holder
            result = ((GroupRowHolder)tag).member;
        }

        return result;
    }
}
