// Stand-in for the app's servers (family groups, members, instructions, mailbox, album, notes, fences, usage,
// calendar, ...): a small HTTP server on this machine (JDK com.sun.net.httpserver), state kept in memory, every
// answer made from what was stored, in the envelope the app's BaseResponse reads:
// {"code":0,"message":"success","data":...,"traceId":"..."}.
//
// Adding an endpoint (another part): put a class in package server (stubs/java/server/<Part>Endpoints.java) that
// implements AppServer.Module; start() finds every such class in the package and calls install(server):
//
//     public final class NoteEndpoints implements AppServer.Module {
//         @Override public void install(AppServer server) {
//             server.route("POST", "/v1/note/add", call -> {
//                 JsonObject note = call.body();                      // the decrypted JSON body
//                 note.addProperty("id", server.nextId());
//                 server.table("notes").add(note);                    // in-memory state
//                 return note;                                        // becomes "data" of the envelope
//             });
//             server.route("POST", "/v1/note/list", call -> server.table("notes"));
//         }
//     }
//
// A handler throws AppServer.BizError(code, message) for a business error (the envelope's code); call.user()
// is the caller's user token (the cookie userToken the app sends). Paths match exactly; a route "GET /x/*"
// matches any path under /x/.
//
// Starting it in a test (before the Application builds ApiService, so in a @BeforeClass):
//
//     @BeforeClass public static void startServer() { server = AppServer.start(); }
//     @AfterClass public static void stopServer() { server.stop(); }
//
// start() binds 127.0.0.1 on a free port and sets the system properties that point the app at it:
// app.server.url and app.h5.url (EnvironmentSwitch), account.server.url (the account platform's services) and
// app.server.key (the EC public key of this server, which EncryptHelper agrees the request key with). Encrypted
// requests (header cipherInfo, the crypto stand-in's export) are decrypted with the key agreed from the client's
// public key, and their answers encrypted with it.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AppServer {
    /** A part's endpoints. Classes of package server that implement it are installed by start(). */
    public interface Module {
        void install(AppServer server);
    }

    /** One endpoint: returns the envelope's data (any object Gson writes, or a JsonElement; null for none). */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A business error: the envelope's code and message. */
    /** An answer whose envelope carries its own code with its data (an endpoint whose success code is not 0). */
    public static final class Coded {
        public final int code;
        public final Object data;

        public Coded(int code, Object data) {
            this.code = code;
            this.data = data;
        }
    }

    /** An answer written as it is, without the envelope (a service whose replies come in another envelope). */
    public static final class Raw {
        public final JsonElement body;

        public Raw(JsonElement body) {
            this.body = body;
        }
    }

    /** A web page, sent as HTML as it is. */
    public static final class Page {
        public final String html;

        public Page(String html) {
            this.html = html;
        }
    }

    public static final class BizError extends RuntimeException {
        public final int code;

        public BizError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request as the handler sees it (body already decrypted). */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        private final String text;
        private byte[] bytes = new byte[0];

        Call(String method, String path, Map<String, String> query, Map<String, List<String>> headers, String text) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.text = text;
        }

        /** The body as text ("" when none). */
        public String text() {
            return text;
        }

        /** The body as it came (not decrypted, not decoded). */
        public byte[] bytes() {
            return bytes;
        }

        /** The body as a JSON object (empty when none or not an object). */
        public JsonObject body() {
            JsonElement element = text.isEmpty() ? null : JsonParser.parseString(text);
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isEmpty()) {
                    return entry.getValue().get(0);
                }
            }
            return null;
        }

        /** The caller's user token (cookie userToken), or "" when it sent none. */
        public String user() {
            List<String> cookies = new ArrayList<>();
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if ("cookie".equalsIgnoreCase(entry.getKey())) {
                    cookies.addAll(entry.getValue());
                }
            }
            String token = "";
            for (String cookie : cookies) {
                for (String part : cookie.split(";")) {
                    String[] pair = part.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals("userToken")) {
                        token = pair[1];
                    }
                }
            }
            return token;
        }
    }

    public static final String URL_PROPERTY = "app.server.url";
    public static final String H5_PROPERTY = "app.h5.url";
    public static final String KEY_PROPERTY = "app.server.key";
    /** The account platform's server (its verification service: AccountEndpoints). */
    public static final String ACCOUNT_PROPERTY = "account.server.url";

    private static final SecureRandom RANDOM = new SecureRandom();

    public final Gson gson = new Gson();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();
    private final Map<String, Object> values = new ConcurrentHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final AtomicLong ids = new AtomicLong(1000);
    private final KeyPair keyPair;
    private HttpServer http;

    private static KeyPair processKeys;

    private AppServer() throws GeneralSecurityException {
        // One key pair for all servers of the process: the app's crypto SDK takes the server key once.
        synchronized (AppServer.class) {
            if (processKeys == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                generator.initialize(new ECGenParameterSpec("secp256r1"));
                processKeys = generator.generateKeyPair();
            }
        }
        keyPair = processKeys;
    }

    /** Starts a server with every module of package server installed, and points the app at it. */
    public static AppServer start() {
        try {
            AppServer server = new AppServer();
            for (Module module : findModules()) {
                module.install(server);
            }
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.http.createContext("/", server::serve);
            server.http.setExecutor(Executors.newCachedThreadPool());
            server.http.start();
            System.setProperty(URL_PROPERTY, server.url());
            System.setProperty(H5_PROPERTY, server.url());
            System.setProperty(KEY_PROPERTY,
                    Base64.getEncoder().encodeToString(server.keyPair.getPublic().getEncoded()));
            System.setProperty(ACCOUNT_PROPERTY, server.url() + "/");
            return server;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("app server did not start", e);
        }
    }

    public void stop() {
        http.stop(0);
        System.clearProperty(URL_PROPERTY);
        System.clearProperty(H5_PROPERTY);
        System.clearProperty(KEY_PROPERTY);
        System.clearProperty(ACCOUNT_PROPERTY);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * Points the app at this server again (the properties start() sets), for a server kept for a whole test run:
     * some app singletons keep the API of the first server they met.
     */
    public void pointAppHere() {
        System.setProperty(URL_PROPERTY, url());
        System.setProperty(H5_PROPERTY, url());
        System.setProperty(KEY_PROPERTY, Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
        System.setProperty(ACCOUNT_PROPERTY, url() + "/");
    }

    /** Adds (or replaces) the endpoint for a method ("GET", "POST", ...; "*" for any) and path. */
    public void route(String method, String path, Handler handler) {
        routes.put(method.toUpperCase() + " " + path, handler);
    }

    /** A stored list by name, made empty on first use. */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** Named single values (settings, counters, the current family ...). */
    public Map<String, Object> values() {
        return values;
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    /** "METHOD /path" of every request served, in order. */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    private Handler find(String method, String path) {
        Handler handler = routes.get(method + " " + path);
        if (handler == null) {
            handler = routes.get("* " + path);
        }
        String prefix = path;
        while (handler == null && prefix.lastIndexOf('/') > 0) {
            prefix = prefix.substring(0, prefix.lastIndexOf('/'));
            handler = routes.get(method + " " + prefix + "/*");
            if (handler == null) {
                handler = routes.get("* " + prefix + "/*");
            }
        }
        return handler;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase();
        String path = exchange.getRequestURI().getPath();
        log.add(method + " " + path);
        byte[] key = null;
        String rawOut = null;
        String type = "application/json; charset=UTF-8";
        JsonObject answer = new JsonObject();
        answer.addProperty("traceId", Long.toHexString(RANDOM.nextLong()));
        try {
            byte[] raw = readAll(exchange.getRequestBody());
            String text = new String(raw, StandardCharsets.UTF_8);
            String cipherInfo = exchange.getRequestHeaders().getFirst("cipherInfo");
            if (cipherInfo != null) {
                key = agreeKey(cipherInfo);
                text = decrypt(text, key);
            }
            Handler handler = find(method, path);
            if (handler == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            Call call = new Call(method, path, parseQuery(exchange.getRequestURI().getRawQuery()),
                    exchange.getRequestHeaders(), text);
            call.bytes = raw;
            Object data = handler.handle(call);
            if (data instanceof Raw) {
                rawOut = ((Raw) data).body.toString();
            }
            if (data instanceof Page) {
                rawOut = ((Page) data).html;
                type = "text/html; charset=UTF-8";
            }
            int code = 0;
            if (data instanceof Coded) {
                code = ((Coded) data).code;
                data = ((Coded) data).data;
            }
            answer.addProperty("code", code);
            answer.addProperty("message", "success");
            if (data != null) {
                answer.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
            }
        } catch (BizError e) {
            answer.addProperty("code", e.code);
            answer.addProperty("message", e.getMessage());
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        String out = rawOut != null ? rawOut : answer.toString();
        if (key != null) {
            try {
                out = encrypt(out, key);
            } catch (GeneralSecurityException e) {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
                return;
            }
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The scene key: SHA-256 of the ECDH secret of this server's key and the client's exported public key. */
    private byte[] agreeKey(String cipherInfo) throws GeneralSecurityException {
        JsonObject scenes = JsonParser.parseString(cipherInfo).getAsJsonObject();
        for (Map.Entry<String, JsonElement> scene : scenes.entrySet()) {
            JsonObject config = scene.getValue().getAsJsonObject();
            if (config.has("publicKey")) {
                PublicKey client = KeyFactory.getInstance("EC").generatePublic(
                        new X509EncodedKeySpec(Base64.getDecoder().decode(config.get("publicKey").getAsString())));
                KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
                agreement.init(keyPair.getPrivate());
                agreement.doPhase(client, true);
                return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret()), 32);
            }
        }
        throw new GeneralSecurityException("no EC scene in cipherInfo");
    }

    private static String decrypt(String payload, byte[] key) throws GeneralSecurityException {
        JsonObject json = JsonParser.parseString(payload).getAsJsonObject();
        byte[] iv = Base64.getDecoder().decode(json.get("iv").getAsString());
        byte[] data = Base64.getDecoder().decode(json.get("data").getAsString());
        return new String(aes(Cipher.DECRYPT_MODE, key, iv, data), StandardCharsets.UTF_8);
    }

    private static String encrypt(String text, byte[] key) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        JsonObject json = new JsonObject();
        json.addProperty("iv", Base64.getEncoder().encodeToString(iv));
        json.addProperty("data", Base64.getEncoder().encodeToString(
                aes(Cipher.ENCRYPT_MODE, key, iv, text.getBytes(StandardCharsets.UTF_8))));
        return json.toString();
    }

    private static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String part : raw.split("&")) {
            String[] pair = part.split("=", 2);
            query.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
                    pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Every class of package server that implements Module (class folders and jars of the class path). */
    private static List<Module> findModules() throws IOException {
        ClassLoader loader = AppServer.class.getClassLoader();
        List<String> names = new ArrayList<>();
        Enumeration<URL> urls = loader.getResources("server");
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                File[] files = new File(URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8)).listFiles();
                for (File file : files == null ? new File[0] : files) {
                    if (file.getName().endsWith(".class")) {
                        names.add("server." + file.getName().substring(0, file.getName().length() - 6));
                    }
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                    String name = entries.nextElement().getName();
                    if (name.startsWith("server/") && name.endsWith(".class") && name.indexOf('/', 7) < 0) {
                        names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
        Collections.sort(names);
        List<Module> modules = new ArrayList<>();
        for (String name : names) {
            try {
                Class<?> type = Class.forName(name, false, loader);
                if (Module.class.isAssignableFrom(type) && !type.isInterface()
                        && !java.lang.reflect.Modifier.isAbstract(type.getModifiers())) {
                    modules.add((Module) type.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                // not a module
            }
        }
        return modules;
    }
}
