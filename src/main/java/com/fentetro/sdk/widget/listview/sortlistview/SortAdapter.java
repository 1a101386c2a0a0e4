/*
 * A list adapter over SortModel rows that leaves building row views to an ISortAdapter. It passes
 * a flag that is true when a row starts a new key group.
 */
package com.fentetro.sdk.widget.listview.sortlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** Hands each sorted row to the caller's ISortAdapter, telling it whether the row opens its key's section. */
public class SortAdapter<T> extends BaseAdapter {

    public interface ISortAdapter<T> {
        View getView(int position, View convertView, ViewGroup parent, boolean firstItem, SortModel<T> data);
    }

    private final ISortAdapter<T> rows;
    private List<SortModel<T>> list = new ArrayList<SortModel<T>>();

    public SortAdapter(ISortAdapter<T> rows) {
        this.rows = rows;
    }

    public void setList(List<SortModel<T>> list) {
        // Held by reference, not copied; it must not be null, since getCount calls size on it.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SortModel<T> getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortModel<T> model = list.get(position);
        // True for row 0 and whenever the key differs from the previous row: keys A, A, B give
        // true, false, true. Groups are only contiguous when the list is sorted by key.
        boolean firstItem = position == 0 || !model.getKey().equals(list.get(position - 1).getKey());
        return rows.getView(position, convertView, parent, firstItem, model);
    }
}
