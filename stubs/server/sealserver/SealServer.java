// Stand-in for the seal server (a server that can't be had here), JDK only. It answers
// POST <base>/GETICDESealList: each TID in the form's TID field (comma-separated) is looked up in
// a seal table (CSV: TID,SealNo) and the seals found are returned.
// Run: java stubs/server/sealserver/SealServer.java [port] [table]
package sealserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SealServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = start(port, Paths.get(args.length > 1 ? args[1] : "stubs/server/seals.csv"));
        System.out.println("APIURL: http://127.0.0.1:" + server.getAddress().getPort() + "/MobileApp");
    }

    /** Starts the server on 127.0.0.1 (port 0 takes a free one); any base path is accepted. */
    public static HttpServer start(int port, Path table) throws IOException {
        Map<String, String> seals = new HashMap<>();
        List<String> lines = Files.readAllLines(table);
        for (String line : lines.subList(1, lines.size())) { // the first line is the header
            String[] cells = line.split(",");
            seals.put(cells[0].trim(), cells[1].trim());
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String reply;
            int status = 200;
            if (!exchange.getRequestMethod().equals("POST") || !exchange.getRequestURI().getPath().endsWith("/GETICDESealList")) {
                status = 404;
                reply = "Not Found";
            } else {
                reply = lookUp(seals, form(body).getOrDefault("TID", ""));
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json" : "text/plain");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        return server;
    }

    static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    static String lookUp(Map<String, String> seals, String tids) {
        StringBuilder list = new StringBuilder();
        for (String tid : tids.split(",")) {
            String sealNo = seals.get(tid.trim());
            if (sealNo != null)
                list.append(list.length() == 0 ? "" : ",")
                        .append("{\"SealNo\":\"").append(sealNo).append("\",\"TID\":\"").append(tid.trim()).append("\"}");
        }
        if (list.length() == 0)
            return "{\"Success\":true,\"Status\":false,\"Msg\":\"No seal found for the scanned TIDs\"}";
        return "{\"Success\":true,\"Status\":true,\"ESealList\":[" + list + "]}";
    }
}
