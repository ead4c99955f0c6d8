/*
 * Runs MoutPanel update passes against local HTTP servers and checks the single result each pass
 * reports to its listener. A package whose JSON cannot be parsed, or an answer with no usable
 * entry, gives ERROR. An instance with nothing to fetch gives ALREDY_UPDATED. The listener accepts
 * the offered zip items by starting the download at once, and the pass helper pumps the
 * Robolectric main looper so the panel's callbacks posted there can run.
 */
package com.dallatix.mout;

import static org.junit.Assert.assertEquals;

import com.dallatix.mout.interfaces.IMoutPanel;
import com.dallatix.mout.models.Items;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MoutPanelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Runs one pass for the instance and returns every result the listener was given. */
    private static List<MoutPanel.MoutResult> pass(int port, int instance) throws InterruptedException {
        final List<MoutPanel.MoutResult> results = new ArrayList<>();
        IMoutPanel listener = new IMoutPanel() {
            // Only the results are collected; operation and progress updates are ignored.
            public void moutPanelEnded(MoutPanel panel, MoutPanel.MoutResult result, Items items) {
                results.add(result);
            }

            public void moutPanelCurrentOperation(MoutPanel.MoutOperation state) {
            }

            public void onZipInfoReceived(MoutPanel panel, ArrayList<DownloadItem> downloadItems) {
                // Starting the download with every offered item lets the pass go on to download
                // and parse without a user choice.
                panel.startDownload(downloadItems);
            }

            public void progressUpdate(long currentProgress, long total) {
            }
        };
        // Each pass uses a new panel for the instance, pointed at the root URL on the given port.
        new MoutPanel(RuntimeEnvironment.getApplication(), listener, instance, 0,
                "http://localhost:" + port + "/", false).start();
        // Polls up to 200 times at 50 ms, about 10 seconds, idling the main looper each time so
        // posted callbacks run. It stops at the first result.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // One more wait and idle gives a second result the chance to arrive, so the single-element
        // assertions can catch a pass that reports twice.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        return results;
    }

    private void writePackage(int instance, String json) throws Exception {
        File version = new File(folder.getRoot(), instance + "/1");
        new File(version, "Data").mkdirs();
        Files.write(new File(version, "CMS_Data.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aPackageThatCannotBeParsedEndsThePassWithOneError() throws Exception {
        // Instance 1 is valid JSON without an Items key, which JsonParserTest shows parses to
        // null. Instance 2 is not JSON at all.
        writePackage(1, "{\"Other\":{}}");
        writePackage(2, "not json");
        // Port 0 lets the server bind a free port, which getPort reads back.
        ContentServer server = new ContentServer(0, folder.getRoot());
        try {
            assertEquals(List.of(MoutPanel.MoutResult.ERROR), pass(server.getPort(), 1));
            assertEquals(List.of(MoutPanel.MoutResult.ERROR), pass(server.getPort(), 2));
            // Instance 3 has no folder at all, and that pass ends ALREDY_UPDATED instead of ERROR.
            assertEquals(List.of(MoutPanel.MoutResult.ALREDY_UPDATED), pass(server.getPort(), 3));
        } finally {
            server.stop();
        }
    }

    @Test
    public void anAnswerWithNoUsableEntryEndsThePassWithOneError() throws Exception {
        // Binds a free loopback port; a backlog of 0 leaves the system default in place.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Every path gets the same answer, a list with one entry that holds only a Version.
            byte[] body = "[{\"Version\":1}]".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            assertEquals(List.of(MoutPanel.MoutResult.ERROR), pass(server.getAddress().getPort(), 1));
        } finally {
            // stop(0) closes the server without waiting for open exchanges.
            server.stop(0);
        }
    }
}
