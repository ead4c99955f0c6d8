/*
 * Stand-in for the content server that MoutPanel talks to: it serves the packages of a content
 * folder (<content>/<instance>/<version>/ holding CMS_Data.json and Data/) on a loopback port.
 *   GET /GetUpdates/<version>/<instance>/M  the packages of that instance newer than <version>,
 *                                           oldest first: [{Version, Size, Name, Url}]
 *   GET /Packages/<instance>/<version>.zip  the package's zip: the JSON at its root in UTF-16, then Data/
 * Start: java stubs/content-server/contentserver/ContentServer.java <port> [content folder]
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ContentServer {
    private static final Pattern UPDATES = Pattern.compile("/GetUpdates/(\\d+)/(\\d+)/M");
    private static final Pattern PACKAGE = Pattern.compile("/Packages/(\\d+)/(\\d+)\\.zip");

    private final File contentDir;
    private final HttpServer server;

    public ContentServer(int port, File contentDir) throws IOException {
        this.contentDir = contentDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher updates = UPDATES.matcher(path);
        Matcher pack = PACKAGE.matcher(path);
        if (updates.matches()) {
            StringBuilder json = new StringBuilder("[");
            String host = exchange.getRequestHeaders().getFirst("Host");
            for (int version : newerVersions(updates.group(2), Integer.parseInt(updates.group(1))).keySet()) {
                String instance = updates.group(2);
                json.append(json.length() > 1 ? "," : "")
                        .append(String.format("{\"Version\":%d,\"Size\":%d,\"Name\":\"tsp_%s_%d\",\"Url\":\"http://%s/Packages/%s/%d.zip\"}",
                                version, zip(new File(contentDir, instance + "/" + version)).length, instance, version, host, instance, version));
            }
            send(exchange, 200, "application/json", json.append("]").toString().getBytes(StandardCharsets.UTF_8));
        } else if (pack.matches() && new File(contentDir, pack.group(1) + "/" + pack.group(2)).isDirectory()) {
            send(exchange, 200, "application/zip", zip(new File(contentDir, pack.group(1) + "/" + pack.group(2))));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The version folders of an instance above the given version, by number. */
    private TreeMap<Integer, File> newerVersions(String instance, int version) {
        TreeMap<Integer, File> result = new TreeMap<>();
        File[] folders = new File(contentDir, instance).listFiles(File::isDirectory);
        for (File folder : folders == null ? new File[0] : folders) {
            if (folder.getName().matches("\\d+") && Integer.parseInt(folder.getName()) > version) {
                result.put(Integer.parseInt(folder.getName()), folder);
            }
        }
        return result;
    }

    /** The package zip: every .json of the folder re-encoded in UTF-16, then the files of Data/. */
    private static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            File[] files = folder.listFiles();
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().endsWith(".json")) {
                    zip.putNextEntry(new ZipEntry(file.getName()));
                    zip.write(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_16));
                }
            }
            File[] data = new File(folder, "Data").listFiles();
            Arrays.sort(data);
            for (File file : data) {
                zip.putNextEntry(new ZipEntry("Data/" + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
            }
        }
        return bytes.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        File content = new File(args.length > 1 ? args[1] : "stubs/content-server/content");
        ContentServer server = new ContentServer(Integer.parseInt(args[0]), content);
        System.out.println("Content server on http://localhost:" + server.getPort() + "/ serving " + content.getAbsolutePath());
    }
}
