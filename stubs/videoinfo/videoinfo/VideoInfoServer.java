// Stand-in for the video-info service behind MainActivity's Base_url (videoinfo.example), which can't be had here.
// It answers from a folder of media: N.mp4 (SD), N_hd.mp4 (HD, optional), N.jpg or N.png (thumbnail) and
// N.txt (title, then description) for video number N. Not part of the app: compiled with the tests and the start.
package videoinfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoInfoServer {
    static final Pattern NUMBER = Pattern.compile("(?:videos/|v=|story_fbid=)(\\d+)");
    static final String HOST = "videoinfo.example/media/";

    // binds 127.0.0.1:80, where stubs/hosts points videoinfo.example
    public static HttpServer start(File media) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/fbd/ajax/getVideo.php", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            Matcher number = NUMBER.matcher(query == null ? "" : query.substring(query.indexOf("url=") + 4));
            File sd = number.find() ? new File(media, number.group(1) + ".mp4") : null;
            String answer = "{\"message\":\"Video not found. It may be private or removed.\"}";
            if (sd != null && sd.isFile()) {
                String n = number.group(1);
                File hd = new File(media, n + "_hd.mp4");
                String thumbnail = quote("http://" + HOST + n + (new File(media, n + ".jpg").isFile() ? ".jpg" : ".png"));
                File text = new File(media, n + ".txt");
                String[] lines = text.isFile() ? Files.readString(text.toPath()).split("\n", 2) : new String[]{""};
                String hdUrl = hd.isFile() ? quote("https://" + HOST + hd.getName()) : "null";
                answer = "{\"status\":\"success\""
                        + ",\"sd_download_url\":" + quote("https://" + HOST + sd.getName())
                        + ",\"hd_download_url\":" + hdUrl + ",\"hdsrc_download_url\":" + hdUrl
                        + ",\"sd_size\":" + quote(size(sd.length()))
                        + ",\"hd_size\":" + quote(hd.isFile() ? size(hd.length()) : "-1")
                        + ",\"thumbnail\":" + thumbnail + ",\"image\":" + thumbnail
                        + ",\"title\":" + quote(lines[0].trim())
                        + ",\"description\":" + quote(lines.length > 1 ? lines[1].trim() : "") + "}";
            }
            send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/media/", exchange -> {
            File file = new File(media, exchange.getRequestURI().getPath().substring("/media/".length()));
            if (file.isFile()) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.start();
        return server;
    }

    static String size(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        return bytes < 1024 * 1024 ? String.format(Locale.ROOT, "%.1f KB", bytes / 1024.0)
                : String.format(Locale.ROOT, "%.1f MB", bytes / (1024.0 * 1024));
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    public static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
