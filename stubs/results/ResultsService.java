/*
 * Stand-in for the quiz results service (quizzes/api/results.php), which can't be had here.
 * Start it on its own with: java stubs/results/ResultsService.java [port] [file]
 * (port 80 and results.log when left out). It checks a result sent by GET or POST, keeps each
 * accepted one (a line printed and appended to the file) and answers {"status":"1",...};
 * anything else gets {"status":"0","message":<what was wrong>}.
 */
package results;

import com.sun.net.httpserver.HttpExchange;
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
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

public final class ResultsService {

    private static final String[] COUNTS = {"totalquestion", "att_question", "right_question", "wrong_question", "eq"};

    public static HttpServer start(int port, Path file) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/quizzes/api/results.php", exchange -> answer(exchange, file));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path file) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if ("POST".equals(exchange.getRequestMethod())) {
            query = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String error = check(params);
        String reply;
        if (error == null) {
            String line = "userid=" + params.getOrDefault("userid", "") + " time=" + params.get("time");
            for (String name : COUNTS) {
                line += " " + name + "=" + params.get(name);
            }
            System.out.println(line);
            Files.writeString(file, line + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            reply = "{\"status\":\"1\",\"message\":\"Result saved\"}";
        } else {
            reply = "{\"status\":\"0\",\"message\":\"" + error + "\"}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String check(Map<String, String> params) {
        for (String name : COUNTS) {
            String value = params.get(name);
            if (value == null || !value.matches("\\d{1,9}")) {
                return name + " is not a whole number";
            }
        }
        int attempted = Integer.parseInt(params.get("att_question"));
        if (Integer.parseInt(params.get("right_question")) + Integer.parseInt(params.get("wrong_question")) != attempted) {
            return "right_question and wrong_question do not add up to att_question";
        }
        String time = params.get("time");
        if (time == null || !time.matches("\\d{2,}:[0-5]\\d:[0-5]\\d")) {
            return "time is not HH:MM:SS";
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        Path file = Paths.get(args.length > 1 ? args[1] : "results.log");
        start(port, file);
        System.out.println("Results service on 127.0.0.1:" + port + ", keeping results in " + file);
    }
}
