// Stand-in for the BASIC app's program server (http://www.interpreter.example/servlet/Interpreter),
// which cannot be had: it answers the network dialog com.elrivan.midlet.NetworkDialog, keeping
// everything in memory.
package interpreter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Every answer: the header line, the method, the help label and URL, the request label and URL,
 * then the method's own lines. The app appends the chosen list value to the request URL and posts
 * what the user typed, so a request names its step in "action" and carries the text in its body.
 */
public class InterpreterServer {
    static final String URL = "http://www.interpreter.example/servlet/Interpreter";

    private final HttpServer server;
    private final Map<String, String> programs = new TreeMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    /** The device properties that each serial number sent last. */
    private final Map<String, String> properties = new HashMap<>();
    /** The program name and password that an upload in progress has been given. */
    private final Map<String, String[]> uploads = new HashMap<>();
    private int lastSerial = 1000;

    /** Listens on 127.0.0.1:port (0 for a free one), starting with the programs of a folder. */
    public InterpreterServer(int port, File programFolder) throws IOException {
        for (File f : programFolder.listFiles())
            programs.put(f.getName(), new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        String body = read(exchange.getRequestBody());
        String answer = answer(query.get("serialnumber"), query.get("action"), query.get("name"), body);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private String answer(String serial, String action, String name, String body) {
        String base = URL + "?serialnumber=" + serial + "&action=";
        if (action == null) {
            boolean known = properties.containsKey(serial);
            if (!known)
                serial = String.valueOf(++lastSerial);
            properties.put(serial, body.trim().replace("\n", "; "));
            base = URL + "?serialnumber=" + serial + "&action=";
            if (!known)
                return head("SERIALNUMBER", base, "list") + serial + "\nYour serial number is " + serial + "\n";
            action = "list";
        }
        switch (action) {
        case "list":
            StringBuilder list = new StringBuilder(head("LIST", base, "")).append("Programs\n");
            for (String program : programs.keySet())
                list.append(program).append("\ndownload&name=").append(encode(program)).append('\n');
            return list.append("Upload\nupload\nExit\nexit\n").toString();
        case "view":
            return head("VIEW", base, "list") + "Properties\n" + properties.get(serial) + "\n";
        case "download":
            if (!programs.containsKey(name))
                return head("VIEW", base, "list") + "Download\nNo program " + name + "\n";
            return head("DOWNLOAD", base, "list") + programs.get(name);
        case "upload":
            return head("EDIT", base, "name") + "Program name\n\n32\n";
        case "name":
            uploads.put(serial, new String[]{body.trim(), null});
            return head("PASSWORD", base, "password") + "Password\n\n16\n";
        case "password":
            String[] upload = uploads.get(serial);
            upload[1] = body;
            return head("UPLOAD", base, "send") + "Send " + upload[0] + "\n";
        case "send":
            String[] sent = uploads.remove(serial);
            if (programs.containsKey(sent[0]) && !sent[1].equals(passwords.get(sent[0])))
                return head("VIEW", base, "list") + "Upload\nRefused: " + sent[0] + " is kept with another password\n";
            programs.put(sent[0], body);
            passwords.put(sent[0], sent[1]);
            return head("VIEW", base, "list") + "Upload\nSaved " + sent[0] + "\n";
        default:
            return head("EXIT", base, "list");
        }
    }

    /** The lines every answer starts with: the help command views the properties, OK goes to next. */
    private static String head(String method, String base, String next) {
        return "Mobile BASIC server\n" + method + "\nView\n" + base + "view\nOK\n" + base + next + "\n";
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Arguments: the port, then the folder of programs to start with. */
    public static void main(String[] args) throws IOException {
        InterpreterServer server = new InterpreterServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Interpreter stand-in on 127.0.0.1:" + server.port());
    }
}
