import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the RBM server (the app's backend), answering from the data files under stubs/data:
 * GET /station_groups/{id}.xml (the group of the station with that id), /stations.xml (every station),
 * /programs/{id}/segments.xml?start=&end= (the program with its segments aired in those days, YYYY-MM-DD),
 * /schedules/{id}.xml (the station's schedule of the day), /ondemand/{id} (the station's on-demand programs),
 * /tvss/{callsign}/day/{yyyyMMdd}/ (the PBS TV schedule service: that day's listings of the call sign's feeds),
 * POST /resizer/{key} (the image that the XML order names, resized; 404 if it can't be had), Vimeo's
 * /api/v2/video/{id}.json (its thumbnail an image of this server),
 * /segments/search.xml?keywords=&station_group_id=&page=&per_page=
 * (the programs' segments whose titles have the keywords, of the stations of that group, or of all stations),
 * /user.xml (the user of the request's Basic credentials, from users.txt "login:password" lines or registered by
 * POST /users.xml, which refuses a taken login with HTTP 422 and its error), the files under
 * stubs/data by their path (the feeds), and what else the data names: images (one solid shape in a colour of their
 * own, PNG or JPEG by their name), audio (MP3 of silence),
 * stream playlists (HLS, of that audio) and web pages (a page titled by its path), the password reset page
 * /user/reset_request and the membership login page /allegsw/login (a user's login and password posted to it log the
 * member in: the page's meta data "account-name" then carries the login). It also stands in for the link
 * shortener (Bitly's API): POST /v4/shorten with a bearer token and {"long_url": ...} answers {"link": ".../s/N"}, and
 * GET /s/N redirects to that long link. The data's host
 * http://rbm.stub.example is replaced by the host the request came to, so the links lead back here, and a date
 * {today-N} by the day N days before the request's (a program that airs daily has aired lately).
 * Run: java stubs/RbmStubServer.java PORT [DATA_DIR]
 */
public class RbmStubServer {
    /** The side of the images that the data names, in pixels. */
    private static final int IMAGE_SIZE = 256;
    private static final Pattern STATION = Pattern.compile("<station>.*?</station>", Pattern.DOTALL);

    private final Path data;
    /** "login:password" of the users registered since the start (POST /users.xml) */
    private final Set<String> registered = ConcurrentHashMap.newKeySet();
    /** the long links shortened since the start, by their number */
    private final List<String> shortened = new CopyOnWriteArrayList<>();

    RbmStubServer(Path data) {
        this.data = data;
    }

    /** Starts a server on the loopback address and the port (0: any free one) and returns it. */
    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        RbmStubServer stub = new RbmStubServer(data);
        server.createContext("/", exchange -> {
            try {
                stub.answer(exchange);
            } catch (RuntimeException | IOException e) {
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/data"));
        System.out.println("RBM stub on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String origin = "http://" + exchange.getRequestHeaders().getFirst("Host");
        Matcher group = Pattern.compile("/station_groups/(\\d+)\\.xml").matcher(path);
        if (group.matches()) {
            for (String xml : stationGroups()) {
                if (stations(xml).stream().anyMatch(s -> s.contains("<id>" + group.group(1) + "</id>"))) {
                    sendXml(exchange, origin, xml);
                    return;
                }
            }
            send(exchange, 404, "text/plain", new byte[0]);
        } else if (path.equals("/stations.xml")) {
            StringBuilder all = new StringBuilder("<station-group>\n  <stations>\n");
            for (String xml : stationGroups()) {
                stations(xml).forEach(s -> all.append("    ").append(s).append('\n'));
            }
            sendXml(exchange, origin, all.append("  </stations>\n</station-group>\n").toString());
        } else if (path.equals("/user.xml")) {
            String login = user(exchange.getRequestHeaders().getFirst("Authorization"));
            if (login == null) {
                exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"rbm\"");
                send(exchange, 401, "text/plain", new byte[0]);
            } else {
                sendXml(exchange, origin, "<user><login>" + login + "</login></user>\n");
            }
        } else if (path.equals("/users.xml") && exchange.getRequestMethod().equals("POST")) {
            String user = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String login = element(user, "login");
            if (login.isEmpty() || isTaken(login)) {
                send(exchange, 422, "application/xml", ("<errors><error>" + (login.isEmpty() ? "Login can't be blank"
                        : "Login has already been taken") + "</error></errors>").getBytes(StandardCharsets.UTF_8));
            } else {
                registered.add(login + ":" + element(user, "password"));
                sendXml(exchange, origin, "<user><login>" + login + "</login></user>\n");
            }
        } else if (path.matches("/programs/\\d+/segments\\.xml")) {
            Path file = data.resolve("program_" + path.replaceAll("\\D", "") + ".xml");
            if (Files.exists(file)) {
                String query = exchange.getRequestURI().getQuery();
                sendXml(exchange, origin, segmentsAired(read(file),
                        param(query, "start", "0000-00-00"), param(query, "end", "9999-99-99")));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } else if (path.matches("/ondemand/\\d+")) {
            sendFile(exchange, origin, data.resolve("ondemand_" + path.replaceAll("\\D", "") + ".xml"));
        } else if (path.equals("/segments/search.xml")) {
            String query = exchange.getRequestURI().getQuery();
            sendXml(exchange, origin, search(param(query, "keywords", ""), param(query, "station_group_id", ""),
                    Integer.parseInt(param(query, "page", "1")), Integer.parseInt(param(query, "per_page", "20"))));
        } else if (path.matches("/schedules/\\d+\\.xml")) {
            // the day's schedule of the station (query date=YYYY-MM-DD): the data holds one for every day
            sendFile(exchange, origin, data.resolve("schedules_" + path.replaceAll("\\D", "") + ".xml"));
        } else if (path.matches("/tvss/\\w+/day/\\d{8}/?")) {
            String json = tvssDay(path.split("/")[2], path.split("/")[4]);
            send(exchange, json == null ? 404 : 200, "application/json", json == null ? new byte[0]
                    : json.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/resizer/") && exchange.getRequestMethod().equals("POST")) {
            String order = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] resized = resized(origin, order);
            send(exchange, resized == null ? 404 : 200, "image/png", resized == null ? new byte[0] : resized);
        } else if (path.matches("/api/v2/video/\\w+\\.json")) {
            // Vimeo's video metadata (its host points here): the thumbnail is an image of this server
            String id = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
            // Only id and thumbnail_large are given, unlike Vimeo, whose entries also carry the
            // title and other fields.
            sendXml(exchange, origin, "[{\"id\":\"" + id + "\",\"thumbnail_large\":\"" + origin + "/images/vimeo_" + id
                    + ".png\"}]");
        } else if (path.equals("/v4/shorten") && exchange.getRequestMethod().equals("POST")) {
            String longUrl = longUrl(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            // Any bearer token is accepted here, unlike Bitly, which rejects a token it has not
            // issued.
            if (auth == null || !auth.startsWith("Bearer ") || longUrl.isEmpty()) {
                send(exchange, auth == null ? 403 : 400, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            } else {
                shortened.add(longUrl);
                send(exchange, 200, "application/json", ("{\"link\": \"" + origin + "/s/" + shortened.size() + "\"}")
                        .getBytes(StandardCharsets.UTF_8));
            }
        } else if (path.matches("/s/\\d+") && Integer.parseInt(path.substring(3)) <= shortened.size()) {
            exchange.getResponseHeaders().add("Location", shortened.get(Integer.parseInt(path.substring(3)) - 1));
            send(exchange, 301, "text/plain", new byte[0]);
        } else if (path.startsWith("/images/")) {
            boolean jpeg = path.matches(".*\\.jpe?g");
            send(exchange, 200, jpeg ? "image/jpeg" : "image/png", encode(image(path), jpeg ? "jpg" : "png"));
        } else if (path.startsWith("/audio/") && path.endsWith(".pls")) {
            // a station's stream playlist, whose entry is the stream's name as WAV
            send(exchange, 200, "audio/x-scpls", ("[playlist]\nNumberOfEntries=1\nFile1=" + origin
                    + path.replace(".pls", ".wav") + "\nTitle1=" + path + "\nVersion=2\n").getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/audio/") && path.endsWith(".wav")) {
            send(exchange, 200, "audio/wav", wav(60));
        } else if (path.startsWith("/video/")) {
            // a video stands in as its sound only (WAV, which ExoPlayer finds by the content): no picture decodes here
            send(exchange, 200, "video/mp4", wav(5));
        } else if (path.startsWith("/audio/") && path.endsWith(".mp3")) {
            send(exchange, 200, "audio/mpeg", silence(10));
        } else if (path.startsWith("/audio/") && path.endsWith(".m3u8")) {
            // a live HLS playlist of the stream, whose segment is the stream's name as MP3
            String segment = path.substring(path.lastIndexOf('/') + 1).replace(".m3u8", ".mp3");
            send(exchange, 200, "application/vnd.apple.mpegurl", ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n"
                    + "#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:10.0,\n" + segment + "\n").getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/user/reset_request")) {
            // the page where a user asks for a new password
            send(exchange, 200, "text/html", ("<html><head><title>Reset your password</title></head><body><form>"
                    + "<input name=\"email\"><input type=\"submit\" value=\"Reset\"></form></body></html>")
                    .getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/allegsw/login")) {
            // the membership site's login page: posting a user's login and password logs the member in, and the
            // page's meta data then carries the account name
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String login = formField(form, "login");
            String credentials = login + ":" + formField(form, "password");
            boolean member = !login.isEmpty() && (registered.contains(credentials) || users().contains(credentials));
            String page = member ? "<meta name=\"account-name\" content=\"" + login + "\"></head><body>Welcome, " + login
                    : "</head><body>" + (form.isEmpty() ? "" : "Wrong login or password") + "<form method=\"post\">"
                    + "<input name=\"login\"><input name=\"password\" type=\"password\"><input type=\"submit\"></form>";
            send(exchange, 200, "text/html", ("<html><head><title>Member login</title>" + page + "</body></html>")
                    .getBytes(StandardCharsets.UTF_8));
        } else if (!path.contains(".") && !Files.exists(data.resolve(path.substring(1)))) {
            // a web page that the data links to (a story, a segment, a sponsor)
            send(exchange, 200, "text/html", ("<html><head><title>" + path + "</title></head><body><h1>" + path
                    + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        } else {
            sendFile(exchange, origin, data.resolve(path.substring(1)).normalize());
        }
    }

    /**
     * The PBS TV schedule service's day of a call sign: the feeds that the grid layouts (feed-url) of the stations of
     * that schedule-key name, each with the listings of tvss_{feed}.txt ("HH:mm title" lines) on that day (yyyyMMdd);
     * null if no station names the call sign.
     */
    private String tvssDay(String callSign, String day) throws IOException {
        StringBuilder feeds = new StringBuilder();
        for (String xml : stationGroups()) {
            for (String station : stations(xml)) {
                if (!element(station, "schedule-key").equals(callSign)) {
                    continue;
                }
                Matcher layout = Pattern.compile("<station-layout>.*?</station-layout>", Pattern.DOTALL).matcher(station);
                while (layout.find()) {
                    if (element(layout.group(), "display-style").equals("GridSchedule")) {
                        String feed = element(layout.group(), "feed-url");
                        Path file = data.resolve("tvss_" + feed + ".txt");
                        StringBuilder listings = new StringBuilder();
                        for (String line : Files.exists(file) ? Files.readAllLines(file) : List.<String>of()) {
                            if (line.length() > 6) {
                                listings.append(listings.length() == 0 ? "" : ",").append("{\"start\":\"")
                                        .append(day, 0, 4).append('-').append(day, 4, 6).append('-').append(day, 6, 8)
                                        .append('T').append(line, 0, 5).append("\",\"title\":\"")
                                        .append(line.substring(6).replace("\"", "\\\"")).append("\"}");
                            }
                        }
                        feeds.append(feeds.length() == 0 ? "" : ",").append("{\"shortName\":\"").append(feed)
                                .append("\",\"listings\":[").append(listings).append("]}");
                    }
                }
            }
        }
        return feeds.length() == 0 ? null : "{\"feeds\":[" + feeds + "]}";
    }

    /**
     * The resizer: the image at the order's url (this server's own, or fetched) scaled to cover width x height and
     * cropped to it, at the side that justify names (else centred), as PNG; null if the image can't be had.
     */
    private static byte[] resized(String origin, String order) throws IOException {
        String url = element(order, "url").replace("&amp;", "&");
        BufferedImage image;
        try {
            image = url.startsWith(origin + "/images/") ? image(URI.create(url).getPath())
                    : ImageIO.read(URI.create(url).toURL().openStream());
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
        if (image == null) {
            return null;
        }
        int width = Integer.parseInt(element(order, "width"));
        int height = Integer.parseInt(element(order, "height"));
        double scale = Math.max((double) width / image.getWidth(), (double) height / image.getHeight());
        int w = (int) Math.ceil(image.getWidth() * scale);
        int h = (int) Math.ceil(image.getHeight() * scale);
        String justify = element(order, "justify");
        int x = justify.equals("left") ? 0 : justify.equals("right") ? width - w : (width - w) / 2;
        int y = justify.equals("top") ? 0 : justify.equals("bottom") ? height - h : (height - h) / 2;
        BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.drawImage(image, x, y, w, h, null);
        g.dispose();
        return encode(out, "png");
    }

    /** The image that the data names by this path: one solid shape filling it, in a colour of the path's own. */
    private static BufferedImage image(String path) {
        BufferedImage image = new BufferedImage(IMAGE_SIZE, IMAGE_SIZE, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(Math.floorMod(path.hashCode(), 360) / 360f, 0.45f, 0.9f));
        g.fillRect(0, 0, IMAGE_SIZE, IMAGE_SIZE);
        g.dispose();
        return image;
    }

    private static byte[] encode(BufferedImage image, String format) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, format, bytes);
        return bytes.toByteArray();
    }

    private void sendFile(HttpExchange exchange, String origin, Path file) throws IOException {
        if (file.startsWith(data) && Files.isRegularFile(file)) {
            sendXml(exchange, origin, read(file));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** @return the data file's text, its dates {today-N} written as the day N days before today (YYYY-MM-DD) */
    private static String read(Path file) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\\{today-(\\d+)}").matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, LocalDate.now().minusDays(Long.parseLong(m.group(1))).toString());
        }
        return m.appendTail(out).toString();
    }

    /** @return the program with only its segments aired from the day start to the day end (YYYY-MM-DD, included) */
    private static String segmentsAired(String program, String start, String end) {
        Matcher m = Pattern.compile("\\s*<segment>.*?<air-date>(\\d{4}-\\d\\d-\\d\\d).*?</segment>", Pattern.DOTALL)
                .matcher(program);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            boolean aired = m.group(1).compareTo(start) >= 0 && m.group(1).compareTo(end) <= 0;
            m.appendReplacement(out, aired ? Matcher.quoteReplacement(m.group()) : "");
        }
        return m.appendTail(out).toString();
    }

    /**
     * @return a page of the segments of the programs (program_*.xml) whose titles have every keyword, with their
     *     program, of the stations of the group of the station with that id (of any station if it is empty)
     */
    private String search(String keywords, String group, int page, int perPage) throws IOException {
        List<String> stations = new ArrayList<>();
        for (String xml : stationGroups()) {
            if (stations(xml).stream().anyMatch(s -> s.contains("<id>" + group + "</id>"))) {
                stations(xml).forEach(s -> stations.add(element(s, "id")));
            }
        }
        List<String> found = new ArrayList<>();
        try (Stream<Path> files = Files.list(data)) {
            for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                if (!file.getFileName().toString().startsWith("program_")) {
                    continue;
                }
                String program = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                if (!group.isEmpty() && !stations.contains(element(program, "station-id"))) {
                    continue;
                }
                String programOf = "<program><id>" + element(program, "id") + "</id><title>" + element(program, "title")
                        + "</title></program></segment>";
                Matcher m = Pattern.compile("<segment>.*?</segment>", Pattern.DOTALL).matcher(program);
                while (m.find()) {
                    String title = element(m.group(), "title").toLowerCase();
                    if (!keywords.isBlank() && Stream.of(keywords.toLowerCase().split("\\s+")).allMatch(title::contains)) {
                        found.add(m.group().replace("</segment>", programOf));
                    }
                }
            }
        }
        List<String> shown = found.subList(Math.min((page - 1) * perPage, found.size()), Math.min(page * perPage, found.size()));
        return "<segments>\n" + String.join("\n", shown) + "\n</segments>\n";
    }

    private static String param(String query, String name, String otherwise) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return otherwise;
    }

    /** @return a WAV of silence: 16-bit mono PCM at 8 kHz, which ExoPlayer plays without a codec */
    private static byte[] wav(int seconds) {
        int size = seconds * 16000;
        ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + size).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(size);
        return wav.array();
    }

    /** @return an MP3 of silence: MPEG-1 layer III frames (128 kbit/s, 44.1 kHz) with no audio data */
    private static byte[] silence(int seconds) {
        int frames = seconds * 44100 / 1152;
        byte[] mp3 = new byte[frames * 417];
        for (int i = 0; i < frames; i++) {
            System.arraycopy(new byte[] {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0x64}, 0, mp3, i * 417, 4);
        }
        return mp3;
    }

    private List<String> stationGroups() throws IOException {
        List<String> groups = new ArrayList<>();
        try (Stream<Path> files = Files.list(data)) {
            for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                if (file.getFileName().toString().startsWith("station_group")) {
                    groups.add(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                }
            }
        }
        return groups;
    }

    private static List<String> stations(String xml) {
        List<String> stations = new ArrayList<>();
        Matcher m = STATION.matcher(xml);
        while (m.find()) {
            stations.add(m.group());
        }
        return stations;
    }

    /** @return the login of Basic credentials that users.txt holds, else null */
    private String user(String authorization) throws IOException {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()),
                StandardCharsets.UTF_8);
        boolean known = registered.contains(credentials) || users().contains(credentials);
        return known ? credentials.substring(0, credentials.indexOf(':')) : null;
    }

    private List<String> users() throws IOException {
        Path users = data.resolve("users.txt");
        return Files.exists(users) ? Files.readAllLines(users) : List.of();
    }

    private boolean isTaken(String login) throws IOException {
        return Stream.concat(registered.stream(), users().stream()).anyMatch(u -> u.startsWith(login + ":"));
    }

    /** @return the long_url of a shortening request's JSON */
    private static String longUrl(String json) {
        Matcher m = Pattern.compile("\"long_url\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replace("\\/", "/") : "";
    }

    private static String formField(String form, String name) {
        for (String pair : form.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static String element(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).trim() : "";
    }

    private static void sendXml(HttpExchange exchange, String origin, String body) throws IOException {
        String type = body.startsWith("<") ? "application/xml" : "text/plain";
        send(exchange, 200, type, body.replace("http://rbm.stub.example", origin).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
