/*
 * Shows the images of one gallery item in a swipeable pager. The item id comes from the "Gallery"
 * intent extra, or -1 when it is absent. Its contents are loaded from MyDatabase, and only entries
 * that carry an image are handed to GalleryAdapter. When no image is left, an alert with a single
 * back button finishes the activity. Leaving by the back button or by system back both use a fade
 * transition.
 */
package com.dallatix.tsp.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.dallatix.tsp.R;
import com.dallatix.tsp.adapters.GalleryAdapter;
import com.dallatix.tsp.customMout.MyDatabase;
import com.dallatix.tsp.customMout.models.PoiContent;
import com.dallatix.tsp.utilities.HackyViewPager;
import com.dallatix.utilities.utility.DialogUtility;

import java.util.ArrayList;

public class GalleryActivity extends SuperActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        
    	ImageButton btnBack = findViewById(R.id.btnBack);
    	btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GalleryActivity.this.finish();
                // The fade override is called after finish so it applies to this exit.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
		});
        
        int galleryItemId = getIntent().getIntExtra("Gallery", -1);
        ArrayList<PoiContent> fullGalleries = MyDatabase.getInstance(this).getPoiContents(galleryItemId);

        // Entries without an image are dropped so that every pager page has a picture.
        ArrayList<PoiContent> galleries = new ArrayList<>();
        for (PoiContent content : fullGalleries) {
            if (content.poiContentImage != null) {
                galleries.add(content);
            }
        }

        if (galleries.size() == 0) {
            DialogUtility.alertWith1Button(GalleryActivity.this, null, "Nessuna immagine disponibile",
                    getString(R.string.back), false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        }

        if (galleries != null) {
            HackyViewPager viewPager = findViewById(R.id.myviewpager);
            GalleryAdapter myPagerAdapter = new GalleryAdapter(this, galleries);

            viewPager.setAdapter(myPagerAdapter);
        }

    }

    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
