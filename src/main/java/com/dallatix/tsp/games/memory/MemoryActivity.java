package com.dallatix.tsp.games.memory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dallatix.tsp.R;
import com.dallatix.tsp.activities.SuperActivity;
import com.dallatix.tsp.games.memory.models.Immagine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The memory game: up to eight content images, each on two cards laid face down in a shuffled
 * grid. Two turned cards of the same image stay up, two different ones turn back after a second;
 * finding every pair wins.
 */
public class MemoryActivity extends SuperActivity {

    private static final int MAX_IMAGES = 8;
    private static final int TURN_BACK_DELAY = 1000;

    /** Each card's image file name, in grid order. */
    String[] cards;
    /** True for the cards that show their image. */
    boolean[] up;
    /** The first card turned of the pair being played, or -1. */
    int first = -1;
    /** The second card of a mismatched pair while it waits to turn back, or -1. */
    int second = -1;

    private final HashMap<String, Bitmap> bitmaps = new HashMap<>();
    private BaseAdapter adapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory);

        ImageButton btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemoryActivity.this.finish();
            }
        });

        ArrayList<String> names = new ArrayList<>();
        ArrayList<Immagine> images = myDatabase.getMemoryImages();
        if (images != null) {
            for (Immagine image : images) {
                if (!TextUtils.isEmpty(image.nome) && names.size() < MAX_IMAGES) {
                    names.add(image.nome);
                    bitmaps.put(image.nome, BitmapFactory.decodeFile(
                            getExternalFilesDir(null).getPath() + "/CMS_Data/Data/" + image.nome));
                }
            }
        }
        if (names.size() < 2) {
            showMessageAndClose(null, getString(R.string.no_images));
            return;
        }

        names.addAll(new ArrayList<>(names));
        Collections.shuffle(names);
        cards = names.toArray(new String[0]);
        up = new boolean[cards.length];

        final int cardHeight = (int) (100 * getResources().getDisplayMetrics().density);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return cards.length;
            }

            @Override
            public Object getItem(int position) {
                return cards[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView card = convertView == null ? new ImageView(MemoryActivity.this) : (ImageView) convertView;
                card.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cardHeight));
                card.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (up[position]) {
                    card.setImageBitmap(bitmaps.get(cards[position]));
                } else {
                    card.setImageResource(R.drawable.card_back);
                }
                return card;
            }
        };

        GridView grid = findViewById(R.id.gridMemory);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (turn(position)) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            turnBack();
                            adapter.notifyDataSetChanged();
                        }
                    }, TURN_BACK_DELAY);
                }
                adapter.notifyDataSetChanged();
                if (isWon()) {
                    showMessageAndClose(null, getString(R.string.memory_won));
                }
            }
        });
    }

    /**
     * Turns the card at position face up. A card already up, or any card while a mismatched pair
     * waits, stays as it is. Returns true when the card completes a pair that does not match: the
     * caller turns it back later with turnBack().
     */
    boolean turn(int position) {
        if (up[position] || second != -1) {
            return false;
        }
        up[position] = true;
        if (first == -1) {
            first = position;
            return false;
        }
        if (cards[first].equals(cards[position])) {
            first = -1;
            return false;
        }
        second = position;
        return true;
    }

    /**
     * Turns the waiting mismatched pair face down again.
     */
    void turnBack() {
        up[first] = false;
        up[second] = false;
        first = -1;
        second = -1;
    }

    /**
     * True when every card shows its image.
     */
    boolean isWon() {
        for (boolean cardUp : up) {
            if (!cardUp) {
                return false;
            }
        }
        return true;
    }
}
