/*
 * Adapts a list of tests (Packages) as groups and a map from test id to Subjects as their children
 * for an ExpandableListView. Every child lookup goes through the group's getTestId, so the map
 * must be keyed by the same strings. getChildrenCount returns 0 for a test missing from the map,
 * so the list never asks for that group's children. Rows use the platform's simple list layouts
 * with text1 only.
 */
package com.ixvavio.online.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixvavio.online.model.Packages;
import com.ixvavio.online.model.Subjects;

import java.util.HashMap;
import java.util.List;

/**
 * Tests as groups, their subjects as children. Subjects are looked up by the test's id; a test
 * with no subject list has no children.
 */
public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Group order; a group's position is also its id.
     */
    private List<Packages> expandableListTitle;
    /**
     * Keyed by test id, not by position; a key matching no group is never shown.
     */
    private HashMap<String, List<Subjects>> expandableListDetail;

    public CustomExpandableListAdapter(Context context, List<Packages> expandableListTitle,
                                       HashMap<String, List<Subjects>> expandableListDetail) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // Safe only for groups with a map entry; getChildrenCount keeps the list from calling this
        // for any other group.
        return expandableListDetail.get(expandableListTitle.get(listPosition).getTestId())
                .get(expandedListPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // The child's position within its group; with hasStableIds false, the list does not rely
        // on these staying tied to a subject.
        return expandedListPosition;
    }

    @Override
    public View getChildView(int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        Subjects subject = (Subjects) getChild(listPosition, expandedListPosition);
        // Recycled rows are reused as they are and only the text is reset, so the text view must
        // be the only per-row state.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A null root means the layout's own root parameters are used, which the simple list
            // layout supplies.
            convertView = layoutInflater.inflate(android.R.layout.simple_list_item_1, null);
        }
        TextView expandedListTextView = (TextView) convertView.findViewById(android.R.id.text1);
        expandedListTextView.setText(subject.getSubjectName());
        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // A test with no entry has no children instead of throwing.
        List<Subjects> subjects = expandableListDetail.get(expandableListTitle.get(listPosition).getTestId());
        if (subjects == null) {
            return 0;
        }
        return subjects.size();
    }

    @Override
    public Object getGroup(int listPosition) {
        return expandableListTitle.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return expandableListTitle.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        // The position serves as the id, which stays correct only while the list is not reordered.
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        Packages test = (Packages) getGroup(listPosition);
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(android.R.layout.simple_expandable_list_item_1, null);
        }
        TextView listTitleTextView = (TextView) convertView.findViewById(android.R.id.text1);
        // Shows getTestName; the title list is read live, so changing it needs
        // notifyDataSetChanged.
        listTitleTextView.setText(test.getTestName());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        // Children must be selectable for the list's child click callbacks to fire.
        return true;
    }
}
