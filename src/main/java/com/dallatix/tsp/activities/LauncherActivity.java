package com.dallatix.tsp.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallatix.mout.DownloadItem;
import com.dallatix.mout.MoutPanel;
import com.dallatix.mout.interfaces.IMoutPanel;
import com.dallatix.mout.models.Items;
import com.dallatix.tsp.R;
import com.dallatix.tsp.customMout.MoutToDb;
import com.dallatix.tsp.customMout.MyDatabase;
import com.dallatix.tsp.customMout.models.GalleryItem;
import com.dallatix.tsp.customMout.models.Path;
import com.dallatix.tsp.customMout.models.Poi;
import com.dallatix.tsp.customMout.models.PoiContent;
import com.dallatix.tsp.customMout.models.SheetInstance;
import com.dallatix.utilities.utility.DialogUtility;
import com.dallatix.utilities.utility.FileUtility;
import com.dallatix.utilities.utility.SharedPreferencesUtility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's start: runs one content update pass, imports what came, puts the database and its
 * files where MyDatabase and the screens read them, then opens Home. It does not extend
 * SuperActivity, whose database may not exist yet.
 */
public class LauncherActivity extends Activity implements IMoutPanel {

    /**
     * Preference that overrides the content server's base URL of the resources.
     */
    public static final String PREF_BASE_URL = "content_base_url";

    private TextView txtOperation;
    private ProgressBar progressBar;
    private String cmsDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        txtOperation = findViewById(R.id.txtOperation);
        progressBar = findViewById(R.id.progressBar);

        cmsDir = getExternalFilesDir(null).getPath() + "/CMS_Data/";
        // The version of the content already here, 0 when there is none.
        int localVersion = hasContent() ? MyDatabase.getInstance(this).getVersion() : 0;
        String baseUrl = new SharedPreferencesUtility(this).readStringPreference(PREF_BASE_URL,
                getString(R.string.content_base_url));
        new MoutPanel(this, this, getResources().getInteger(R.integer.content_instance_id),
                localVersion, baseUrl, false).start();
    }

    private boolean hasContent() {
        return FileUtility.checkIfFileExists(cmsDir + "tsp.sqlite");
    }

    @Override
    public void moutPanelCurrentOperation(MoutPanel.MoutOperation state) {
        txtOperation.setText(getResources().getStringArray(R.array.mout_operations)[state.ordinal()]);
    }

    @Override
    public void progressUpdate(long currentProgress, long total) {
        progressBar.setMax((int) total);
        progressBar.setProgress((int) currentProgress);
    }

    @Override
    public void onZipInfoReceived(MoutPanel panel, ArrayList<DownloadItem> downloadItems) {
        panel.startDownload(downloadItems);
    }

    @Override
    public void moutPanelEnded(MoutPanel panel, MoutPanel.MoutResult result, Items items) {
        switch (result) {
            case UPDATED:
                ArrayList<SheetInstance> sheetInstances = new ArrayList<SheetInstance>(Arrays.asList(
                        new Path(), new Poi(), new GalleryItem(), new PoiContent()));
                boolean imported = MoutToDb.getInstance(this).dbDataUpdate(items, sheetInstances);
                // Closed so that its file holds every row; the next pass starts from the bundled copy.
                MoutToDb.closeInstance();
                if (imported && installContent()) {
                    openHome();
                } else {
                    onContentError();
                }
                break;
            case ALREDY_UPDATED:
                openHome();
                break;
            default:
                onContentError();
                break;
        }
    }

    /**
     * Copies the imported database and the package's Data files from the download folder to
     * CMS_Data, where MyDatabase and the screens read them.
     */
    private boolean installContent() {
        String tmpDir = cmsDir + "CMS_Data_tmp/";
        // Home must open the new file, not the handle kept on the old one.
        MyDatabase.closeInstance();
        try {
            FileUtility.copyFileFromFolderToFolder(tmpDir + "tsp.sqlite", cmsDir + "tsp.sqlite");
            FileUtility.createDirectory(cmsDir + "Data");
            if (FileUtility.checkIfFileExists(tmpDir + "Data")) {
                for (File file : FileUtility.getFilesListFromDir(tmpDir + "Data")) {
                    FileUtility.copyFileFromFolderToFolder(file.getPath(), cmsDir + "Data/" + file.getName());
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Without content yet the app cannot go on: the alert's button closes it.
     */
    private void onContentError() {
        if (hasContent()) {
            openHome();
        } else {
            DialogUtility.alertWith1Button(this, null, getString(R.string.content_error),
                    getString(R.string.close), false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        }
    }

    private void openHome() {
        startActivity(new Intent(this, HomeActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }
}
