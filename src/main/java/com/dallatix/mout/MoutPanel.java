/*
 * Checks a server for updates newer than a local version, downloads each listed archive in turn,
 * extracts them into one temp folder and parses the resulting CMS_Data.json into Items. Control
 * runs from start through getZipInfo into startDownload, or out to the listener when user
 * interaction is not ignored, which must then call startDownload itself. Each download success
 * starts the next; the last success or any failure passes the last finished index to a recursive
 * unzip chain, then to parsing. State, byte progress and the result go to the optional listener,
 * and a failure partway still applies the items before it.
 */
package com.dallatix.mout;

import android.content.Context;
import android.util.Log;

import com.dallatix.mout.interfaces.IMoutPanel;
import com.dallatix.mout.models.Items;
import com.dallatix.utilities.utility.FileUtility;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoutPanel {
    private final static String TAG = "MoutPanel";
    /**
     * Shared by the download, unzip and parse steps: archives are written here as
     * tmp_<version>.zip and extracted here too.
     */
    private final String tmpDir;

    private final Context mContext;
    private final String mBaseUrl;
    private final int mInstanceId;
    private final IMoutPanel mListener;
    private final int mLocalVersion;
    private final Boolean mIgnoreUserInteraction;

    public MoutPanel(Context context, IMoutPanel listener, int instanceId, int localVersion, String baseUrl, Boolean ignoreUserInteraction) {
        mContext = context;
        mListener = listener;
        mInstanceId = instanceId;
        mBaseUrl = baseUrl;
        mIgnoreUserInteraction = ignoreUserInteraction;
        mLocalVersion = localVersion;
        // Built from the app's external files folder; the directory is created now so that the
        // later FileOutputStream writes have a parent folder.
        tmpDir = mContext.getExternalFilesDir(null) + "/CMS_Data/CMS_Data_tmp";
        FileUtility.createDirectory(tmpDir);
    }

    public void start() {
        notifyMoutState(MoutOperation.STARTING);
        getZipInfo(mLocalVersion);
    }

    private void getZipInfo(int version) {
        // Check
        notifyMoutState(MoutOperation.CHECK);

        Log.i(TAG, "Current version: " + version);

        // Do the request
        AsyncHttpClient client = new AsyncHttpClient();
        // The base URL must end with a separator: with mBaseUrl "base/", version 3 and instance 7
        // the request goes to base/GetUpdates/3/7/M.
        client.get(mBaseUrl + "GetUpdates/" + version + "/" + mInstanceId + "/M", null,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(final int statusCode, Header[] headers, JSONArray response) {
                        // An empty array means the server has nothing past this version, which
                        // ends the run as ALREDY_UPDATED without downloading.
                        int size = response.length();

                        if (size == 0) {
                            onProcedureFinished(MoutResult.ALREDY_UPDATED);
                        } else {
                            ArrayList<DownloadItem> downloadItems = new ArrayList<>();
                            for (int i = 0; i < size; i++) {
                                // An entry that fails to parse is dropped, and the remaining
                                // entries are still used. With none left the pass ends with ERROR.
                                try {
                                    DownloadItem item = new DownloadItem(response.getJSONObject(i));
                                    downloadItems.add(item);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (downloadItems.isEmpty())
                                onProcedureFinished(MoutResult.ERROR);
                            else
                                onZipInfoReceived(downloadItems);
                        }
                    }

                    // The three failure overloads cover an error body parsed as a JSON object, as
                    // plain text or as a JSON array; each ends the run with ERROR.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        onProcedureFinished(MoutResult.ERROR);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        onProcedureFinished(MoutResult.ERROR);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        Log.e(TAG, errorResponse.toString());
                        onProcedureFinished(MoutResult.ERROR);
                    }
                });
    }

    private void onZipInfoReceived(ArrayList<DownloadItem> downloadItems) {
        // With interaction ignored the whole list downloads at once; otherwise the run pauses
        // until the listener calls startDownload, and with no listener it does not continue.
        if (mIgnoreUserInteraction) {
            startDownload(downloadItems);
        } else {
            if (mListener != null)
                mListener.onZipInfoReceived(this, downloadItems);
        }
    }

    /**
     * Resume point for the listener; totals and indexes are worked out from whatever list is
     * passed, so a subset of the received list also works.
     */
    public void startDownload(ArrayList<DownloadItem> downloadItems) {
        // Download
        notifyMoutState(MoutOperation.DOWNLOADING);

        startDownload(downloadItems, 0);
    }

    /**
     * Sums the sizes declared in the item metadata, not the bytes received, and the result is the
     * denominator for progress; sizes 100 and 250 give 350.
     */
    public static long computeZipSize(ArrayList<DownloadItem> downloadItems) {
        long size = 0;
        for (DownloadItem downloadItem : downloadItems)
            size += downloadItem.getSize();

        return size;
    }

    /**
     * Starts from the first item with zero bytes counted.
     */
    private void startDownload(ArrayList<DownloadItem> downloadItems, int downloadIndex) {
        startDownload(downloadItems, downloadIndex, 0, computeZipSize(downloadItems));
    }

    /**
     * bytesWritten carries bytes already counted for earlier items and totalSize the sum for the
     * whole list, so progress stays one running figure across requests. Only one request is active
     * at a time, because the next starts from this one's success callback.
     */
    private void startDownload(final ArrayList<DownloadItem> downloadItems, final int downloadIndex, final long bytesWritten, final long totalSize) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Up to two retries and a 6000 ms timeout per request.
        client.setMaxRetriesAndTimeout(2, 6000);
        // The regex ".*" lets the binary handler accept any content type the server sends.
        String[] allowedTypes = {".*"};
        client.get(downloadItems.get(downloadIndex).getUrl(), new BinaryHttpResponseHandler(allowedTypes) {
            // previousBytesWritten tracks this request only; partialBytesWritten is the running
            // total across all items.
            long previousBytesWritten = 0;
            long partialBytesWritten;

            @Override
            public void onStart() {
                Log.i(TAG, "DOWNLOAD: " + downloadItems.get(downloadIndex).getUrl() + " in progress");
                // Seeds the running total with the bytes counted for earlier items.
                partialBytesWritten = bytesWritten;
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                Log.i(TAG, "DOWNLOAD: " + downloadItems.get(downloadIndex).getUrl() + " SUCCESS");

                // One file per item, named by its version, so version 5 becomes tmp_5.zip; a
                // failed write is only logged and the chain goes on.
                try (OutputStream f = new FileOutputStream(new File(tmpDir + "/tmp_" + downloadItems.get(downloadIndex).getVersion() + ".zip"))) {
                    f.write(binaryData);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Passes the running total on, so the next item's progress continues from it.
                if (downloadIndex + 1 < downloadItems.size()) {
                    startDownload(downloadItems, downloadIndex + 1, partialBytesWritten, totalSize);
                } else {
                    onDownloadFinished(downloadItems, downloadIndex);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                error.printStackTrace();
                Log.e(TAG, "DOWNLOAD: " + downloadItems.get(downloadIndex).getUrl() + " FAILED");
                // downloadIndex - 1 is the last item that fully downloaded; a failure on the first
                // item gives -1, which ends the run with ERROR. If item 2 of items 0 to 3 fails,
                // items 0 and 1 are still unzipped.
                onDownloadFinished(downloadItems, downloadIndex - 1);
            }

            @Override
            public void onRetry(int retryNo) {
                Log.w(TAG, "DOWNLOAD: " + downloadItems.get(downloadIndex).getUrl() + " RETRY " + retryNo);
                super.onRetry(retryNo);
            }

            @Override
            public void onProgress(long totalBytesWritten, long size) {
                super.onProgress(totalBytesWritten, totalSize);
                // Progress reports this request's cumulative count, so only the change since the
                // last call is added; going from 400 to 1000 adds 600.
                long increment = totalBytesWritten - previousBytesWritten;
                previousBytesWritten = totalBytesWritten;
                partialBytesWritten += increment;
                if (mListener != null)
                    mListener.progressUpdate(partialBytesWritten, totalSize);
            }
        });
    }

    /**
     * downloadIndex is the last downloaded position, or -1 for none; only items 0 through it are
     * passed on, so the failed item and any after it are not unzipped.
     */
    private void onDownloadFinished(ArrayList<DownloadItem> downloadItems, int downloadIndex) {
        Log.i(TAG, String.format("DOWNLOAD: downloaded %d of %d", downloadIndex + 1, downloadItems.size()));
        if (downloadIndex == -1)
            onProcedureFinished(MoutResult.ERROR);
        else {
            notifyMoutState(MoutOperation.UNZIPPING);
            ArrayList<DownloadItem> unzipItems = new ArrayList<>();
            for (int i = 0; i <= downloadIndex; i++)
                unzipItems.add(downloadItems.get(i));
            unzipping(unzipItems, 0);
        }
    }

    /**
     * Extracts the archive at unzipIndex into tmpDir, then recurses to the next, so items are
     * applied in list order and a later archive overwrites same-named files from an earlier one.
     */
    private void unzipping(ArrayList<DownloadItem> unzipItems, int unzipIndex) {
        DownloadItem downloadItem = unzipItems.get(unzipIndex);
        Log.i(TAG, "UNZIP: tmp_" + downloadItem.getVersion() + ".zip");
        final String zipPath = tmpDir + "/tmp_" + downloadItem.getVersion() + ".zip";
        try {
            ZipFile zipFile = new ZipFile(zipPath);
            File destDir = new File(tmpDir);
            // Every entry is checked before anything is extracted, so one entry resolving outside
            // tmpDir rejects the whole archive through the ZipException path.
            for (Object header : zipFile.getFileHeaders()) {
                String entryName = ((FileHeader) header).getFileName();
                if (!isInsideDirectory(destDir, entryName))
                    throw new ZipException("Zip entry outside of target directory: " + entryName);
            }
            zipFile.extractAll(tmpDir);
            // After each extraction .xml files are deleted and any .json file is renamed to
            // CMS_Data.json, the fixed name that tryToParseJson reads.
            for (File file : FileUtility.getFilesListFromDir(tmpDir)) {
                if (file.getName().endsWith(".xml"))
                    file.delete();
                if (file.getName().endsWith(".json"))
                    file.renameTo(new File(tmpDir + "/CMS_Data.json"));
            }
            Log.i(TAG, "UNZIP: tmp_" + downloadItem.getVersion() + ".zip SUCCESS");
            if (unzipIndex + 1 < unzipItems.size()) {
                unzipping(unzipItems, unzipIndex + 1);
            } else {
                onUnzipCompleted(unzipItems, unzipIndex);
            }
        } catch (ZipException e) {
            Log.i(TAG, "UNZIP: tmp_" + downloadItem.getVersion() + ".zip FAILED");
            e.printStackTrace();
            // unzipIndex - 1 is the last archive fully extracted; failing on the first gives -1
            // and ERROR. Files already extracted stay in tmpDir.
            onUnzipCompleted(unzipItems, unzipIndex - 1);
            return;
        }
        // Runs only after the recursive call returns, so archives are removed last to first, after
        // onUnzipCompleted has already reported; the return above keeps a failed archive on disk.
        FileUtility.removeFile(zipPath);
    }

    /**
     * Canonical paths resolve "..": with base /a/tmp, entry "../x" becomes /a/x and is rejected.
     * Appending the separator stops /a/tmpx from passing as inside /a/tmp, and an I/O error counts
     * as outside.
     */
    private static boolean isInsideDirectory(File baseDir, String entryName) {
        try {
            String base = baseDir.getCanonicalPath();
            String target = new File(baseDir, entryName).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * unzipFileIndex is the last archive extracted, or -1; any success, even a partial one, leads
     * to parsing and to UPDATED if the JSON parses.
     */
    private void onUnzipCompleted(ArrayList<DownloadItem> unzipItems, int unzipFileIndex) {
        Log.i(TAG, String.format("UNZIP: unzipped %d of %d", unzipFileIndex + 1, unzipItems.size()));
        if (unzipFileIndex == -1)
            onProcedureFinished(MoutResult.ERROR);
        else {
            Items items = tryToParseJson();
            if (items != null) {
                onProcedureFinished(MoutResult.UPDATED, items);
            } else {
                onProcedureFinished(MoutResult.ERROR);
            }
        }
    }

    /**
     * Returns null when the file cannot be read or parsed; the caller then reports ERROR once.
     */
    private Items tryToParseJson() {
        JsonParser parser = new JsonParser();
        String jsonStr = null;
        try {
            // The file is decoded as UTF-16; a read failure leaves jsonStr null, so parsing is
            // skipped.
            jsonStr = JSONUtility.readJSONFile(mContext, tmpDir + "/CMS_Data.json", "UTF-16");
        } catch (IOException e) {
            e.printStackTrace();
        }
        JSONObject jsonObj;
        Items deserializedJson = null;
        if (jsonStr != null) {
            try {
                jsonObj = new JSONObject(jsonStr);
                deserializedJson = parser.parseJson(jsonObj);
                Log.i(TAG, String.valueOf(deserializedJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return deserializedJson;
    }

    /**
     * ENDED is sent before moutPanelEnded, so the listener sees the state change first; items is
     * null except on UPDATED.
     */
    private void onProcedureFinished(MoutResult result, Items items) {
        notifyMoutState(MoutOperation.ENDED);
        Log.i(TAG, "Operation ended with result: " + result.name());
        if (mListener != null)
            mListener.moutPanelEnded(this, result, items);

        switch (result) {
            case ALREDY_UPDATED:
                break;
            case ERROR:
                break;
            case UPDATED:
                break;
        }
    }

    private void onProcedureFinished(MoutResult result) {
        onProcedureFinished(result, null);
    }

    /**
     * The end result passed to moutPanelEnded.
     */
    public enum MoutResult {
        ALREDY_UPDATED,
        ERROR,
        UPDATED
    }

    // Eventi listener
    private void notifyMoutState(MoutOperation state) {
        // A full run reports STARTING, CHECK, DOWNLOADING, UNZIPPING and ENDED in that order; a
        // run with nothing new goes from CHECK straight to ENDED.
        Log.i(TAG, "*********************" + state.name() + "*********************");
        if (mListener != null)
            mListener.moutPanelCurrentOperation(state);
    }

    public enum MoutOperation {
        STARTING,
        CHECK,
        DOWNLOADING,
        UNZIPPING,
        ENDED
    }
}
