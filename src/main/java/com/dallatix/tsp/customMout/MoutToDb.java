package com.dallatix.tsp.customMout;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dallatix.mout.models.Beacon;
import com.dallatix.mout.models.Items;
import com.dallatix.mout.models.Language;
import com.dallatix.mout.models.Sheet;
import com.dallatix.tsp.customMout.models.Path;
import com.dallatix.tsp.customMout.models.Poi;
import com.dallatix.tsp.customMout.models.SheetInstance;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * Used to import the CMS data from Mout to the SQLiteDatabase.
 */
public class MoutToDb extends SQLiteAssetHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "tsp.sqlite";
    
    private static final Object singletonLock = new Object();
    private String languageId = "1";

    private static volatile MoutToDb singletonInstance;
	private SQLiteDatabase db;

    /**
     * Returns the singleton instance of the MoutToDb class.
     *
     * @param context The context the database is operating in.
     * @return The singleton instance.
     */
    public static MoutToDb getInstance(Context context) {

        if (singletonInstance == null) {
            synchronized (singletonLock) {
                // A null context on the first call leaves the instance unset, so null is returned
                // until a call supplies a context.
                if (singletonInstance == null && context != null) {
                    singletonInstance = new MoutToDb(context);
                }
            }
        }

        return singletonInstance;
    }

    /**
     * Closes the database, so that its file holds every imported row, and drops the instance: the
     * next getInstance starts again from the bundled copy.
     */
    public static void closeInstance() {
        synchronized (singletonLock) {
            if (singletonInstance != null) {
                singletonInstance.close();
                singletonInstance = null;
            }
        }
    }

    /**
     * Constructs a new instance of the MoutToDb class.
     *
     * @param context The context the database is operating in
     */
    private MoutToDb(Context context) {

        // The database file is kept under the app's external files directory, not the default
        // database folder.
        super(context, DATABASE_NAME, context.getExternalFilesDir(null).getPath() + "/CMS_Data/CMS_Data_tmp/", null, DATABASE_VERSION);
        this.db = this.getWritableDatabase();

        forceDatabaseReload();
    }

    /**
     * Forces an upgrade so the database is forcibly reloaded.
     */
    private void forceDatabaseReload() {

        setForcedUpgrade(DATABASE_VERSION);
        // Setting the file's version to -1, below forced-upgrade version 1, makes the helper
        // replace it with the bundled asset copy the next time it opens the database.
        this.db.setVersion(-1);
    }

	public Boolean dbInsert(String TableName, ContentValues values) { // Generic DB insert function
		
		long newRowId;
		// insert returns -1 when the row cannot be written; only a positive row id counts as
		// success.
		newRowId = db.insert(TableName, null, values);
		
		if (newRowId > 0)
			return true;
		else
			return false;
	}
	
