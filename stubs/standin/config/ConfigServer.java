// Stand-in program: the app's config server, answering api/queryConfigByKey and api/getPolicy from its JSON data file.
package standin.config;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Usage: java stubs/standin/config/ConfigServer.java [port=8765] [dataFile=stubs/standin/config/config-data.json]
 * The data file is {"queryConfigByKey": {key: record}, "getPolicy": {umengid: record}}; each record
 * is sent back as it is written. A value with no record gets {"code":404,...}.
 */
public class ConfigServer {

    private final int port;
    private final String dataFile;
    private HttpServer http;

    public ConfigServer(int port, String dataFile) {
        this.port = port;
        this.dataFile = dataFile;
    }

    public static void main(String[] args) throws IOException {
        ConfigServer server = new ConfigServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
                args.length > 1 ? args[1] : "stubs/standin/config/config-data.json");
        server.start();
        System.out.println("config server on http://127.0.0.1:" + server.port() + "/");
    }

    public synchronized void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/queryConfigByKey", ex -> answer(ex, "queryConfigByKey", "key"));
        http.createContext("/api/getPolicy", ex -> answer(ex, "getPolicy", "umengid"));
        http.start();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private void answer(HttpExchange ex, String api, String field) throws IOException {
        String value = form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).get(field);
        String data = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        String table = Json.member(data, api);
        String record = table == null || value == null ? null : Json.member(table, value);
        if (record == null) {
            record = "{\"code\":404,\"msg\":\"no record for " + field + " " + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
        }
        System.out.println("[config] " + api + " " + field + "=" + value + " -> " + record.length() + " chars");
        byte[] bytes = record.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        in.close();
        return buf.toByteArray();
    }

    /** Just enough JSON reading: the raw text of one member of an object. */
    static final class Json {

        /** Raw JSON text of member {@code name} of the object {@code json}, or null. */
        static String member(String json, String name) {
            int i = skipSpace(json, 0);
            if (json.charAt(i) != '{') return null;
            i = skipSpace(json, i + 1);
            while (json.charAt(i) != '}') {
                int keyEnd = end(json, i);
                String key = string(json.substring(i, keyEnd));
                int start = skipSpace(json, skipSpace(json, keyEnd) + 1);
                int valueEnd = end(json, start);
                if (key.equals(name)) return json.substring(start, valueEnd);
                i = skipSpace(json, valueEnd);
                if (json.charAt(i) == ',') i = skipSpace(json, i + 1);
            }
            return null;
        }

        /** Index just after the JSON value starting at {@code i}. */
        private static int end(String json, int i) {
            int depth = 0;
            boolean inString = false;
            for (int j = i; j < json.length(); j++) {
                char c = json.charAt(j);
                if (inString) {
                    if (c == '\\') j++;
                    else if (c == '"') {
                        inString = false;
                        if (depth == 0) return j + 1;
                    }
                } else if (c == '"') {
                    inString = true;
                } else if (c == '{' || c == '[') {
                    depth++;
                } else if (c == '}' || c == ']') {
                    if (depth == 0) return j;
                    if (--depth == 0) return j + 1;
                } else if (depth == 0 && (c == ',' || Character.isWhitespace(c))) {
                    return j;
                }
            }
            return json.length();
        }

        private static int skipSpace(String json, int i) {
            while (Character.isWhitespace(json.charAt(i))) i++;
            return i;
        }

        /** Decodes a JSON string literal. */
        private static String string(String literal) {
            StringBuilder sb = new StringBuilder();
            for (int j = 1; j < literal.length() - 1; j++) {
                char c = literal.charAt(j);
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                c = literal.charAt(++j);
                if (c == 'u') {
                    sb.append((char) Integer.parseInt(literal.substring(j + 1, j + 5), 16));
                    j += 4;
                } else {
                    sb.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c);
                }
            }
            return sb.toString();
        }
    }
}
