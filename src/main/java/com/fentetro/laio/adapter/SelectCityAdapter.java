/*
 * Adapts a list of CityData to one row per city, showing getMC() in the row's name view; setList
 * swaps in new data and redraws the list.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentetro.laio.data.db.CityData;
import com.fentetro.student.zhengxinjx.R;

import java.util.ArrayList;
import java.util.List;

/** The city pickers' list: one row per city, showing its name. */
public class SelectCityAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<CityData> list;

    public SelectCityAdapter(Context context, List<CityData> list) {
        inflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getCount never meets null.
        this.list = list == null ? new ArrayList<CityData>() : list;
    }

    public void setList(List<CityData> list) {
        this.list = list == null ? new ArrayList<CityData>() : list;
        // Without this call the list view keeps drawing the old rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CityData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; the only view is the name and it is always reset,
        // so nothing of the old city stays.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_select_city, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.select_city_name)).setText(getItem(position).getMC());
        return convertView;
    }
}
