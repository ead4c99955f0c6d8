/*
 * Reads tour content (paths, points of interest, gallery items with their links and contents, and
 * images for the puzzle and memory games) from a SQLite file in the app's external files directory
 * under CMS_Data, through one shared handle that getInstance opens and closeInstance drops. On
 * open, the device locale's language code picks a row of the Language table, and that id, held in
 * a static field, filters each per-language query. List methods first collect ids from a link
 * table and then call the by-id methods, each of which fills one model from a join with its
 * language table. getGalleryItemById also pulls its links map, so one gallery list costs several
 * queries per item.
 */
package com.dallatix.tsp.customMout;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dallatix.tsp.customMout.models.GalleryItem;
import com.dallatix.tsp.customMout.models.Path;
import com.dallatix.tsp.customMout.models.Poi;
import com.dallatix.tsp.customMout.models.PoiContent;
import com.dallatix.tsp.games.memory.models.Immagine;
import com.dallatix.tsp.games.puzzle.model.Puzzle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class MyDatabase {

    private static final String DATABASE_NAME = "tsp.sqlite";
    private static final Object singletonLock = new Object();
    /**
     * Static, so it outlives closeInstance. A reopened handle calls setLangIdByCod again, and when
     * nothing matches, the id from the earlier handle stays. It is 0 until a first match.
     */
    private static long languageId;
    /**
     * Volatile, so the unlocked first check in getInstance sees either null or a fully built
     * instance.
     */
    private static volatile MyDatabase singletonInstance = null;
    private SQLiteDatabase db;

    /**
     * Double-checked locking: once an instance exists, callers skip the lock. With a null context
     * and no instance yet, this returns null instead of throwing, so the first caller must pass a
     * real context.
     */
    public static MyDatabase getInstance(Context c) {
        if (MyDatabase.singletonInstance == null) {
            synchronized (MyDatabase.singletonLock) {
                // check a second time for null inside the synchronized block
                if (MyDatabase.singletonInstance == null) {
                    // make sure the context is not null at this point
                    if (c != null) {
                        MyDatabase.singletonInstance = new MyDatabase(c);
                    }
                }
            }
        }
        return MyDatabase.singletonInstance;
    }

    /**
     * Closes the shared handle, so that the next getInstance opens the file again (after an update
     * has replaced it).
     */
    public static void closeInstance() {
        synchronized (MyDatabase.singletonLock) {
            if (MyDatabase.singletonInstance != null) {
                // The handle is closed before the reference is cleared, so the next getInstance
                // builds a new instance on the current file. A caller still holding the old
                // instance holds a closed database.
                MyDatabase.singletonInstance.db.close();
                MyDatabase.singletonInstance = null;
            }
        }
    }

    private MyDatabase(Context context) {
        // The path is the external files dir plus "/CMS_Data/tsp.sqlite". With only OPEN_READWRITE
        // and no create flag, the file must already exist or openDatabase throws.
        db = SQLiteDatabase.openDatabase(context.getExternalFilesDir(null).getPath() + "/CMS_Data/" + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        // The language is picked once per instance from the default locale. For example, an
        // Italian locale gives "it", which then selects the matching Language row.
        setLangIdByCod(Locale.getDefault().getLanguage());
    }

    /**
     * Every row is read and the last one wins. An empty AppInfo table gives 0.
     */
    public int getVersion() {
        String sql = "select VersionId from AppInfo";
        int result = 0;
        Cursor mCursor = db.rawQuery(sql, null);

        while (mCursor.moveToNext()) {
            result = mCursor.getInt(mCursor.getColumnIndex("VersionId"));
        }
        mCursor.close();
        return result;
    }

    /**
     * A language matches when its lowercased Name is a substring of cod. For example, cod "it"
     * matches a Name of "IT". The first match sets the id to that row's IdLanguage and stops. With
     * no match, languageId keeps its previous value.
     */
    public void setLangIdByCod(String cod) {
        String sql = "select * from Language";
        Cursor mCursor = db.rawQuery(sql, null);

        while (mCursor.moveToNext()) {
            String codice = mCursor.getString(mCursor.getColumnIndex("Name")).toLowerCase();

            if (cod.contains(codice)) {
                languageId = mCursor.getLong(mCursor.getColumnIndex("IdLanguage"));
                break;
            }
        }
        mCursor.close();
    }

    /**
     * The loop overwrites the same object, so with several matching rows the last one wins. With
     * no row for the current language, it returns a new Path with its id never set. A NULL column
     * leaves the model's own default in place.
     */
    public Path getPathById(int idPath) {
        Path path = new Path();
        String sql = "select Path.IdPath, Color, IdLanguage, Title, Subtitle, Description from Path join PathToLanguage on Path.IdPath = PathToLanguage.IdPath where PathToLanguage.IdLanguage = ? and Path.IdPath = ?";
        Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf(languageId), String.valueOf(idPath)});

        while (mCursor.moveToNext()) {
            path.setId(mCursor.getInt(mCursor.getColumnIndex("IdPath")));

            if (mCursor.getString(mCursor.getColumnIndex("Color")) != null) {
                path.setColor(mCursor.getString(mCursor.getColumnIndex("Color")));
            }

            if (mCursor.getString(mCursor.getColumnIndex("Title")) != null) {
                path.setTitle(mCursor.getString(mCursor.getColumnIndex("Title")));
            }

            if (mCursor.getString(mCursor.getColumnIndex("Subtitle")) != null) {
                path.setSubtitle(mCursor.getString(mCursor.getColumnIndex("Subtitle")));
            }

            if (mCursor.getString(mCursor.getColumnIndex("Description")) != null) {
                path.setDescription(mCursor.getString(mCursor.getColumnIndex("Description")));
            }
        }
        mCursor.close();
        return path;
    }

    public ArrayList<Path> getPathList() {
        ArrayList<Path> arrayList = new ArrayList<Path>();
        String sql = "select Path.IdPath, Color, IdLanguage, Title, Subtitle, Description from Path join PathToLanguage on Path.IdPath = PathToLanguage.IdPath where PathToLanguage.IdLanguage = ?";
        Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf(languageId)});

        while (mCursor.moveToNext()) {
            // Each listed id runs a second query through getPathById, so the list order follows
            // this cursor and costs one extra query per path.
            Path path = getPathById(mCursor.getInt(mCursor.getColumnIndex("IdPath")));
            arrayList.add(path);
        }
        mCursor.close();

        return arrayList;
    }

    public Poi getPoiById(int idPoi) {
        Poi poi = new Poi();
        String sql = "select Poi.IdPoi, Latitude, Longitude, ImgThumb, IdLanguage, Title, Subtitle, Description from Poi join PoiToLanguage on Poi.IdPoi = PoiToLanguage.IdPoi where PoiToLanguage.IdLanguage = ? and Poi.IdPoi = ?";
        Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf(languageId), String.valueOf(idPoi)});

        while (mCursor.moveToNext()) {
            poi.setId(mCursor.getInt(mCursor.getColumnIndex("IdPoi")));

            // The NULL test goes through getString, because getDouble reads a NULL column as 0.0
            // and could not tell it apart from a real zero coordinate.
            if (mCursor.getString(mCursor.getColumnIndex("Latitude")) != null) {
                poi.latitude = mCursor.getDouble(mCursor.getColumnIndex("Latitude"));
            }

            if (mCursor.getString(mCursor.getColumnIndex("Longitude")) != null) {
                poi.longitude = mCursor.getDouble(mCursor.getColumnIndex("Longitude"));
            }

            if (mCursor.getString(mCursor.getColumnIndex("ImgThumb")) != null) {
                poi.imgThumb = mCursor.getString(mCursor.getColumnIndex("ImgThumb"));
            }

            if (mCursor.getString(mCursor.getColumnIndex("Title")) != null) {
                poi.setTitle(mCursor.getString(mCursor.getColumnIndex("Title")));
            }

            if (mCursor.getString(mCursor.getColumnIndex("Subtitle")) != null) {
                poi.setSubtitle(mCursor.getString(mCursor.getColumnIndex("Subtitle")));
            }

            if (mCursor.getString(mCursor.getColumnIndex("Description")) != null) {
                poi.setDescription(mCursor.getString(mCursor.getColumnIndex("Description")));
            }
        }
        mCursor.close();

        return poi;
    }

    /**
     * LinkType is the map key, so two rows with the same LinkType keep only the later Url. Rows
     * missing either value are skipped.
     */
    public HashMap<String, String> getGalleryItemLinks(int idGalleryItem) {
        // Links are only keyed by type for the given item; the language is not part of this query.
        HashMap<String, String> links = new HashMap<String, String>();
        String sql = "select * from Link where IdGalleryItem = ?";
        Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf(idGalleryItem)});

        while (mCursor.moveToNext()) {

            if (mCursor.getString(mCursor.getColumnIndex("Url")) != null && mCursor.getString(mCursor.getColumnIndex("LinkType")) != null) {
                links.put(mCursor.getString(mCursor.getColumnIndex("LinkType")), mCursor.getString(mCursor.getColumnIndex("Url")));
            }
        }
        mCursor.close();

        return links;
    }

    public ArrayList<Poi> getPoiList(ArrayList<Integer> idPathList) {
        ArrayList<Poi> arrayList = new ArrayList<Poi>();
        // Turns the list's printed form into an OR chain. For example, [3, 7] prints as "[3, 7]"
        // and becomes "3 or PathToPoi.IdPath =  7", so the query ends with "PathToPoi.IdPath = 3
        // or PathToPoi.IdPath =  7".
        String intList = idPathList.toString().replace(",", " or PathToPoi.IdPath = ").replace("[", "").replace("]", "");
        ArrayList<Integer> idList = new ArrayList<Integer>();

        // Distinct applies to the pair of IdPoi and Color, so a POI on two paths with different
        // colors comes back once per color. The idList check below keeps only the first of those
        // rows.
        String sql = "select distinct PathToPoi.IdPoi, Path.Color from PathToPoi join Path on Path.IdPath = PathToPoi.idPath where PathToPoi.IdPath = " + intList;
        Cursor mCursor = db.rawQuery(sql, null);

        while (mCursor.moveToNext()) {
            Poi poi = getPoiById(mCursor.getInt(mCursor.getColumnIndex("IdPoi")));
            // Color comes from the path row, not from getPoiById, so the kept POI takes the color
            // of whichever of its paths came first in the cursor.
            poi.color = mCursor.getString(mCursor.getColumnIndex("Color"));

            // idList tracks ids already added, which keeps each POI once while preserving cursor
            // order. Its contains check is a linear scan.
            if (!idList.contains(poi.getId())) {
                idList.add(poi.getId());
                arrayList.add(poi);
            }
        }
        mCursor.close();

        return arrayList;
    }

    public ArrayList<GalleryItem> getGalleryItems(int idPoi) {
        ArrayList<GalleryItem> arrayList = new ArrayList<GalleryItem>();

        String sql = "select IdGalleryItem from PoiToGalleryItem where IdPoi = ?";
        Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf(idPoi)});

        while (mCursor.moveToNext()) {
            // Each id costs a getGalleryItemById query plus that method's links query.
            GalleryItem gi = getGalleryItemById(mCursor.getInt(mCursor.getColumnIndex("IdGalleryItem")));
            arrayList.add(gi);
        }
        mCursor.close();

        return arrayList;
    }

    public GalleryItem getGalleryItemById(int idGalleryItem) {
        GalleryItem gi = new GalleryItem();

        // Returns an empty GalleryItem, with no links set, when the item has no row in the current
        // language.
        String sql = "select GalleryItem.IdGalleryItem, IdLanguage, Title, Subtitle, Description, ImgPreview from GalleryItem join GalleryItemToLanguage on GalleryItem.IdGalleryItem = GalleryItemToLanguage.IdGalleryItem where GalleryItemToLanguage.IdLanguage = ? and GalleryItem.IdGalleryItem = ?";
        Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf(languageId), String.valueOf(idGalleryItem)});

        while (mCursor.moveToNext()) {
            gi.setId(mCursor.getInt(mCursor.getColumnIndex("IdGalleryItem")));

            if (mCursor.getString(mCursor.getColumnIndex("Title")) != null) {
                gi.setTitle(mCursor.getString(mCursor.getColumnIndex("Title")));
            }

            if (mCursor.getString(mCursor.getColumnIndex("Subtitle")) != null) {
                gi.setSubtitle(mCursor.getString(mCursor.getColumnIndex("Subtitle")));
            }

            if (mCursor.getString(mCursor.getColumnIndex("Description")) != null) {
                gi.setDescription(mCursor.getString(mCursor.getColumnIndex("Description")));
            }

            if (mCursor.getString(mCursor.getColumnIndex("ImgPreview")) != null) {
                gi.imgPreview = mCursor.getString(mCursor.getColumnIndex("ImgPreview"));
            }

            // The links are keyed by the id read from the row, which equals the requested id
            // because of the where clause.
            gi.links = getGalleryItemLinks(mCursor.getInt(mCursor.getColumnIndex("IdGalleryItem")));
        }
        mCursor.close();

        return gi;
    }

    public ArrayList<PoiContent> getPoiContents(int idGalleryItem) {
        ArrayList<PoiContent> arrayList = new ArrayList<PoiContent>();
        // Only contents linked to the gallery item through GalleryItemToPoiContent are read, in
        // the order of the language rows' _id, so content order follows insertion into
        // PoiContentToLanguage.
        String sql = "select PoiContent.IdPoiContent, IdLanguage, Title, Subtitle, Description, PoiContentImage from PoiContent join PoiContentToLanguage on PoiContent.IdPoiContent = PoiContentToLanguage.IdPoiContent where PoiContentToLanguage.IdLanguage = ? and PoiContent.IdPoiContent in (select IdPoiContent from GalleryItemToPoiContent where IdGalleryItem = ?)  order by PoiContentToLanguage._id asc";
        Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf(languageId), String.valueOf(idGalleryItem)});

        while (mCursor.moveToNext()) {
            PoiContent poiContent = new PoiContent();

            // A row with an empty image string still adds a PoiContent, but one left at its
            // defaults (no id, text or image). The returned list therefore has one entry per
            // matching row.
            if (!mCursor.getString(mCursor.getColumnIndex("PoiContentImage")).equals("")) {
                poiContent.setId(mCursor.getInt(mCursor.getColumnIndex("IdPoiContent")));

                if (mCursor.getString(mCursor.getColumnIndex("Title")) != null) {
                    poiContent.setTitle(mCursor.getString(mCursor.getColumnIndex("Title")));
                }

                if (mCursor.getString(mCursor.getColumnIndex("Subtitle")) != null) {
                    poiContent.setSubtitle(mCursor.getString(mCursor.getColumnIndex("Subtitle")));
                }

                if (mCursor.getString(mCursor.getColumnIndex("Description")) != null) {
                    poiContent.setDescription(mCursor.getString(mCursor.getColumnIndex("Description")));
                }

                // Set without a NULL test, since the test above already required a non-empty image
                // string.
                poiContent.poiContentImage = mCursor.getString(mCursor.getColumnIndex("PoiContentImage"));
            }
            arrayList.add(poiContent);
        }
        mCursor.close();
        return arrayList;
    }

    /**
     * Reads the language table directly, without joining PoiContent, so each entry is one language
     * row of a content. Returns null, not an empty list, when the current language has no rows.
     */
    public ArrayList<Puzzle> getPuzzleImages() {
        String sql = "select * from PoiContentToLanguage where PoiContentToLanguage.IdLanguage = ?";
        ArrayList<Puzzle> result = null;
        Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf(languageId)});
        while (mCursor.moveToNext()) {
            if (result == null) {
                result = new ArrayList<>();
            }
            Puzzle puzzle = new Puzzle();
            // The id is the language row's _id, not IdPoiContent, so it matches the _id order used
            // by getPoiContents.
            puzzle.id = mCursor.getInt(mCursor.getColumnIndex("_id"));
            puzzle.pathImage = mCursor.getString(mCursor.getColumnIndex("PoiContentImage"));
            // Title and description are copied as read, so a NULL column stays null on the Puzzle.
            puzzle.title = mCursor.getString(mCursor.getColumnIndex("Title"));
            puzzle.description = mCursor.getString(mCursor.getColumnIndex("Description"));
            result.add(puzzle);
        }

        mCursor.close();

        return result;
    }

    /**
     * Same rows as getPuzzleImages, keeping only the row id and image name. It also returns null
     * when there are no rows for the current language.
     */
    public ArrayList<Immagine> getMemoryImages() {
        String sql = "select * from PoiContentToLanguage where PoiContentToLanguage.IdLanguage = ?";
        ArrayList<Immagine> result = null;
        Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf(languageId)});
        while (mCursor.moveToNext()) {
            if (result == null) {
                result = new ArrayList<>();
            }
            Immagine immagine = new Immagine();
            // As in getPuzzleImages, the id is the language row's _id.
            immagine.id = mCursor.getInt(mCursor.getColumnIndex("_id"));
            immagine.nome = mCursor.getString(mCursor.getColumnIndex("PoiContentImage"));
            result.add(immagine);
        }

        mCursor.close();

        return result;
    }
}
