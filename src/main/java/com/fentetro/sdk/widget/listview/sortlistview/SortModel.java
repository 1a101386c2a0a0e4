package com.fentetro.sdk.widget.listview.sortlistview;

/** One row of a SortListView: its section key (an upper-case letter) and its item. */
public class SortModel<T> {

    private final String key;
    private final String sortKey;
    private final T data;

    SortModel(String key, String sortKey, T data) {
        this.key = key;
        this.sortKey = sortKey;
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public T getData() {
        return data;
    }

    String getSortKey() {
        return sortKey;
    }
}
