package com.dallatix.tsp.games.puzzle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import com.dallatix.tsp.games.puzzle.model.Puzzle;
import com.dallatix.tsp.games.puzzle.utilities.PuzzleIntentString;

import java.util.ArrayList;
import java.util.Random;

/**
 * The puzzle game: a content image cut into side by side tiles, shown shuffled; tapping two tiles
 * one after the other swaps them. Once every tile is in place the puzzle's title and description
 * show.
 */
public class PuzzleGamePlayActivity extends SuperActivity {

    /** order[place] is the tile shown at that place; tile i belongs at place i. */
    int[] order;
    /** The place tapped first for a swap, or -1. */
    int selected = -1;

    private Bitmap[] tiles;
    private BaseAdapter adapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle);

        ImageButton btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PuzzleGamePlayActivity.this.finish();
            }
        });

        // The puzzle asked for by id, else the first with an image.
        int imageId = getIntent().getIntExtra(PuzzleIntentString.intent_puzzle_imageselected, -1);
        final int side = getIntent().getIntExtra(PuzzleIntentString.intent_puzzle_difficult, 3);
        Puzzle puzzle = null;
        ArrayList<Puzzle> puzzles = myDatabase.getPuzzleImages();
        if (puzzles != null) {
            for (Puzzle candidate : puzzles) {
                if (!TextUtils.isEmpty(candidate.pathImage) && (puzzle == null || candidate.id == imageId)) {
                    puzzle = candidate;
                }
            }
        }
        if (puzzle == null) {
            showMessageAndClose(null, getString(R.string.no_images));
            return;
        }
        final Puzzle solvedPuzzle = puzzle;

        Bitmap image = BitmapFactory.decodeFile(getExternalFilesDir(null).getPath() + "/CMS_Data/Data/" + puzzle.pathImage);
        int width = image.getWidth() / side;
        int height = image.getHeight() / side;
        tiles = new Bitmap[side * side];
        for (int i = 0; i < tiles.length; i++) {
            tiles[i] = Bitmap.createBitmap(image, (i % side) * width, (i / side) * height, width, height);
        }
        order = shuffled(tiles.length, new Random());

        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return order.length;
            }

            @Override
            public Object getItem(int position) {
                return tiles[order[position]];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView tile = convertView == null ? new ImageView(PuzzleGamePlayActivity.this) : (ImageView) convertView;
                tile.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tile.setAdjustViewBounds(true);
                tile.setImageBitmap(tiles[order[position]]);
                // The tile waiting for its swap is dimmed.
                tile.setAlpha(position == selected ? 0.5f : 1f);
                return tile;
            }
        };

        GridView grid = findViewById(R.id.gridPuzzle);
        grid.setNumColumns(side);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tap(position);
                adapter.notifyDataSetChanged();
                if (isSolved(order)) {
                    showMessageAndClose(solvedPuzzle.title, solvedPuzzle.description);
                }
            }
        });
    }

    /**
     * The first tap selects a place, the second swaps its tile with the selected one's.
     */
    void tap(int place) {
        if (selected == -1) {
            selected = place;
        } else {
            int tile = order[selected];
            order[selected] = order[place];
            order[place] = tile;
            selected = -1;
        }
    }

    /**
     * True when every tile is at its own place.
     */
    static boolean isSolved(int[] order) {
        for (int place = 0; place < order.length; place++) {
            if (order[place] != place) {
                return false;
            }
        }
        return true;
    }

    /**
     * The tiles 0..count-1 in a random order other than the solved one; count must be above 1.
     */
    static int[] shuffled(int count, Random random) {
        int[] order = new int[count];
        for (int i = 0; i < count; i++) {
            order[i] = i;
        }
        while (isSolved(order)) {
            for (int i = count - 1; i > 0; i--) {
                int j = random.nextInt(i + 1);
                int tile = order[i];
                order[i] = order[j];
                order[j] = tile;
            }
        }
        return order;
    }
}
