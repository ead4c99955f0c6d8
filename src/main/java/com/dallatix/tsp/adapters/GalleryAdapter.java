/*
 * Feeds a ViewPager one inflated item_gallery page per PoiContent, in list order. instantiateItem
 * builds the page and attaches it to the container, and destroyItem detaches it. The page view
 * itself is the key object, which the pager matches back through isViewFromObject.
 */
package com.dallatix.tsp.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatix.tsp.R;
import com.dallatix.tsp.customMout.models.PoiContent;

import java.io.File;
import java.util.ArrayList;

/**
 * One gallery page per content: its image from CMS_Data/Data, its title and its description.
 */
public class GalleryAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<PoiContent> mItems;

    public GalleryAdapter(Context context, ArrayList<PoiContent> items) {
        this.mContext = context;
        this.mItems = items;
    }

    @Override
    public int getCount() {
        // The page count follows the list passed to the constructor, which is kept by reference,
        // so later changes to it show up here.
        return mItems.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        PoiContent item = mItems.get(position);
        View page = LayoutInflater.from(mContext).inflate(R.layout.item_gallery, (ViewGroup) container, false);

        // The image name is resolved inside the CMS_Data/Data folder under the app's external
        // files directory.
        File imgFile = new File(mContext.getExternalFilesDir(null).getPath() + "/CMS_Data/Data/" + item.poiContentImage);
        // A missing file leaves the image view as the layout defines it, and the title and
        // description are still filled in.
        if (imgFile.exists()) {
            ((ImageView) page.findViewById(R.id.galleryImage)).setImageBitmap(BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
        }
        ((TextView) page.findViewById(R.id.galleryTitle)).setText(item.getTitle());
        ((TextView) page.findViewById(R.id.galleryDescription)).setText(item.getDescription());

        ((ViewGroup) container).addView(page);
        return page;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
