/*
 * Shows points of interest from the database either as a grid list or as map markers, with a
 * path-selection overlay that filters them. On resume it checks location and camera permissions on
 * API 23 and up, sets up the map once, reads the current location and loads the points of every
 * path. When a location is known the points are reordered nearest first, and mPois and mDistances
 * stay index-aligned for HomeAdapter. Tapping a grid row or a marker's info window opens
 * SheetActivity with the point id under "Scheda". The last tapped grid position is saved in
 * StaticFields.SCROLL_POSITION so onResume can scroll back to it.
 */
package com.dallatix.tsp.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallatix.tsp.R;
import com.dallatix.tsp.activities.qrcode.QRCodeActivity;
import com.dallatix.tsp.adapters.HomeAdapter;
import com.dallatix.tsp.adapters.PathAdapter;
import com.dallatix.tsp.customMout.MyDatabase;
import com.dallatix.tsp.customMout.models.Path;
import com.dallatix.tsp.customMout.models.Poi;
import com.dallatix.tsp.utilities.LocationUtility;
import com.dallatix.tsp.utilities.StaticFields;
import com.dallatix.utilities.utility.Utility;
import com.dallatix.utilities.views.ETTButton;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeActivity extends SuperActivity implements AdapterView.OnItemClickListener,
        GoogleMap.OnInfoWindowClickListener {
    private ListView list;
    /**
     * Null until setUpMapIfNeeded obtains it; loadMarkerOnMap must only run while it is set.
     */
    private GoogleMap mMap;
    private ImageButton btnMap, btnElenco;
    private ArrayList<Path> paths;
    /**
     * Device location, null until a reading has both latitude and longitude; while it is null no
     * distance sorting happens.
     */
    private LatLng mPosition;
    /**
     * Ids of the paths whose points are shown; rebuilt by populateElenco and clickOnOk.
     */
    private ArrayList<Integer> mPathsId = null;
    private GridView mGridView;
    private RelativeLayout mMapContainer, containerHeader, containerList;
    private ETTButton txtGame;
    private LinearLayout mMenu, bottomContainer;
    /**
     * Grid position of the last opened point, -1 until onItemClick runs; below API 23 onResume
     * reloads the list only while it is still -1.
     */
    private int mIndex = -1;
    private Boolean mapClicked;

    /**
     * Points currently shown in the grid and on the map, in the same order; after sorting,
     * mDistances holds each point's distance in metres at the same index.
     */
    private ArrayList<Poi> mPois;
    private ArrayList<Float> mDistances;
    /**
     * Maps each marker to its point id; rebuilt on every loadMarkerOnMap and read by
     * onInfoWindowClick.
     */
    private HashMap<Marker, Integer> markerHashMap;
    /**
     * Distance in metres from mPosition for each point, rebuilt by getCenterPositions.
     */
    HashMap<Poi, Float> distanceHash;
    public final int REQUEST_CODE_PERMISSIONS = 1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        markerHashMap = new HashMap<>();
        mGridView = findViewById(R.id.listView);
        mMapContainer = findViewById(R.id.mMapContainer);
        containerHeader = findViewById(R.id.containerHeader);
        mMenu = findViewById(R.id.menu);
        btnElenco = findViewById(R.id.btnElenco);
        btnMap = findViewById(R.id.btnMap);
        list = findViewById(R.id.listPaths);
        containerList = findViewById(R.id.containerList);
        txtGame = findViewById(R.id.txtGame);
        LinearLayout containerGiochi = findViewById(R.id.containerGames);
        bottomContainer = findViewById(R.id.bottomContainer);
        
        // The games row is shown only when the activity is not locked to portrait.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
        	containerGiochi.setVisibility(View.GONE);
        } else {
            containerGiochi.setVisibility(View.VISIBLE);
        }
        
        mGridView.setOnItemClickListener(this);
        // These paths feed the selection overlay built by the menu button.
        paths = myDatabase.getPathList();
        
        // Toggles the path-selection overlay. The grid is disabled while the overlay is open so
        // taps reach only the overlay, and a fresh PathAdapter is built each time it opens.
        mMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (containerList.getVisibility() == View.GONE) {
                    mGridView.setEnabled(false);
                    containerList.setVisibility(View.VISIBLE);
                    list.setAdapter(new PathAdapter(HomeActivity.this, paths));
                } else {
                    containerList.setVisibility(View.GONE);
                    mGridView.setEnabled(true);

                }
            }
        });
        
        // The list button makes the bars transparent before showing the grid, undoing the dark
        // bars the map view sets.
        btnElenco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                containerHeader.setBackgroundColor(Color.TRANSPARENT);
                bottomContainer.setBackgroundColor(Color.TRANSPARENT);
                showList();
            }
        });
        
        btnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alpha D9 makes the header and footer mostly opaque black over the map.
                containerHeader.setBackgroundColor(Color.parseColor("#D9000000"));
                bottomContainer.setBackgroundColor(Color.parseColor("#D9000000"));
                showMap();
            }
        });
        
        ImageView btnQr = findViewById(R.id.home_img_qr);
        btnQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, QRCodeActivity.class));
            }
        });
        
        TextView btnAr = findViewById(R.id.home_img_ar);
        btnAr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Launches the companion app when it is installed. openApp throws when no launch
                // intent exists, and the catch then opens the app's Play Store page instead.
                try {
                    openApp(HomeActivity.this, "com.regionecampania.tspar");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/details?id=com.regionecampania.tspar")));
                }
            }

        });

        // txtGame may be absent from the layout, so the listener is attached only when the view
        // exists.
        if (txtGame != null) {
            txtGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(HomeActivity.this, ChooseGameActivity.class));
                }
            });
        }
    }

    /**
     * Collects the location and camera permissions not yet granted and requests them together,
     * with results arriving in onRequestPermissionsResult. When all are already granted it runs
     * the same setup inline: the map, one location reading and the full point list.
     */
    @TargetApi(23)
    private void checkPermissionAppActivity(){
        // Below API 23 each ternary yields PERMISSION_GRANTED, so nothing would be requested.
        int hasLocationFinePermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                : PackageManager.PERMISSION_GRANTED;
        int hasLocationCoarsePermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                : PackageManager.PERMISSION_GRANTED;
        int hasCameraPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? checkSelfPermission(android.Manifest.permission.CAMERA)
                : PackageManager.PERMISSION_GRANTED;

        List<String> permissions = new ArrayList<>();
        if (hasLocationFinePermission !=  PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (hasLocationCoarsePermission !=  PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (hasCameraPermission !=  PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.CAMERA);
        }
        if (!permissions.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE_PERMISSIONS);
            }
        } else {
            setUpMapIfNeeded();
            LocationUtility locationUtility = new LocationUtility(this);
            try {
                locationUtility.startProvider();
            } catch (Exception e) {
                e.printStackTrace();
            }
            locationUtility.onResumeLocationUtitlity();
            // The location utility may have no fix yet, so mPosition is set only when both
            // coordinates exist.
            if (locationUtility.getLatitude() != null && locationUtility.getLongitude() != null) {
                mPosition = new LatLng(locationUtility.getLatitude(), locationUtility.getLongitude());
            }
            initElencoAndList(-1);
        }
    }

    /**
     * Handles the answer to checkPermissionAppActivity; any other request code is passed to the
     * superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSIONS:
                // This runs once per result entry, so with three grants the location and list
                // setup repeat three times. setUpMapIfNeeded is guarded by mMap being null, and
                // waits for a location permission, since the map turns on its my-location layer.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.d("Permissions", "Permission Granted: " + permissions[i]);
                        if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                || checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                            setUpMapIfNeeded();
                        LocationUtility locationUtility = new LocationUtility(this);
                        try {
                            locationUtility.startProvider();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (locationUtility.getLatitude() != null && locationUtility.getLongitude() != null) {
                            mPosition = new LatLng(locationUtility.getLatitude(), locationUtility.getLongitude());
                        }
                        locationUtility.onResumeLocationUtitlity();
                        initElencoAndList(-1);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Log.d("Permissions", "Permission Denied: " + permissions[i]);
                        initElencoAndList(-1);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Reloads the points of every path, switches to the list view with transparent bars, and
     * scrolls the grid to index with a 2 pixel top offset. populateElenco is called with -1, so
     * all paths are loaded.
     */
    private void initElencoAndList(int index){
        myDatabase = MyDatabase.getInstance(this);
        populateElenco(-1);
        showList();
        containerHeader.setBackgroundColor(Color.TRANSPARENT);
        bottomContainer.setBackgroundColor(Color.TRANSPARENT);
        mGridView.smoothScrollToPositionFromTop(index, 2);
    }

    /**
     * Back first closes the path overlay if it is open; only when the overlay is hidden does the
     * activity finish.
     */
    @Override
    public void onBackPressed() {
        if (containerList.getVisibility() == View.GONE) {
            super.onBackPressed();
        } else {
            containerList.setVisibility(View.GONE);
        }
    }

    /**
     * Handler for the overlay's OK button. It shows the points of the checked paths in both grid
     * and map, nearest first when a location is known, then closes the overlay; with no path
     * checked, the grid and the map markers are emptied.
     */
    public void clickOnOk(View v) {

        mPois = new ArrayList<Poi>();
        mPathsId = new ArrayList<Integer>();
        PathAdapter pathAdapter = (PathAdapter) list.getAdapter();
        // Rebuilding paths from the adapter's items keeps the checked states for the next time the
        // overlay opens.
        paths = new ArrayList<Path>(pathAdapter.getItems());
        // The adapter keeps each Path's isChecked, for rows scrolled out of view too.
        for (Path path : paths) {
            if (path.isChecked) {
                mPathsId.add(path.getId());
            }
        }
        if (mPathsId != null && mPathsId.size() > 0) {
            // With no checked path, mPois stays the empty list created above.
            mPois = myDatabase.getPoiList(mPathsId);
        }
        if (mPosition != null) {
            mPois = getCenterPositions();
        }
        mGridView.setAdapter(new HomeAdapter(HomeActivity.this, mPois, mDistances));
        containerList.setVisibility(View.GONE);
        // Without a location grant the map was never set up.
        if (mMap != null)
            loadMarkerOnMap();
        mGridView.setEnabled(true);
    }

    /**
     * Loads the points of all paths when menuItemIndex is -1, otherwise the points of the single
     * path with that id. It then sorts them by distance if a location is known and hands them to a
     * new grid adapter.
     */
    private void populateElenco(int menuItemIndex) {
        mPathsId = new ArrayList<Integer>();
        if (menuItemIndex == -1) {
            mPois = new ArrayList<Poi>();
            ArrayList<Path> paths = myDatabase.getPathList();
            for (Path p : paths) {
                mPathsId.add(p.getId());
            }
        } else {
            mPathsId.add(menuItemIndex);
        }
        mPois = myDatabase.getPoiList(mPathsId);
        if (mPosition != null) {
            mPois = getCenterPositions();
        }
        mGridView.setAdapter(new HomeAdapter(HomeActivity.this, mPois, mDistances));

    }

    /**
     * Returns mPois sorted by ascending straight-line distance from mPosition and stores the
     * matching distances in mDistances, index for index. Distances go into a map keyed by point,
     * are copied into parallel arrays, and are then selection-sorted together. The map's iteration
     * order only decides the order of equal distances. mPosition must be non-null.
     */
    private ArrayList<Poi> getCenterPositions() {
        distanceHash = new HashMap<>();

        int i;

        for(i = 0; i < mPois.size(); i ++){
            // Location objects are used only for distanceTo, which returns the approximate
            // distance in metres.
            Location loc1 = new Location("");
            loc1.setLatitude(mPosition.latitude);
            loc1.setLongitude(mPosition.longitude);
            Location loc2 = new Location("");
            loc2.setLatitude(mPois.get(i).latitude);
            loc2.setLongitude(mPois.get(i).longitude);
            float distance = loc1.distanceTo(loc2);
            distanceHash.put(mPois.get(i), distance);
        }

        ArrayList<Float> distanceTemp = new ArrayList<>();
        ArrayList<Poi> poiTemp = new ArrayList<>();

        for (Map.Entry<Poi,Float> entry : distanceHash.entrySet()) {
            distanceTemp.add(entry.getValue());
            poiTemp.add(entry.getKey());
        }

        float arrDistance[] = new float[distanceTemp.size()];
        Poi[] arrPoi = new Poi[poiTemp.size()];

        for(i = 0; i < distanceTemp.size(); i++){
            arrDistance[i] = distanceTemp.get(i);
            arrPoi[i] = poiTemp.get(i);
        }

        //Selection Sort
        for (i = 0; i < arrDistance.length-1; i++) {
            //seleziona il minima dalla lista
            int index = i;
            // Finds the smallest remaining distance from i onward. For example, distances 300,
            // 120, 50 give index 2 at i = 0; the swap yields 50, 120, 300, and at i = 1 the value
            // 120 stays in place.
            for (int j = i+1; j < arrDistance.length; j++) {
                if (arrDistance[j] < arrDistance[index]) {
                    index = j;
                }
            }
            // Distance and point are swapped together so both arrays stay aligned.
            float smallerNumber = arrDistance[index];
            Poi smallerPoi = arrPoi[index];
            //scambia le posizioni
            arrDistance[index] = arrDistance[i];
            arrPoi[index] = arrPoi[i];
            arrDistance[i] = smallerNumber;
            arrPoi[i] = smallerPoi;
        }

        ArrayList<Poi> result = new ArrayList<>();

        // mDistances is rebuilt here, so HomeAdapter gets distances that match the returned order.
        mDistances = new ArrayList<>();
        for (float anArrDistance : arrDistance) {
            mDistances.add(anArrDistance);
        }
        Collections.addAll(result, arrPoi);

        return result;
    }

    /**
     * Obtains the GoogleMap from the layout's MapFragment once, and does nothing while mMap is
     * already set. If the map is not yet available, mMap stays null and the next call tries again.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            mMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
            // Check if we were successful in obtaining the map.
            if (mMap != null) {
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                setUpMap();
            }
        }
    }

    /**
     * On API 23 and up all setup goes through the permission check. Below that, the same setup
     * runs directly, and the list is reloaded only until a grid item has been opened.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissionAppActivity();
        } else {
            setUpMapIfNeeded();
            LocationUtility locationUtility = new LocationUtility(this);
            try {
                locationUtility.startProvider();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (locationUtility.getLatitude() != null && locationUtility.getLongitude() != null) {
                mPosition = new LatLng(locationUtility.getLatitude(), locationUtility.getLongitude());
            }
            locationUtility.onResumeLocationUtitlity();
            if(mIndex == -1){
                initElencoAndList(mIndex);
            }
        }
        // Two grid columns on tablets, one otherwise.
        if(Utility.isTablet(this)){
            mGridView.setNumColumns(2);
        } else {
            mGridView.setNumColumns(1);
        }
        // Returns to the row last opened, as saved by onItemClick.
        mGridView.smoothScrollToPosition(StaticFields.SCROLL_POSITION);
    }

    /**
     * Replaces all markers with one per point in mPois, coloured by the hue of the point's colour
     * string; for example, "#FF0000" gives hue 0 and a red marker. mMap must be non-null. This
     * runs once the map has loaded and after each path selection.
     */
    void loadMarkerOnMap() {
        mMap.clear();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        markerHashMap.clear();
        for (Poi poi : mPois) {
            float[] hsv = new float[3];
            Color.colorToHSV(Color.parseColor(poi.color), hsv);
            Marker marker = mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(poi.latitude, poi.longitude))
                    .title(poi.getTitle())
                    .icon(BitmapDescriptorFactory.defaultMarker(hsv[0]))
                    .snippet(poi.getSubtitle()));
            builder.include(marker.getPosition());
            markerHashMap.put(marker, poi.getId());
        }
        // Bounds are built only when at least one marker exists, since an empty
        // LatLngBounds.Builder throws on build. The camera then fits all markers within the screen
        // size with 200 px of padding.
        if (markerHashMap.size() > 0) {
            LatLngBounds bounds = builder.build();
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds,
            		getResources().getDisplayMetrics().widthPixels,
            		getResources().getDisplayMetrics().heightPixels, 200);
            mMap.animateCamera(cu);
        }
    }

    /**
     * Sets a fixed starting camera position, loads the markers once the map has finished loading,
     * and turns on the my-location layer, which needs a location permission.
     */
    private void setUpMap() {
        mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(40.9418601, 3.5856121)));
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
                loadMarkerOnMap();
            }
        });
        mMap.setMyLocationEnabled(true);
        mMap.setOnInfoWindowClickListener(this);
    }

    /**
     * The map and list views are exclusive: showing one hides the other and swaps the two button
     * images between their selected and plain drawables.
     */
    void showMap() {
        mapClicked = true;
        mMapContainer.setVisibility(View.VISIBLE);
        hideList();
        btnMap.setImageDrawable(getResources().getDrawable(
                R.drawable.puls_mappa2));
    }

    void showList() {
        mapClicked = false;
        mGridView.setVisibility(View.VISIBLE);
        hideMap();
        btnElenco.setImageDrawable(getResources().getDrawable(
                R.drawable.puls_elenco2));
    }

    void hideMap() {
        mapClicked = false;
        mMapContainer.setVisibility(View.GONE);
        btnMap.setImageDrawable(getResources().getDrawable(
                R.drawable.puls_mappa));

    }

    void hideList() {
        mapClicked = true;
        mGridView.setVisibility(View.GONE);
        btnElenco.setImageDrawable(getResources().getDrawable(
                R.drawable.puls_elenco));
    }

    /**
     * Opens the sheet for the tapped point; position indexes mPois, the same list the grid adapter
     * was given. The position is saved both statically, for scrolling back, and in mIndex.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        StaticFields.SCROLL_POSITION = position;
        Intent intent = new Intent(HomeActivity.this, SheetActivity.class);
        intent.putExtra("Scheda", mPois.get(position).getId());
        mIndex = position;
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Looks up the point id for the tapped info window's marker. Every marker is added by
     * loadMarkerOnMap, which records it in markerHashMap.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        int poiId = markerHashMap.get(marker);
        Intent intent = new Intent(HomeActivity.this, SheetActivity.class);
        intent.putExtra("Scheda", poiId);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void clickOnCredits(View view) {
        startActivity(new Intent(HomeActivity.this, CreditsActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Starts the launcher activity of another installed app. It throws NameNotFoundException when
     * the package has no launch intent, leaving the caller to handle that case.
     */
    public static void openApp(Context context, String packageName) throws PackageManager.NameNotFoundException {
        PackageManager manager = context.getPackageManager();
        Intent i = manager.getLaunchIntentForPackage(packageName);
        if (i == null) {
            throw new PackageManager.NameNotFoundException();
        }
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        context.startActivity(i);
    }
}
