/*
 * Callbacks MoutPanel makes: state changes, the update list, which awaits startDownload, byte
 * progress, and the end result, whose Items is null unless UPDATED.
 */
package com.dallatix.mout.interfaces;

import com.dallatix.mout.DownloadItem;
import com.dallatix.mout.MoutPanel;
import com.dallatix.mout.models.Items;

import java.util.ArrayList;

public interface IMoutPanel {
    void moutPanelEnded(MoutPanel panel, MoutPanel.MoutResult result, Items items);
    void moutPanelCurrentOperation(MoutPanel.MoutOperation state);
    void onZipInfoReceived(MoutPanel panel, ArrayList<DownloadItem> downloadItems);
    void progressUpdate(long currentProgress, long total);
}
