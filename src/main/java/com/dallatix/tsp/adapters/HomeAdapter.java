/*
 * Feeds a list of POIs into list rows that show an uppercased title, a description, an optional
 * distance and a round thumbnail bordered in the POI's color. mDistances, when given, is read at
 * the same position as mItems. Each distance is shortened by coolFormat into a number with a unit.
 */
package com.dallatix.tsp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatix.tsp.R;
import com.dallatix.tsp.customMout.models.Poi;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class HomeAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Poi> mItems;
    /**
     * Distances parallel to mItems by index. A null list hides the distance text on every row.
     */
    private ArrayList<Float> mDistances;


    public HomeAdapter(Context context, ArrayList<Poi> mItems, ArrayList<Float> mDistances) {
        this.mContext = context;
        this.mItems = mItems;
        this.mDistances = mDistances;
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
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused without a holder, so every child view is looked up again on
        // each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home, parent, false);
        }

        TextView tvTitle = convertView.findViewById(R.id.txtRowTitle);
        TextView txtKilometers = convertView.findViewById(R.id.txtKilometers);
        TextView txtRowDescription = convertView.findViewById(R.id.txtRowDescription);
        CircleImageView imgRow = convertView.findViewById(R.id.imgRow);

        Poi item = mItems.get(position);

        if (mDistances != null) {
            float km = mDistances.get(position);
            // coolFormat divides by 1000 and adds a unit, so 2500 shows as "2.5 km".
            txtKilometers.setText(coolFormat(km, 0));
        } else {
            txtKilometers.setVisibility(View.GONE);
        }
        tvTitle.setText(item.getTitle().toUpperCase(Locale.getDefault()));
        txtRowDescription.setText(item.getDescription());

        // No thumbnail name, or a named but missing file, gives the default icon.
        if (item.imgThumb != null) {
            File imgFile = new File(mContext.getExternalFilesDir(null).getPath()
                    + "/CMS_Data/Data/" + item.imgThumb);
            // The border color is set only when a thumbnail name exists, and item.color must be a
            // string that Color.parseColor accepts.
            imgRow.setBorderColor(Color.parseColor(item.color));
            if (imgFile.exists()) {
                // Picasso loads the file asynchronously and shows tsp2 until the image arrives.
                Picasso.with(mContext).load(imgFile).placeholder(R.mipmap.tsp2).into(imgRow);
            } else {
                imgRow.setImageResource(R.mipmap.tsp);
            }
        } else {
            imgRow.setImageResource(R.mipmap.tsp);
        }

        return convertView;
    }

    /**
     * Unit labels chosen by recursion depth in coolFormat: index 0 after one division by 1000,
     * index 1 after two, and so on.
     */
    private static String[] units = {"km", "m", "b", "t"};

    private static class ViewHolder {
        TextView tvTitle;
        ImageView imgRow;
        View vieColorBar;
        TextView txtRowDescription;
    }


    /**
     * Truncates n to a whole number, divides by 1000 keeping one decimal, and recurses with the
     * next unit while the result is 1000 or more. Results above 9.99, or with a zero decimal, drop
     * the decimal. For example, 2500 gives 2.5 km, 15000 gives 15 km, 500 gives 0.5 km, and
     * 2500000 gives 2500, then 2.5 m.
     */
    private static String coolFormat(float n, int iteration) {
        float d = (float) ((long) n / 100L / 10.0);
        boolean isRound = (d * 10) % 10 == 0; //true if the decimal part is equal to 0 (then it's trimmed anyway)
        return d < 1000
                ? ((d > 99.9d || isRound || (!isRound && d > 9.99d)
                ? (Object) ((int) d * 10 / 10) : (Object) d) + " " + units[iteration])

                : coolFormat(d, iteration + 1);
    }
}
