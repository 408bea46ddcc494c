// Stand-in for the game's score server (http://scores.example/index2.php), which can't be had here:
// it keeps players, their best runs and replays in memory and answers the app's four actions.
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer implements HttpHandler {
    private static class Player {
        final int id;
        String pass;
        String name;

        Player(int id, String pass) {
            this.id = id;
            this.pass = pass;
        }
    }

    private static class Run {
        final int id;
        final Player player;
        final String world, mission;
        int time, fuel;
        String replay;

        Run(int id, Player player, String world, String mission) {
            this.id = id;
            this.player = player;
            this.world = world;
            this.mission = mission;
        }
    }

    private final Map<String, Player> players = new HashMap<String, Player>();
    private final List<Run> runs = new ArrayList<Run>();

    /**
     * Listens on 127.0.0.1 at the given port until the returned server is stopped.
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/index2.php", new ScoreServer());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
        System.out.println("Score server stand-in listening on 127.0.0.1");
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
        String action = String.valueOf(form.get("action"));
        String reply;
        if (action.equals("get_replay")) {
            Run run = find(Integer.parseInt(form.get("score_id")));
            reply = run == null ? null : run.replay;
        } else {
            // A name change comes with the password it sets and, as old_pass, the one it replaces.
            Player player = player(form.get("uuid"), form.get(action.equals("change_name") ? "old_pass" : "pass"));
            if (player == null) reply = null;
            else if (action.equals("change_name")) reply = changeName(player, form.get("name").trim(), form.get("pass"));
            else if (action.equals("save_score")) reply = saveScore(player, form);
            else if (action.equals("get_scores")) reply = scores(player, form.get("world"), form.get("mission"));
            else reply = null;
        }
        byte[] body = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> parse(String body) {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.ISO_8859_1), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1));
        }
        return form;
    }

    /**
     * The player of this uuid, known from now on; null when the pass is not the player's.
     */
    private Player player(String uuid, String pass) {
        if (uuid == null || pass == null) return null;
        Player player = players.get(uuid);
        if (player == null) {
            player = new Player(players.size() + 1, pass);
            players.put(uuid, player);
        }
        return player.pass.equals(pass) ? player : null;
    }

    private String changeName(Player player, String name, String pass) {
        for (Player other : players.values()) {
            if (other != player && name.equals(other.name)) return "0";
        }
        player.name = name;
        player.pass = pass;
        return "1";
    }

    private String saveScore(Player player, Map<String, String> form) {
        String world = form.get("world"), mission = form.get("mission");
        int time = Integer.parseInt(form.get("time"));
        Run run = null;
        for (Run r : runs) {
            if (r.player == player && r.world.equals(world) && r.mission.equals(mission)) run = r;
        }
        if (run == null) {
            run = new Run(runs.size() + 1, player, world, mission);
            runs.add(run);
        } else if (run.time <= time) {
            return scores(player, world, mission);
        }
        run.time = time;
        run.fuel = Integer.parseInt(form.get("fuel"));
        run.replay = form.get("replay");
        return scores(player, world, mission);
    }

    private Run find(int id) {
        for (Run run : runs) {
            if (run.id == id) return run;
        }
        return null;
    }

    private String scores(Player me, String world, String mission) {
        List<Run> list = new ArrayList<Run>();
        for (Run run : runs) {
            if (run.world.equals(world) && run.mission.equals(mission)) list.add(run);
        }
        list.sort(Comparator.comparingInt(run -> run.time));
        StringBuilder json = new StringBuilder("{\"me\":" + me.id + ",\"scores\":[");
        for (int i = 0; i < list.size(); i++) {
            Run run = list.get(i);
            String name = run.player.name != null ? run.player.name : "Guest" + run.player.id;
            json.append(i == 0 ? "" : ",").append("{\"pos\":").append(i + 1)
                    .append(",\"name\":").append(quote(name))
                    .append(",\"user_id\":").append(run.player.id)
                    .append(",\"time\":").append(run.time)
                    .append(",\"fuel\":").append(run.fuel)
                    .append(",\"score_id\":").append(run.id).append('}');
        }
        return json.append("]}").toString();
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') quoted.append('\\').append(c);
            else if (c < ' ') quoted.append(String.format("\\u%04x", (int) c));
            else quoted.append(c);
        }
        return quoted.append('"').toString();
    }
}
