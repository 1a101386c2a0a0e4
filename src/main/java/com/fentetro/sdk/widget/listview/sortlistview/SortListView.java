package com.fentetro.sdk.widget.listview.sortlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * A list sorted by each item's pinyin spelling (sortCNKey), grouped by its upper-case first letter
 * ("#" when the spelling does not start with a letter).
 */
public class SortListView extends ListView {

    public interface SortKeyCallback<T> {
        String sortCNKey(T obj);

        String sortENKey(T obj);
    }

    @SuppressWarnings("rawtypes")
    private SortAdapter adapter;
    @SuppressWarnings("rawtypes")
    private List<SortModel> data = new ArrayList<SortModel>();

    public SortListView(Context context) {
        super(context);
    }

    public SortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public <T> void setAdapter(SortAdapter.ISortAdapter<T> rows) {
        adapter = new SortAdapter<T>(rows);
        adapter.setList((List) data);
        super.setAdapter(adapter);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public <T> void setData(List<T> list, SortKeyCallback<T> callback) {
        List<SortModel<T>> models = new ArrayList<SortModel<T>>();
        if (list != null) {
            for (T obj : list) {
                String cn = callback.sortCNKey(obj);
                cn = cn == null ? "" : cn.toUpperCase(Locale.ROOT);
                String en = callback.sortENKey(obj);
                String key = cn.length() > 0 && cn.charAt(0) >= 'A' && cn.charAt(0) <= 'Z'
                        ? cn.substring(0, 1) : "#";
                models.add(new SortModel<T>(key, cn + "\u0000" + (en == null ? "" : en), obj));
            }
        }
        // "#" rows go last; the others by key, then spelling, then the EN key.
        Collections.sort(models, new Comparator<SortModel<T>>() {
            @Override
            public int compare(SortModel<T> a, SortModel<T> b) {
                boolean ha = a.getKey().equals("#"), hb = b.getKey().equals("#");
                if (ha != hb) {
                    return ha ? 1 : -1;
                }
                return a.getSortKey().compareTo(b.getSortKey());
            }
        });
        data = (List) models;
        if (adapter != null) {
            adapter.setList(models);
        }
    }

    /** The rows shown, in list order. */
    @SuppressWarnings("rawtypes")
    public List<SortModel> getData() {
        return data;
    }
}
