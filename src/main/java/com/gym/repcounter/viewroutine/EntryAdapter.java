/*
 * Adapts a mixed list of header items and entry items for a ListView. getItemViewType tells the
 * two kinds apart so the list only passes back a recycled view of the same kind, and getView fills
 * it from the item's fields. isEnabled keeps headers from taking clicks, and with clickable off
 * keeps every row from taking them.
 */
package com.gym.repcounter.viewroutine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gym.repcounter.R;

import java.util.ArrayList;

/**
 * Shows section headers and entries in one list. Headers are never clickable; entries are
 * clickable only when the adapter is built with clickable set.
 */
public class EntryAdapter extends ArrayAdapter<Item> {

    private final LayoutInflater mInflater;
    private final boolean mClickable;

    /**
     * Read-only lists use this form, where no row can be clicked.
     */
    public EntryAdapter(Context context, ArrayList<Item> items) {
        this(context, items, false);
    }

    public EntryAdapter(Context context, ArrayList<Item> items, boolean clickable) {
        // The layout id 0 is never used, because getView inflates its own layouts.
        super(context, 0, items);
        mInflater = LayoutInflater.from(context);
        mClickable = clickable;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes the ListView ask isEnabled for each row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return mClickable && !getItem(position).isSection();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Both values stay below getViewTypeCount's 2, and because a recycled convertView only
        // comes back for the same type, the casts in getView hold.
        return getItem(position).isSection() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = getItem(position);
        if (item.isSection()) {
            SectionItem section = (SectionItem) item;
            View v = convertView != null ? convertView : mInflater.inflate(R.layout.list_item_section, parent, false);
            ((TextView) v.findViewById(R.id.list_item_section_text)).setText(section.title);
            ((TextView) v.findViewById(R.id.list_item_section_day)).setText(section.day);
            return v;
        }
        EntryItem entry = (EntryItem) item;
        View v = convertView != null ? convertView : mInflater.inflate(R.layout.list_item_entry, parent, false);
        ((TextView) v.findViewById(R.id.list_item_entry_title)).setText(entry.title);
        ((TextView) v.findViewById(R.id.list_item_entry_summary)).setText(entry.subtitle);
        ((TextView) v.findViewById(R.id.list_item_type)).setText(entry.type);
        return v;
    }
}
