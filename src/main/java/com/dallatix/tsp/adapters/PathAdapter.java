/*
 * Shows paths as colored checkboxes and keeps their checked state. The constructor copies each
 * Path's isChecked into mCheckList. A tap flips that entry and writes it back into the Path held
 * in mItems, so callers that read getItems see the user's choices.
 */
package com.dallatix.tsp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.dallatix.tsp.R;
import com.dallatix.tsp.customMout.models.Path;

import java.util.ArrayList;
import java.util.List;

public class PathAdapter extends BaseAdapter {

    private OnPathCheckedListener listener;
    private Context mContext;
    private List<Path> mItems;

    /**
     * Returns the adapter's own list, carrying the isChecked values that taps have set.
     */
    public List<Path> getItems() {
        return mItems;
    }

    /**
     * Checked flags by position, built once in the constructor. mItems must keep the same length
     * and order while this adapter is in use.
     */
    private ArrayList<Boolean> mCheckList;
    public interface OnPathCheckedListener {
        void onCheckedChangeList(ArrayList<Path> paths);
    }

    public PathAdapter(Context context, List<Path> mItems) {
        this.mContext = context;
        this.mItems = mItems;
        mCheckList = new ArrayList<>();
        for (int i = 0; i < mItems.size(); i++) {
            mCheckList.add(mItems.get(i).isChecked);
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the Path's own id rather than its position.
        return mItems.get(position).getId();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The holder caches the checkbox so that recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_path, parent, false);
            holder = new ViewHolder();
            holder.checkTitle = convertView.findViewById(R.id.checkRowTitle);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        final Path item = mItems.get(position);

        holder.checkTitle.setText(item.getTitle());
        holder.checkTitle.setTag(item.getId());
        holder.checkTitle.setTextColor(Color.parseColor(item.getColor()));
        holder.checkTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/GothamRounded-Book.otf"));
        // The state comes from mCheckList, not from the recycled checkbox, so a reused row shows
        // the state of its new position.
        holder.checkTitle.setChecked(mCheckList.get(position));

        // A click listener is used, so the setChecked call above does not trigger it. Setting it
        // again on each bind ties it to the current position.
        holder.checkTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = mCheckList.get(position);
                // The checkbox toggles itself on click, and these lines keep mCheckList and the
                // Path's isChecked in step with it.
                mCheckList.set(position, !isChecked);
                Path path = mItems.get(position);
                path.isChecked = mCheckList.get(position);
                mItems.set(position, path);
            }
        });
        return convertView;
    }


    private static class ViewHolder {
        CheckBox checkTitle;
    }
}
