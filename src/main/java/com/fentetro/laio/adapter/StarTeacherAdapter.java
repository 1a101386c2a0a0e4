/*
 * Binds the given coach list to rows, caching each row's views in a Holder stored as the row's
 * tag. Each bind loads the coach's head image through ImageLoaderUtil with a default head and
 * fills the text views. It also sets a click listener that passes the coach and position to the
 * listener from setItemClickListener, if one is set.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.views.HomeFragment;
import com.fentetro.student.zhengxinjx.R;

import java.util.List;

/** The home page's star coaches: head, name, school and car type per row; a tap reports the coach. */
public class StarTeacherAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClicked(HomeFragment.TeacherBean.CoachListBean item, int position);
    }

    private final LayoutInflater inflater;
    /**
     * Kept as given, not copied, so changes to the caller's list show only after the caller
     * notifies the adapter.
     */
    private final List<HomeFragment.TeacherBean.CoachListBean> list;
    /**
     * May stay null; taps then do nothing.
     */
    private OnItemClickListener itemClickListener;

    public StarTeacherAdapter(Context context, List<HomeFragment.TeacherBean.CoachListBean> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public HomeFragment.TeacherBean.CoachListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_star_teacher, parent, false);
            holder = new Holder();
            holder.head = (ImageView) convertView.findViewById(R.id.star_teacher_head);
            holder.name = (TextView) convertView.findViewById(R.id.star_teacher_name);
            holder.school = (TextView) convertView.findViewById(R.id.star_teacher_school);
            holder.car = (TextView) convertView.findViewById(R.id.star_teacher_car);
            // Stored on the row so that a recycled row skips the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final HomeFragment.TeacherBean.CoachListBean item = list.get(position);
        // The default head shows until the image loads, so a recycled row never keeps the previous
        // coach's picture.
        ImageLoaderUtil.displayImage(item.getCoachHeadUrl(), holder.head, R.drawable.icon_default_headstu);
        holder.name.setText(item.getCoachName());
        holder.school.setText(item.getSchool());
        holder.car.setText(item.getCarType());
        // The listener is replaced on every bind, so a recycled row reports its current coach and
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so a listener set after binding still receives the taps.
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(item, position);
                }
            }
        });
        return convertView;
    }

    static class Holder {
        ImageView head;
        TextView name, school, car;
    }
}
