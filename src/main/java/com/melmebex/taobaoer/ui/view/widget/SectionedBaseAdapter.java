/*
 * Flattens sections into one list: each section takes one header position followed by its rows,
 * getCount sums these, and getItem, getItemId and getView map a flat position through locate to
 * the subclass's section-based methods.
 */
package com.melmebex.taobaoer.ui.view.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list made of sections, each its header followed by its rows.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        // Each section adds one for its header even with no rows; counts [2, 3] give 3 + 4 = 7.
        for (int section = 0; section < getSectionCount(); section++) {
            count += 1 + getCountForSection(section);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] at = locate(position);
        // Headers have no item: null here and -1 as the id below.
        return at[1] < 0 ? null : getItem(at[0], at[1]);
    }

    @Override
    public long getItemId(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? -1 : getItemId(at[0], at[1]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        return at[1] < 0 ? getSectionHeaderView(at[0], convertView, parent)
                : getItemView(at[0], at[1], convertView, parent);
    }

    /**
     * The section of a list position and the row in it, -1 for the section's header.
     */
    private int[] locate(int position) {
        int section = 0;
        // Skips whole sections while the position lies past this section's last row; with counts
        // [2, 3], position 5 passes section 0 (5 > 2, leaving 2) and stops in section 1.
        while (position > getCountForSection(section)) {
            position -= 1 + getCountForSection(section);
            section++;
        }
        // Position 0 within a section is its header, hence -1; position 5 above yields row 1 of
        // section 1.
        return new int[]{section, position - 1};
    }
}