////////////////////////////////// FETCH DATA IN OUR OBJECT //////////////////////////////////	
	
	public int getVersion() {
		int idVersion = 0;
		
		String query = "select VersionId from AppInfo";
		
		Cursor mCursor = db.rawQuery(query, null);
		
		// With several AppInfo rows the last one read wins; an empty table yields 0.
		while (mCursor.moveToNext())
			idVersion = mCursor.getInt(mCursor.getColumnIndex("VersionId"));
		
		mCursor.close();
		return idVersion;
	}
	
	public Path getPathById(int PathID) {
		Path path = new Path();
		
		String query = "select Path.IdPath, Color, IdLanguage, Title, Description" +
		" from Path" +
		" join PathToLanguage" +
		" on Path.IdPath = PathToLanguage.IdPath" +
		" where PathToLanguage.IdLanguage = ?" +
		" and Path.IdPath = ?";
		
		// Only rows for languageId, fixed at "1" here, are read. If nothing matches, an empty Path
		// is returned, never null.
		Cursor mCursor = db.rawQuery(query, new String[]{languageId, String.valueOf(PathID)});
		
		while (mCursor.moveToNext()) {
			path.setId(mCursor.getInt(mCursor.getColumnIndex("IdPath")));
			path.setColor(mCursor.getString(mCursor.getColumnIndex("Color")));
			path.setTitle(mCursor.getString(mCursor.getColumnIndex("Title")));
			path.setDescription(mCursor.getString(mCursor.getColumnIndex("Description")));
		}
		mCursor.close();
		return path;
	}

	public ArrayList<Path> getPathList() {
		ArrayList<Path> pathList = new ArrayList<>();
		
		String query = "select Path.IdPath, Color, IdLanguage, Title, Description" +
		" from Path" +
		" join PathToLanguage" +
		" on Path.IdPath = PathToLanguage.IdPath" +
		" where PathToLanguage.IdLanguage = ?";
		
		Cursor mCursor = db.rawQuery(query, new String[]{languageId});
		while (mCursor.moveToNext()) {
			// Each id is loaded again through getPathById, which costs one extra query per path.
			Path path = getPathById(mCursor.getInt(mCursor.getColumnIndex("IdPath")));
			pathList.add(path);
		}
		mCursor.close();
		return pathList;
	}
	
	public Poi getPoiById(int ID) {
		Poi poi = new Poi();
		
		String query = "select Poi.IdPoi, Latitude, Longitude, IdLanguage, Title, Subtitle, Description" +
		" from Poi" +
		" join PoiToLanguage" +
		" on Poi.IdPoi = PoiToLanguage.IdPoi" +
		" where PoiToLanguage.IdLanguage = ?" +
		" and Poi.IdPoi = ?";
		
		// As with paths, an unmatched id or language gives an empty Poi, never null.
		Cursor mCursor = db.rawQuery(query, new String[]{languageId, String.valueOf(ID)});
		
		while (mCursor.moveToNext()) {
			poi.setId(mCursor.getInt(mCursor.getColumnIndex("IdPoi")));
			poi.latitude = mCursor.getDouble(mCursor.getColumnIndex("Latitude"));
			poi.longitude = mCursor.getDouble(mCursor.getColumnIndex("Longitude"));			
			poi.setTitle(mCursor.getString(mCursor.getColumnIndex("Title")));
			poi.setDescription(mCursor.getString(mCursor.getColumnIndex("Description")));
			poi.setSubtitle(mCursor.getString(mCursor.getColumnIndex("Subtitle")));
		}
		mCursor.close();
		return poi;
	}
	
	public ArrayList<Poi> getPoiList(int[] idPathList) {
		// One bound placeholder per path id.
		int count = idPathList == null ? 0 : idPathList.length;
		StringBuilder placeholders = new StringBuilder();
		String[] whereArgs = new String[count];
		for (int i = 0; i < count; i++) {
			placeholders.append(i == 0 ? "?" : ", ?");
			whereArgs[i] = String.valueOf(idPathList[i]);
		}
		ArrayList<Poi> poiList = new ArrayList<>();
		// distinct keeps a POI shared by several paths from appearing twice.
		String query = "select distinct IdPoi from PathToPoi where IdPath in (" + placeholders + ")";
		
		Cursor mCursor = db.rawQuery(query, whereArgs);
		while (mCursor.moveToNext()) {
			Poi poi = getPoiById(mCursor.getInt(mCursor.getColumnIndex("IdPoi")));
			poiList.add(poi);
		}
		mCursor.close();
		return poiList;
	}
	
