/*
 * Stand-in for the school's web service (the app's retrofit/ApiInterface), which can't be had here.
 * A small HTTP server on 127.0.0.1 that answers the GET endpoints the app calls, in the service's own
 * format: the text (JSON or a marker) inside <string xmlns="http://tempuri.org/">. Its data is the seed file
 * stubs/seed.json, read at start and changed by every Save/Add/Update/Delete. Files (attachments, photos)
 * live in a folder that is also the FTP server's root and are served under /files/. Compiled with the tests only.
 */
package schoolserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public class SchoolServer {
    public static final String NO_DATA = "NO DATA";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One endpoint: the query parameters in, the text inside the <string> element out. */
    public interface Endpoint {
        String answer(Map<String, String> query) throws Exception;
    }

    /** The server's data, as read from the seed file; endpoints read and change it. */
    public final JsonObject data;
    /** Uploaded and served files; the FTP server's root. */
    public final Path files;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** The verification codes issued and not yet used, by user id. */
    Map<String, SignIn.Code> codes;
    private HttpServer http;
    private FtpServer ftp;

    public SchoolServer() throws IOException {
        this(Paths.get(System.getProperty("school.seed", "stubs/seed.json")));
    }

    public SchoolServer(Path seed) throws IOException {
        data = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
        files = Files.createTempDirectory("school-files");
        // the seed's attachments, kept beside it in files/
        Path seedFiles = seed.resolveSibling("files");
        if (Files.isDirectory(seedFiles)) {
            try (Stream<Path> walk = Files.walk(seedFiles)) {
                for (Path p : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                    Path to = files.resolve(seedFiles.relativize(p).toString());
                    Files.createDirectories(to.getParent());
                    Files.copy(p, to);
                }
            }
        }
        SignIn.register(this);
        School.register(this);
        TeacherHome.register(this);
        OwnRecords.register(this);
        ClassAttendance.register(this);
        Assessment.register(this);
        ClassWork.register(this);
        OnlineClasses.register(this);
        Quiz.register(this);
        Driver.register(this);
    }

    /** The verification code issued to a user and not yet used, or null. */
    public String verificationCode(String loginName) {
        SignIn.Code code = codes.get(loginName);
        return code == null ? null : code.value;
    }

    /** How long an issued verification code holds, in milliseconds. */
    public long codeLifetime = 15 * 60 * 1000;

    public void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    /** Starts on a free port of 127.0.0.1 and gives the base URL that the app's ApiClient takes. */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return url("service/");
    }

    /**
     * Starts an FTP server (Apache FtpServer) on a free port of 127.0.0.1, its root the files folder, with the
     * user names and password that the app logs in with; gives its port.
     */
    public int startFtp() throws Exception {
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        FtpServerFactory factory = new FtpServerFactory();
        factory.addListener("default", listener.createListener());
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        for (String name : new String[] {"FTP_USERNAME", "FTP_USER"}) {
            BaseUser user = new BaseUser();
            user.setName(name);
            user.setPassword("FTP_PASSWORD");
            user.setHomeDirectory(files.toString());
            user.setAuthorities(List.of(new WritePermission()));
            users.save(user);
        }
        factory.setUserManager(users);
        ftp = factory.createServer();
        ftp.start();
        return ((DefaultFtpServer) ftp).getListener("default").getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (ftp != null) ftp.stop();
    }

    /** The HTTP address of a path on this server, e.g. of a file under /files/. */
    public String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + path;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        try {
            if (path.startsWith("/files/")) {
                Path file = files.resolve(path.substring("/files/".length())).normalize();
                if (!file.startsWith(files) || !Files.isRegularFile(file)) throw new FileNotFoundException(path);
                body = Files.readAllBytes(file);
            } else {
                String name = path.substring(path.lastIndexOf('/') + 1);
                Endpoint endpoint = endpoints.get(name);
                if (endpoint == null) throw new FileNotFoundException(name);
                String text;
                synchronized (this) {
                    text = endpoint.answer(query(ex.getRequestURI().getRawQuery()));
                }
                body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<string xmlns=\"http://tempuri.org/\">" + text
                        + "</string>").getBytes(StandardCharsets.UTF_8);
            }
        } catch (FileNotFoundException e) {
            status = 404;
            body = ("Not found: " + e.getMessage()).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return q;
    }

    // ---- helpers for the endpoints ----

    /** A table of the data, created empty when the seed has none. */
    public JsonArray table(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** The rows of a table whose field equals the value (compared as text). */
    public List<JsonObject> rows(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) out.add(row);
        }
        return out;
    }

    /** The first row whose field equals the value, or null. */
    public JsonObject row(String table, String field, String value) {
        List<JsonObject> found = rows(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** A list as the service sends it: a JSON array, or NO DATA when empty. */
    public static String list(List<? extends JsonElement> rows) {
        if (rows.isEmpty()) return NO_DATA;
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return GSON.toJson(array);
    }

    /** Copies of the rows, keeping only the given fields. */
    public static List<JsonObject> pick(List<JsonObject> rows, String... fields) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject copy = new JsonObject();
            for (String f : fields) if (row.has(f)) copy.add(f, row.get(f));
            out.add(copy);
        }
        return out;
    }

    /** The students of a section, by roll number. */
    public List<JsonObject> students(String sectionId) {
        List<JsonObject> students = rows("Students", "SectionID", sectionId);
        students.sort(Comparator.comparingInt(st -> st.get("RollNo").getAsInt()));
        return students;
    }

    /** The field of a row as text; "" when it is missing or null. */
    static String text(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    /** The id after the highest one that a table holds in the field. */
    static int nextId(JsonArray table, String field) {
        int max = 0;
        for (JsonElement e : table) max = Math.max(max, e.getAsJsonObject().get(field).getAsInt());
        return max + 1;
    }
}