////////////////////////////////// END //////////////////////////////////
		
	public ArrayList<Integer> getBeaconChildrenId(Items mItem, Beacon pBeacon) {
		// Walks beacon sheet, then MAP children, then MAP_POINT children, then POI sheets. Only
		// POIs reached through that exact chain are collected. Returns null, not an empty list,
		// when none are found, and a POI under two map points is listed twice.
		ArrayList<Integer> list = null;
		Sheet mapPoiSheet;
		Sheet sheet;
		
		sheet = mItem.GetSheet(pBeacon.sheetId);
		ArrayList<Integer> children = sheet.getChildren();
		
		for (Integer childId : children) {
			sheet = mItem.GetSheet(childId);
			
			if ("MAP".equals(sheet.tag)) {
				ArrayList<Integer> mapChildren = sheet.getChildren();
				for (Integer mapChildId : mapChildren) {
					mapPoiSheet = mItem.GetSheet(mapChildId);
					if ("MAP_POINT".equals(mapPoiSheet.tag)) {
					
						ArrayList<Integer> mapPointChildren = mapPoiSheet.getChildren();
						for (Integer mapPointChildId : mapPointChildren) {
							sheet = mItem.GetSheet(mapPointChildId);
							
							if ("POI".equals(sheet.tag)) {
								if (list == null)
									list = new ArrayList<>();

								list.add(sheet.sheetId);
							}
						}
					}
				}
			}
		}
		return list;
	}

    /**
     * Writes the CMS data to the SQLite database.
     */
	public Boolean dbDataUpdate (Items mItems, ArrayList<SheetInstance> sheetInstanceList) {
		
		/**
		 * Insert the Beacon Data and RoomToPoi data on each Beacon, 
		 * to let the app know which POIs are under each beacon.
		 */
        for (Beacon beacon : mItems.getBeacons()) {

			// Any failed insert returns false at once, and rows already written stay in the
			// database.
			ContentValues values = new ContentValues();
			values.put("IdBeacon", beacon.idBeacon);
			values.put("Major", beacon.major);
			values.put("Minor", beacon.minor);
			values.put("Uuid", beacon.uuid);
			values.put("IdRoom", beacon.sheetId);
			values.put("Range", beacon.range);
			values.put("CoordX", beacon.coordX);
			values.put("CoordY", beacon.coordY);
			values.put("Status", beacon.status);
	
			if (dbInsert("Beacon", values)) {
				// RoomToPoi rows are written only after the Beacon row has been stored.
				ArrayList<Integer> beaconChildren = getBeaconChildrenId(mItems, beacon);
				if (beaconChildren != null) {
					for (int ID : beaconChildren) {
						
						values = new ContentValues();
						values.put("IdRoom", beacon.idBeacon);// This is ID_BEACON and not beacon sheetId
						values.put("IdPoi", ID);
						if (!dbInsert("RoomToPoi", values))
							return false;
					}
				}
			} else
				return false;
		}
        
        // Insert current Version Id and versionField on AppInfo table.
		ContentValues values = new ContentValues();
		values.put("VersionId", mItems.getVersionId());
		values.put("Version", mItems.getVersionField());
		// Languages and sheet data are written only when the AppInfo row succeeds; otherwise the
		// method falls through to return false.
		if (dbInsert("AppInfo", values)) {
			
			// Insert all the languages to the database.
			for (Language language : mItems.getLanguages()) {
				
				values = new ContentValues();
				values.put("IdLanguage", language.getIdLanguage());
				values.put("Name", language.getName());
				values.put("IsDefault", language.isDefault());
				
				if (!dbInsert("Language", values))
					return false;
			}
				
			// Loop through all the SheetInstances and insert the data.
			for (SheetInstance sheetInstance : sheetInstanceList) {
				// for each sheet with SheetInstance tag.
				for (Sheet sheet : mItems.GetSheets(sheetInstance.getTAG())) {
					
					// get each language localized data.
					for (Language language : mItems.getLanguages()) {
						
						// A missing text field is stored as an empty string rather than null.
						String title = "";
                        if (sheet.title != null)
                            title = sheet.title.getLocalized(language);
						String description = "";
                        if (sheet.description != null)
                            description = sheet.description.getLocalized(language);
						String subTitle = "";
                        if (sheet.subtitle != null)
                            subTitle = sheet.subtitle.getLocalized(language);
						// Set SheetInstance parameters from Sheet.
						sheetInstance.setParameters(sheet.sheetId, title, description, subTitle);
						
						// Set SheetInstance Content
						if(sheet.getContents() != null && sheet.getContents().size() > 0) {
							// Each content item gives one ToLanguage row per language: a sheet
							// with 2 contents and 3 languages gives 6 rows.
							for (Integer idContent : sheet.getContents()){
								
								sheetInstance.setContent(mItems.GetContent(idContent), language);
								values = sheetInstance.getLocalizedSQLValues(language);
								if (!dbInsert(sheetInstance.getDbTablesName().getDbTableNameToLanguage(), values))
									return false;
							}
						} else { // add values as usual
						
							// Set the LocalizedSQLValues and store in DB (to the ToLanguage table).
							values = sheetInstance.getLocalizedSQLValues(language);
							if (!dbInsert(sheetInstance.getDbTablesName().getDbTableNameToLanguage(), values))
								return false;
						}
					}
					// Set KVPs from Sheet, and insert to database (to the sheet instance table)
					sheetInstance.setKVPs(sheet.keyValuePairs);
					values = sheetInstance.getSQLValues();
					if (!dbInsert(sheetInstance.getDbTablesName().getDbTableName(), values))
						return false;
					// Insert extra values to database
					Map<String, ArrayList<ContentValues>> extraValuesList = sheetInstance.getExtraSQLValues();
					if (extraValuesList != null) {
						for (Map.Entry<String, ArrayList<ContentValues>> entry : extraValuesList.entrySet()) {
							for (ContentValues value: entry.getValue()) {
								if (!dbInsert(entry.getKey(), value))
									return false;
							}
						}
					}
					// Insert Children Values if exist (to the children tables).
					if (sheet.getChildren() != null && sheet.getChildren().size() > 0) {

						// For each children table, get sheets filtered by table name.
						for (Map.Entry<String, String> entry : sheetInstance.getDbTablesName().getDbTableNameChildren().entrySet()) {
							// Child rows are grouped by table. The map key filters the sheet's
							// children, and the value names the table they are written to.
							ArrayList<Sheet> filteredSheets = mItems.getFilteredSheets(sheet.getChildren(), entry.getKey());
							for (Sheet filteredSheet : filteredSheets) {

								values = sheetInstance.getChildrenSQLValues(filteredSheet);
								if (!dbInsert(entry.getValue(), values))
									return false;
							}
						}
					}
				}
			}
			return true;
		}
		
    	return false;
    }
}
