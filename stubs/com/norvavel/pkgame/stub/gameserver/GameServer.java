/*
 * Stand-in for the challenge platform's game server (it can't be had here): the XML requests that
 * service.MobileEduService POSTs to the game_server address of assets/pkgame.properties, and the
 * images and APKs named in its replies. It serves plain HTTP on that address and routes every POST
 * on its <cmd>, whatever the path; the replies are in the formats EduParserImpl reads.
 *
 * State is in memory: users by device key and uid (1000 beans to start), score records, battles
 * with their members and scores, one guess per battle with its bets, follows, messages by type.
 * Only the game catalogue and the players it starts with are fixed data. Those players move like
 * any user, through the same code: whenever someone enters the hall (getwelcomev06,
 * getbattlelistv06) they answer the challenges pending for them with their week score, and one
 * that answers a user's challenge challenges that user back at the same cost (one pending return
 * match per pair); when a user asks for open guesses and finds none, the richest of them
 * challenges the next two.
 */
package com.norvavel.pkgame.stub.gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class GameServer {
    static final String SETTINGS = "src/main/assets/pkgame.properties";
    static final long DAY = 24 * 3600 * 1000L;
    static final long WEEK = 7 * DAY;
    static final int START_BEANS = 1000;
    static final int GOLD_AWARD = 50; // paid once for each profile item: photo, nickname, email, mobile
    static final int INVITE_AWARD = 200; // per contact invited by SMS, as the client adds it
    static final String[] TYPE_NAMES = {"", "", "系统消息", "挑战", "竞猜", "关注", "战果"};
    static final String[] GUESS_TITLES = {"", "谁会先应战？", "谁的分数最高？", "战局总分是单数还是双数？"};
    /** The catalogue: id, name, package, size, star, user count. The first is this game. */
    static final String[][] GAMES = {
            {"4760", "pkgame", "com.norvavel.pkgame", "3145728", "5", "12863"},
            {"4761", "打地鼠", "com.example.mole", "2097152", "4", "11986"},
            {"4762", "接水果", "com.example.fruit", "1572864", "3", "8342"},
    };
    /** The players the server starts with: nickname, sex (0 = male), best score this week. */
    static final String[][] PLAYERS = {
            {"阿飞", "0", "12800"}, {"小雨", "1", "9600"}, {"老周", "0", "15200"}, {"米粒", "1", "7400"},
            {"大熊", "0", "11000"},
    };
    static final Pattern MEMBER = Pattern.compile("<member\\s([^>]*?)/?>");

    private HttpServer server;
    private String base; // http://host:port/path/ that the URLs in replies start with
    private final Map<String, User> users = new LinkedHashMap<String, User>(); // uid -> user
    private final List<Battle> battles = new ArrayList<Battle>();
    private final List<Bet> bets = new ArrayList<Bet>();
    private final List<Message> messages = new ArrayList<Message>();
    private final Random random = new Random();
    private int lastUid = 10000;
    private int lastId = 0; // battles (and so their guesses), bets and messages

    static class User {
        String uid, device = "", nick, sex = "0", mobile = "", email = "";
        int bean = START_BEANS, wins, losses, picVersion;
        boolean bot;
        byte[] pic;
        final Set<String> filled = new HashSet<String>(); // photo, nickname, email, mobile
        final List<long[]> scores = new ArrayList<long[]>(); // {time, score}
        final List<Long> winTimes = new ArrayList<Long>();
        final Set<User> follows = new LinkedHashSet<User>();
    }

    static class Member {
        final User user;
        boolean answered;
        int score, order; // order 1 is the owner, who answers first; 2 the first invited to answer...

        Member(User user) {
            this.user = user;
        }
    }

    static class Battle {
        int id, cost, guessType, answers;
        String name;
        long created;
        boolean over;
        Member winner;
        final List<Member> members = new ArrayList<Member>(); // the owner first
    }

    static class Bet {
        int id, item, gold, gain;
        User user;
        Battle battle; // settled once the battle is over
    }

    static class Message {
        int id, type;
        User to, refer;
        String info;
        long time;
    }

    public GameServer() {
        for (String[] p : PLAYERS) {
            User u = newUser(p[0], p[1]);
            u.bot = true;
            u.scores.add(new long[]{System.currentTimeMillis(), Long.parseLong(p[2])});
        }
    }

    /** Starts on the address of the game_server setting. */
    public void start() throws IOException {
        start(URI.create(setting()).getPort());
    }

    public void start(int port) throws IOException {
        URI uri = URI.create(setting());
        base = "http://" + uri.getHost() + ":" + port + uri.getPath();
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    // ---- requests ----

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.(png|apk)$", "");
        String type = "text/xml; charset=utf-8";
        byte[] data;
        synchronized (this) {
            if (exchange.getRequestMethod().equals("POST")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String header = exchange.getRequestHeaders().getFirst("Request-Body");
                data = answer(body.trim().length() == 0 && header != null ? header : body)
                        .getBytes(StandardCharsets.UTF_8);
            } else {
                data = path.matches(".*/img/[^/]+\\.png") ? image(name) : path.matches(".*/apk/\\d+\\.apk") ? apk(name)
                        : null;
                type = data == null ? "text/plain" : path.endsWith(".apk") ? "application/vnd.android.package-archive"
                        : data[0] == (byte) 0xff ? "image/jpeg" : "image/png";
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(data == null ? 404 : 200, data == null ? -1 : data.length);
        OutputStream out = exchange.getResponseBody();
        if (data != null) {
            out.write(data);
        }
        out.close();
    }

    private String answer(String body) {
        long now = System.currentTimeMillis();
        battles.stream().filter(b -> !b.over && now > b.created + DAY).forEach(this::finish);
        String cmd = tag(body, "cmd");
        User u = users.get(tag(body, "uid"));
        String pn = tag(body, "pn");
        String ps = tag(body, "ps");
        if (cmd.equals("getwelcomev06")) {
            return login(u, body);
        } else if (u == null) {
            return reply(1, els("msg", "请先登录"));
        }
        switch (cmd) {
            case "getbattlelistv06": return hall(u, tag(body, "msgvsn"));
            case "submitbattlev06": return opponents(u, parseInt(tag(body, "num"), 6), true);
            case "getbattlemembersv06": return opponents(u, parseInt(tag(body, "num"), 6), false);
            case "sendbattleusecurrentscorev06": return challenge(u, body);
            case "getvsbattlelistv06": return letters(u, pending(u), "1", "");
            case "submitscorev06": return score(u, parseInt(tag(body, "score"), -1), battle(tag(body, "battleid")));
            case "getbattleresultsummarylistv06":
            case "getbattleresultlistv06": return letters(u, results(u), pn, ps);
            case "getbattledetailv06": return result(u, battle(tag(body, "battleid")));
            case "getguessdetailv06": return guesses(u, tag(body, "guessid"));
            case "userguessv06": return bet(u, body);
            case "getguesslistv06": return guessList(pn, ps);
            case "guesshistorylistv06": return guessHistory(u, pn, ps);
            case "guesshistorydetailv06": return guessDetail(u, tag(body, "userguessid"));
            case "pktopboardv06": return pkTop(u);
            case "topboardv06": return topBoard(u);
            case "getmsglistv06": return messageList(u, tag(body, "msgvsn"));
            case "getmsginfov06": return lastMessage(u);
            case "getfriendlistv06": return friends(u, pn, ps);
            case "getsendbattlelistv06": return pkUsers(u, true, pn, ps);
            case "getrecvbattlelistv06": return pkUsers(u, false, pn, ps);
            case "getfriendinfov06": return friendInfo(u, users.get(tag(body, "frienduid")), tag(body, "isgamelist"));
            case "attentionv06": return follow(u, users.get(tag(body, "frienduid")), tag(body, "type").equals("1"));
            case "updateuserinfov06": return updateUser(u, body);
            case "uploaduserpicv06": return uploadPic(u, tag(body, "pic"));
            case "getgamedownlistv06": return games();
            case "downloadawardv06": return award(u, parseInt(tag(body, "gold"), 0));
            default: return reply(9, els("msg", "未知请求"));
        }
    }

    /** getwelcomev06: the user of the uid sent, else of the device, else a new one. */
    private String login(User u, String body) {
        String device = tag(body, "imei") + "/" + tag(body, "imsi") + "/" + tag(body, "communityid");
        if (u == null) {
            u = users.values().stream().filter(o -> o.device.equals(device)).findFirst().orElse(null);
        }
        boolean fresh = u == null;
        if (fresh) {
            u = newUser("玩家" + (lastUid + 1), "0");
            u.device = device;
            post(u, 2, "欢迎来到PK大厅，送你" + START_BEANS + "豆", null);
        }
        playersMove();
        return reply(0, els("uid", u.uid, "greet", (fresh ? "欢迎，" : "欢迎回来，") + u.nick, "ishasgamedownlist", 1));
    }

    /** getbattlelistv06: the user's figures and tips, and whether a message is newer than msgvsn. */
    private String hall(User u, String msgvsn) {
        playersMove();
        Map<String, Integer> seen = Arrays.stream(msgvsn.split("\\|"))
                .collect(Collectors.toMap(e -> e.split(",")[0], GameServer::version, (x, y) -> x));
        int news = flag(messages.stream().anyMatch(m -> m.to == u && m.id > seen.getOrDefault("" + m.type, 0)));
        long total = results(u).size() + bets.stream().filter(t -> t.user == u).count();
        String ads = Arrays.stream(GAMES).map(g -> empty("item", "name", g[1], "gourl", apkUrl(g), "imgurl", icon(g)))
                .collect(Collectors.joining());
        long now = System.currentTimeMillis();
        int[] pk = pkRank(u);
        return reply(0, els("hasnews", news, "hallinfo", els("battletip", pending(u).size(), "achievement", u.wins,
                "battleguesstotal", total), "ad", ads, "userinfo", els("nickname", u.nick, "mobile", u.mobile,
                "imgurl", avatar(u), "bean", u.bean, "sex", u.sex, "email", u.email, "rank", topRank(u),
                "monthscore", best(u, now - 30 * DAY), "historyscore", best(u, 0), "battlescore", u.wins,
                "battlehistory", u.wins + u.losses, "ishasscore", flag(best(u, now - WEEK) > 0),
                "weekscore", best(u, now - WEEK), "isphoto", has(u, "photo"), "isnickname", has(u, "nickname"),
                "ismobile", has(u, "mobile"), "isemail", has(u, "email"), "goldaward", GOLD_AWARD), "ishasmsg", news,
                "pkrank", pk[0], "upranktimes", pk[1], "newfriendcount", fans(u).size()));
    }

    /** submitbattlev06 (a letter to fill in) and getbattlemembersv06: num other players at random. */
    private String opponents(User u, int num, boolean letter) {
        List<User> others = new ArrayList<User>(users.values());
        others.remove(u);
        Collections.shuffle(others, random);
        String members = others.stream().limit(Math.max(0, Math.min(num, 20))).map(o -> empty("member", "uid", o.uid,
                "nickname", o.nick, "sex", o.sex, "imgurl", avatar(o))).collect(Collectors.joining());
        return reply(0, !letter ? els("members", members) : els("letter", els("name", u.nick + "的战书",
                "owner", u.nick, "cost", Math.min(100, u.bean), "smscontent", "我在玩" + GAMES[0][1] + "，来和我PK吧："
                + apkUrl(GAMES[0]), "members", members)));
    }

    /** sendbattleusecurrentscorev06: the letter becomes a battle the owner answers with his week score. */
    private String challenge(User u, String body) {
        int cost = parseInt(tag(body, "cost"), -1);
        List<User> invited = new ArrayList<User>();
        Matcher m = MEMBER.matcher(body);
        while (m.find()) {
            User o = users.get(attribute(m.group(1), "uid"));
            if (o != null && o != u && !invited.contains(o)) {
                invited.add(o);
            }
        }
        if (cost < 0 || u.bean < cost || invited.isEmpty()) {
            return reply(1, "");
        }
        u.bean += INVITE_AWARD * Math.max(0, parseInt(tag(body, "contactnum"), 0));
        return reply(0, els("battleid", newBattle(u, clean(decode(tag(body, "name"))), cost, invited).id));
    }

    /** submitscorev06: an invited member's answer; a score without a battle only counts as played. */
    private String score(User u, int score, Battle b) {
        Member m = b == null ? null : member(b, u);
        if (score < 0 || (b != null && (m == null || m.answered || b.over))) {
            return reply(1, els("msg", "不能应战"));
        } else if (b != null && u.bean < b.cost) {
            return reply(2, els("msg", "豆不足"));
        } else if (b == null) {
            u.scores.add(new long[]{System.currentTimeMillis(), score});
            return reply(0, els("isbattle", 0));
        }
        answer(b, m, score);
        int[] pk = pkRank(u);
        long below = users.values().stream().filter(o -> best(o, System.currentTimeMillis() - WEEK) < score).count();
        boolean highest = b.members.stream().noneMatch(o -> o.answered && o.score > score);
        return reply(0, els("ishighestscore", flag(highest), "percentage", 100 * below / Math.max(1, users.size() - 1),
                "isbattle", 1) + letter(b, u) + (pk[0] > 0 ? els("pkrank", pk[0]) : "") + els("upranktimes", pk[1]));
    }

    private String letters(User u, List<Battle> list, String pn, String ps) {
        return reply(0, els("letters", page(list, pn, ps).stream().map(b -> els("letter", letter(b, u)))
                .collect(Collectors.joining()), "msg", "", "msginfo", ""));
    }

    private String result(User u, Battle b) {
        if (b == null || member(b, u) == null) {
            return reply(1, els("msg", "没有这个战局"));
        }
        return reply(0, els("letter", letter(b, u), "msg", "", "msginfo", ""));
    }

    /** The leaves and members of a battle as the user sees it (901110, 901120, 901172, 901100). */
    private String letter(Battle b, User u) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        String members = b.members.stream().map(m -> empty("member", "uid", m.user.uid, "nickname", m.user.nick,
                "sex", m.user.sex, "imgurl", avatar(m.user), "cost", b.cost, "score", m.score,
                "iswin", flag(m == b.winner), "isapplybattle", flag(m.answered), "isapply", flag(m.answered)))
                .collect(Collectors.joining());
        return els("battleid", b.id, "name", b.name, "owner", b.members.get(0).user.nick,
                "winner", b.winner == null ? "" : b.winner.user.nick, "remaintime", format.format(b.created + DAY),
                "createtime", format.format(b.created), "state", flag(b.over),
                "award", b.cost * (b.over ? b.answers : b.members.size()), "cost", b.cost, "isover", flag(b.over),
                "iswin", flag(b.winner != null && b.winner.user == u), "members", members);
    }

    /** getguessdetailv06: one guess by id, or up to 3 open ones the user is not in and has not bet on. */
    private String guesses(User u, String guessid) {
        List<Battle> list = new ArrayList<Battle>();
        for (int round = 0; round < 2 && list.isEmpty(); round++) {
            if (round > 0 && guessid.length() == 0) {
                playerChallenges();
            }
            list = battles.stream().filter(b -> guessid.length() > 0 ? guessid.equals("" + b.id)
                    : !closed(b) && member(b, u) == null && !hasBet(u, b)).limit(3).collect(Collectors.toList());
        }
        StringBuilder s = new StringBuilder();
        for (Battle b : list) {
            StringBuilder items = new StringBuilder();
            for (int i = 0; i < itemCount(b); i++) {
                User m = itemUser(b, i);
                int[] pool = pool(b, i);
                items.append(els("guessitem", els("guessitemid", i + 1, "battleitemid", m == null ? "" : m.uid,
                        "uid", m == null ? "" : m.uid, "nickname", m == null ? (i == 0 ? "单数" : "双数") : m.nick,
                        "img", m == null ? "" : avatar(m), "win", m == null ? 0 : m.wins,
                        "lose", m == null ? 0 : m.losses, "total", pool[0], "gold", pool[1])));
            }
            s.append(els("guess", els("guessid", b.id, "battleid", b.id, "guessname", b.name, "gamename", GAMES[0][1],
                    "gameicon", icon(GAMES[0]), "gamedownurl", apkUrl(GAMES[0]), "apkinnerpkgname", GAMES[0][2],
                    "total", pool(b, -1)[0], "isover", flag(closed(b)), "type", b.guessType, "guessitems", items)));
        }
        return reply(0, els("guesses", s, "msg", "", "msginfo", ""));
    }

    /** userguessv06: a bet of usegold beans on one item of an open guess. */
    private String bet(User u, String body) {
        Battle b = battle(tag(body, "guessid"));
        if (b != null && closed(b)) {
            return reply(1, els("msg", 1));
        }
        int gold = parseInt(tag(body, "usegold"), 0);
        String single = tag(body, "guesssingle");
        int item = b == null ? -1 : b.guessType == 3 ? (single.equals("1") ? 0 : single.equals("0") ? 1 : -1)
                : parseInt(tag(body, "guessitemid"), 0) - 1;
        if (b == null || gold <= 0 || item < 0 || item >= itemCount(b) || member(b, u) != null || hasBet(u, b)) {
            return reply(3, els("msg", 0));
        } else if (u.bean < gold) {
            return reply(2, els("msg", 0));
        }
        Bet t = new Bet();
        t.id = ++lastId;
        t.user = u;
        t.battle = b;
        t.item = item;
        t.gold = gold;
        u.bean -= gold;
        bets.add(t);
        return reply(0, els("msg", 0));
    }

    /** getguesslistv06: every guess, newest first, paged. */
    private String guessList(String pn, String ps) {
        List<Battle> all = new ArrayList<Battle>(battles);
        Collections.reverse(all);
        String s = page(all, pn, ps).stream().map(b -> els("guess", els("id", b.id, "guessname", b.name,
                "title", GUESS_TITLES[b.guessType], "total", pool(b, -1)[0], "isover", flag(closed(b)),
                "type", b.guessType))).collect(Collectors.joining());
        return reply(0, els("ac", Math.max(1, parseInt(pn, 1)), "aic", pages(all, ps), "guesses", s));
    }

    /** guesshistorylistv06: the user's bets, newest first, paged. */
    private String guessHistory(User u, String pn, String ps) {
        List<Bet> mine = bets.stream().filter(t -> t.user == u).collect(Collectors.toList());
        Collections.reverse(mine);
        return reply(0, els("guesshistroys", page(mine, pn, ps).stream().map(t -> els("guesshistory",
                els("battleid", t.battle.id, "battlename", t.battle.name, "userguessid", t.id) + betLeaves(t)))
                .collect(Collectors.joining())));
    }

    /** guesshistorydetailv06: one of the user's bets with the items of its guess. */
    private String guessDetail(User u, String userguessid) {
        Bet t = bets.stream().filter(o -> o.user == u && userguessid.equals("" + o.id)).findFirst().orElse(null);
        if (t == null) {
            return reply(1, els("msg", "没有这次竞猜"));
        }
        Battle b = t.battle;
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < itemCount(b); i++) {
            User m = itemUser(b, i);
            int[] pool = pool(b, i);
            items.append(m == null ? empty("guess", "single", flag(i == 0), "totalgold", pool[1], "total", pool[0],
                    "checked", flag(t.item == i)) : empty("member", "uid", m.uid, "nickname", m.nick,
                    "imgurl", avatar(m), "win", m.wins, "lose", m.losses, "totalgold", pool[1],
                    "checked", flag(t.item == i), "totalguess", pool[0],
                    "iscorrect", flag(b.over && winningItem(b) == i)));
        }
        return reply(0, els("battlename", b.name, "gaingold", t.gain, "gamename", GAMES[0][1]) + betLeaves(t)
                + els(b.guessType == 3 ? "guesssingle" : "battlemembers", items));
    }

    private String betLeaves(Bet t) {
        List<Member> ms = t.battle.members;
        return els("type", t.battle.guessType, "status", flag(t.battle.over), "iswin", flag(t.gain > 0),
                "num", ms.size(), "name1", ms.get(0).user.nick, "name2", ms.get(1).user.nick);
    }

    /**
     * pktopboardv06: the user and the top ten by wins this week, down to the user when ranked 14th
     * or better; below that the client shows an ellipsis row and then the user's own row.
     */
    private String pkTop(User u) {
        int[] pk = pkRank(u);
        List<User> ranked = pkRanked();
        String top = ranked.stream().filter(o -> ranked.indexOf(o) < Math.max(10, pk[0] <= 14 ? pk[0] : 0) || o == u)
                .map(o -> els("pker", els("pkrank", ranked.indexOf(o) + 1,
                "nickname", o.nick, "wintimes", weekWins(o), "photo", avatar(o)))).collect(Collectors.joining());
        return reply(0, els("self", els("nickname", u.nick, "pkrank", pk[0], "wintimes", weekWins(u),
                "upranktimes", pk[1], "photo", avatar(u)), "top", els("topname", "本周") + top));
    }

    /** topboardv06: the user's rank and best score, and the top ten by best score ever. */
    private String topBoard(User u) {
        String s = users.values().stream().sorted((a, b) -> best(b, 0) - best(a, 0)).limit(10).map(o -> els("pker",
                els("rank", topRank(o), "name", o.nick, "levelscore", best(o, 0), "upic", avatar(o).substring(
                avatar(o).lastIndexOf('/') + 1), "level", 1 + best(o, 0) / 2000))).collect(Collectors.joining());
        return reply(0, els("rank", topRank(u), "score", best(u, 0), "imgurl", base + "img/", "pkers", s));
    }

    /** getmsglistv06: one msg per msgvsn entry, in order, with the user's messages newer than its id. */
    private String messageList(User u, String msgvsn) {
        String[] entries = msgvsn.split("\\|", -1);
        StringBuilder s = new StringBuilder(els("typecount", entries.length));
        for (String entry : entries) {
            String type = entry.split(",")[0];
            StringBuilder items = new StringBuilder();
            int count = 0;
            String last = entry;
            for (Message m : messages) {
                if (m.to == u && type.equals("" + m.type) && m.id > version(entry) && count++ < 20) {
                    last = type + "," + m.id + "#" + m.time;
                    items.append(els("i", els("msgid", m.id, "info", m.info, "createtime", m.time,
                            "referuid", m.refer == null ? "" : m.refer.uid,
                            "referuname", m.refer == null ? "" : m.refer.nick)));
                }
            }
            int t = parseInt(type, 0);
            s.append(els("msg", els("type", type, "name", t >= 2 && t <= 6 ? TYPE_NAMES[t] : "", "pic", "",
                    "count", Math.min(count, 20)) + items + els("lastmsgvsn", last)));
        }
        return reply(0, els("msglist", s));
    }

    /** getmsginfov06: no id is sent, so the newest message. */
    private String lastMessage(User u) {
        Message last = messages.stream().filter(m -> m.to == u).reduce((a, b) -> b).orElse(null);
        if (last == null) {
            return reply(1, els("msg", "没有消息"));
        }
        int type = last.type;
        return reply(0, els("type", type, "name", TYPE_NAMES[type], "pic", "",
                "count", messages.stream().filter(m -> m.to == u && m.type == type).count(), "info", last.info,
                "createtime", last.time));
    }

    /** getfriendlistv06: the users followed (status 1), then the fans not followed back (status 2). */
    private String friends(User u, String pn, String ps) {
        List<User> list = new ArrayList<User>(u.follows);
        fans(u).stream().filter(f -> !list.contains(f)).forEach(list::add);
        return reply(0, els("friendlist", els("friendcount", list.size()) + page(list, pn, ps).stream()
                .map(f -> els("friend", els("id", list.indexOf(f) + 1, "uid", f.uid, "photo", avatar(f),
                "nickname", f.nick, "gold", f.bean, "sex", f.sex, "area", "", "status", u.follows.contains(f) ? 1 : 2,
                "type", 1, "action", f.wins + "胜" + f.losses + "负"))).collect(Collectors.joining())));
    }

    /** getsendbattlelistv06 / getrecvbattlelistv06: the players the user challenged / was challenged by. */
    private String pkUsers(User u, boolean sent, String pn, String ps) {
        List<User> list = battles.stream().flatMap(b -> b.members.stream().map(m -> sent
                ? (b.members.get(0).user == u ? m.user : null) : (m.user == u ? b.members.get(0).user : null)))
                .filter(o -> o != null && o != u).distinct().collect(Collectors.toList());
        return reply(0, els("pkuserlist", els("pkusercount", list.size()) + page(list, pn, ps).stream()
                .map(o -> els("pkuser", els("uid", o.uid, "photo", avatar(o), "nickname", o.nick, "gold", o.bean,
                "sex", o.sex, "area", "", "win", o.wins, "lose", o.losses))).collect(Collectors.joining())));
    }

    /** getfriendinfov06: a player's profile; the games he has played when isgamelist is 1. */
    private String friendInfo(User u, User f, String isgamelist) {
        if (f == null) {
            return reply(1, els("msg", "没有这个玩家"));
        }
        boolean played = best(f, 0) > 0;
        String game = els("game", els("gid", GAMES[0][0], "icon", icon(GAMES[0]), "name", GAMES[0][1],
                "url", apkUrl(GAMES[0]), "packagename", GAMES[0][2]));
        return reply(0, els("nickname", f.nick, "friendcount", fans(f).size(), "status", u.follows.contains(f) ? 1 : 2,
                "mobile", f.mobile, "imgurl", avatar(f), "bean", f.bean, "sex", f.sex, "email", f.email, "win", f.wins,
                "lose", f.losses, "rank", topRank(f)) + (!isgamelist.equals("1") ? ""
                : els("gamelist", els("gamecount", flag(played)) + (played ? game : ""))));
    }

    /** attentionv06: type 1 follows (and tells the one followed), 0 unfollows. */
    private String follow(User u, User f, boolean on) {
        if (f == null || f == u || u.follows.contains(f) == on) {
            return reply(1, els("msg", on ? "关注失败" : "取消关注失败"));
        } else if (on) {
            u.follows.add(f);
            post(f, 5, u.nick + "关注了你", u);
        } else {
            u.follows.remove(f);
        }
        return reply(0, els("msg", on ? "关注成功" : "取消关注成功"));
    }

    /** updateuserinfov06: the flagged fields, and sex; each item pays GOLD_AWARD when first filled. */
    private String updateUser(User u, String body) {
        int award = 0;
        for (String field : new String[]{"nickname", "email", "mobile"}) {
            String value = clean(decode(tag(body, field)));
            if (tag(body, "isupdate" + field).equals("1") && value.length() > 0) {
                if (field.equals("nickname")) {
                    u.nick = value;
                } else if (field.equals("email")) {
                    u.email = value;
                } else {
                    u.mobile = value;
                }
                award += u.filled.add(field) ? GOLD_AWARD : 0;
            }
        }
        u.sex = tag(body, "sex").matches("[01]") ? tag(body, "sex") : u.sex;
        u.bean += award;
        return reply(0, els("goldaward", award, "isnickname", has(u, "nickname"),
                "isemail", has(u, "email"), "ismobile", has(u, "mobile")));
    }

    /** uploaduserpicv06: the Base64 picture becomes the user's avatar, served under a new URL. */
    private String uploadPic(User u, String pic) {
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(pic);
        } catch (IllegalArgumentException e) {
            data = new byte[0]; // not Base64
        }
        if (data.length == 0) {
            return reply(1, "");
        }
        u.pic = data;
        u.picVersion++;
        int award = u.filled.add("photo") ? GOLD_AWARD : 0;
        u.bean += award;
        return reply(0, els("goldaward", award, "isphoto", 1));
    }

    private String games() {
        return reply(0, els("games", Arrays.stream(GAMES).map(g -> empty("game", "name", g[1], "id", g[0],
                "imgurl", icon(g), "size", g[3], "star", g[4], "usercount", g[5], "downurl", apkUrl(g),
                "apkinnerpkgname", g[2])).collect(Collectors.joining())));
    }

    /** downloadawardv06: the beans promised for downloading a game. */
    private String award(User u, int gold) {
        u.bean += Math.max(0, gold);
        return reply(gold > 0 ? 0 : 1, "");
    }

    // ---- battles, guesses, ranks ----

    private Battle newBattle(User owner, String name, int cost, List<User> invited) {
        Battle b = new Battle();
        b.id = ++lastId;
        b.name = name.length() > 0 ? name : owner.nick + "的战书";
        b.cost = cost;
        b.created = System.currentTimeMillis();
        b.guessType = 1 + b.id % 3;
        invited.add(0, owner);
        for (User u : invited) {
            b.members.add(new Member(u));
            if (u != owner) {
                post(u, 3, owner.nick + "向你下了战书《" + b.name + "》", owner);
            }
        }
        battles.add(b);
        answer(b, b.members.get(0), best(owner, b.created - WEEK));
        return b;
    }

    /** A member answers with a score and pays the cost; the battle ends once all have answered. */
    private void answer(Battle b, Member m, int score) {
        m.answered = true;
        m.score = score;
        m.order = ++b.answers;
        m.user.bean -= b.cost;
        m.user.scores.add(new long[]{System.currentTimeMillis(), score});
        if (b.answers == b.members.size()) {
            finish(b);
        }
    }

    /** The top score wins (the earlier answer on a tie) and takes what was paid; the bets settle. */
    private void finish(Battle b) {
        b.over = true;
        for (Member m : b.members) {
            b.winner = m.answered && (b.winner == null || m.score > b.winner.score) ? m : b.winner;
        }
        b.winner.user.bean += b.cost * b.answers;
        b.winner.user.wins++;
        b.winner.user.winTimes.add(System.currentTimeMillis());
        for (Member m : b.members) {
            m.user.losses += m == b.winner ? 0 : 1;
            post(m.user, 6, "战书《" + b.name + "》结束，" + b.winner.user.nick + "以" + b.winner.score + "分获胜",
                    b.winner.user);
        }
        for (Bet t : bets) {
            if (t.battle == b) {
                t.gain = t.item == winningItem(b) ? t.gold * itemCount(b) : 0;
                t.user.bean += t.gain;
                post(t.user, 4, "竞猜《" + b.name + "》" + (t.gain > 0 ? "猜对了，赢得" + t.gain + "豆" : "没有猜中"), null);
            }
        }
    }

    /**
     * The players the server started with answer what is pending for them, with their week score;
     * one challenged by a user then challenges that user back at the same cost (a return match,
     * unless one from that player to that user is still pending).
     */
    private void playersMove() {
        for (int i = 0; i < battles.size(); i++) { // return matches are added as it goes
            Battle b = battles.get(i);
            User owner = b.members.get(0).user;
            List<Member> members = new ArrayList<Member>(b.members);
            Collections.shuffle(members, random); // who answers first is what a type 1 guess is on
            for (Member m : members) {
                if (!b.over && m.user.bot && !m.answered && m.user.bean >= b.cost) {
                    answer(b, m, best(m.user, System.currentTimeMillis() - WEEK));
                    if (!owner.bot && m.user.bean >= b.cost
                            && pending(owner).stream().noneMatch(o -> o.members.get(0).user == m.user)) {
                        newBattle(m.user, "", b.cost, new ArrayList<User>(Arrays.asList(owner)));
                    }
                }
            }
        }
    }

    /** The richest starting player challenges the next two, so that there is something to guess on. */
    private void playerChallenges() {
        List<User> players = users.values().stream().filter(u -> u.bot).sorted((a, b) -> b.bean - a.bean)
                .collect(Collectors.toList());
        if (players.size() >= 3 && players.get(0).bean >= 100) {
            newBattle(players.get(0), "", 100, new ArrayList<User>(players.subList(1, 3)));
        }
    }

    /** A guess closes once an invited member has answered, or the battle is over. */
    private static boolean closed(Battle b) {
        return b.over || b.answers > 1;
    }

    /** Guess types: 1 who of the invited answers first, 2 who scores highest, 3 odd or even total. */
    private static int itemCount(Battle b) {
        return b.guessType == 3 ? 2 : b.guessType == 1 ? b.members.size() - 1 : b.members.size();
    }

    /** The member an item stands for; null for the odd (0) and even (1) items of type 3. */
    private static User itemUser(Battle b, int item) {
        return b.guessType == 3 ? null : b.members.get(b.guessType == 1 ? item + 1 : item).user;
    }

    private static int winningItem(Battle b) {
        if (b.guessType == 3) {
            return b.members.stream().mapToInt(m -> m.score).sum() % 2 == 1 ? 0 : 1;
        }
        for (int i = 0; i < itemCount(b); i++) {
            Member m = b.members.get(b.guessType == 1 ? i + 1 : i);
            if (b.guessType == 1 ? m.order == 2 : m == b.winner) {
                return i;
            }
        }
        return -1;
    }

    /** {bettors, beans bet} on one item, or on all (-1). */
    private int[] pool(Battle b, int item) {
        List<Bet> on = bets.stream().filter(t -> t.battle == b && (item < 0 || t.item == item))
                .collect(Collectors.toList());
        return new int[]{on.size(), on.stream().mapToInt(t -> t.gold).sum()};
    }

    private boolean hasBet(User u, Battle b) {
        return bets.stream().anyMatch(t -> t.user == u && t.battle == b);
    }

    /** The open battles in which the user has still to answer. */
    private List<Battle> pending(User u) {
        return battles.stream().filter(b -> !b.over && member(b, u) != null && !member(b, u).answered)
                .collect(Collectors.toList());
    }

    /** The user's battles, newest first. */
    private List<Battle> results(User u) {
        List<Battle> list = battles.stream().filter(b -> member(b, u) != null).collect(Collectors.toList());
        Collections.reverse(list);
        return list;
    }

    private Battle battle(String id) {
        return battles.stream().filter(b -> id.equals("" + b.id)).findFirst().orElse(null);
    }

    private static Member member(Battle b, User u) {
        return b.members.stream().filter(m -> m.user == u).findFirst().orElse(null);
    }

    /** The best score recorded since a time. */
    private static int best(User u, long since) {
        return (int) u.scores.stream().filter(s -> s[0] >= since).mapToLong(s -> s[1]).max().orElse(0);
    }

    private static int weekWins(User u) {
        return (int) u.winTimes.stream().filter(t -> t >= System.currentTimeMillis() - WEEK).count();
    }

    /** The users with a win this week, most wins first. */
    private List<User> pkRanked() {
        return users.values().stream().filter(u -> weekWins(u) > 0).sorted((a, b) -> weekWins(b) - weekWins(a))
                .collect(Collectors.toList());
    }

    /** {pkrank (0 = not ranked), wins needed to pass the player above}. */
    private int[] pkRank(User u) {
        List<User> ranked = pkRanked();
        int i = ranked.indexOf(u);
        return i < 0 ? new int[]{0, 1} : new int[]{i + 1, i == 0 ? 0 : weekWins(ranked.get(i - 1)) - weekWins(u) + 1};
    }

    /** The rank by best score ever: 1 + the number of users with a better one. */
    private int topRank(User u) {
        return 1 + (int) users.values().stream().filter(o -> best(o, 0) > best(u, 0)).count();
    }

    private List<User> fans(User u) {
        return users.values().stream().filter(o -> o.follows.contains(u)).collect(Collectors.toList());
    }

    private User newUser(String nick, String sex) {
        User u = new User();
        u.uid = "" + ++lastUid;
        u.nick = nick;
        u.sex = sex;
        users.put(u.uid, u);
        return u;
    }

    private void post(User to, int type, String info, User refer) {
        Message m = new Message();
        m.id = ++lastId;
        m.to = to;
        m.type = type;
        m.info = info;
        m.refer = refer;
        m.time = System.currentTimeMillis();
        messages.add(m);
    }

    // ---- files ----

    private String avatar(User u) {
        return base + "img/u" + u.uid + "_" + u.picVersion + ".png";
    }

    private String icon(String[] game) {
        return base + "img/g" + game[0] + ".png";
    }

    private String apkUrl(String[] game) {
        return base + "apk/" + game[0] + ".apk";
    }

    /** An uploaded avatar, else a small solid-colour PNG whose colour follows from the name. */
    private byte[] image(String name) throws IOException {
        User u = name.matches("u\\d+_\\d+") ? users.get(name.substring(1, name.indexOf('_'))) : null;
        if (u != null && u.pic != null) {
            return u.pic;
        }
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 256f, 0.6f, 0.9f));
        g.fillRect(0, 0, 48, 48);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A catalogue game's download: a zip holding only its name. */
    private byte[] apk(String id) throws IOException {
        String[] game = Arrays.stream(GAMES).filter(g -> g[0].equals(id)).findFirst().orElse(null);
        if (game == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("name.txt"));
        zip.write(game[1].getBytes(StandardCharsets.UTF_8));
        zip.close();
        return out.toByteArray();
    }

    // ---- helpers ----

    static String reply(int st, String rest) {
        return "<xml><st>" + st + "</st>" + rest + "</xml>";
    }

    /** <name>value</name> for each name, value pair. Stored text holds no markup, so nothing is escaped. */
    static String els(Object... pairs) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            s.append("<" + pairs[i] + ">" + pairs[i + 1] + "</" + pairs[i] + ">");
        }
        return s.toString();
    }

    /** An element of attributes only, closed at once: the parsers step over it with one next(). */
    static String empty(String tag, Object... pairs) {
        StringBuilder s = new StringBuilder("<" + tag);
        for (int i = 0; i < pairs.length; i += 2) {
            s.append(" " + pairs[i] + "=\"" + pairs[i + 1] + "\"");
        }
        return s.append("/>").toString();
    }

    static int has(User u, String item) {
        return flag(u.filled.contains(item));
    }

    static int flag(boolean b) {
        return b ? 1 : 0;
    }

    private static <T> List<T> page(List<T> all, String pn, String ps) {
        int from = Math.min(all.size(), (Math.max(1, parseInt(pn, 1)) - 1) * pageSize(ps));
        return all.subList(from, Math.min(all.size(), from + pageSize(ps)));
    }

    private static int pages(List<?> all, String ps) {
        return Math.max(1, (all.size() + pageSize(ps) - 1) / pageSize(ps));
    }

    private static int pageSize(String ps) {
        return Math.min(20, Math.max(1, parseInt(ps, 10)));
    }

    /** The id in a message version "type,id#time". */
    private static int version(String entry) {
        int comma = entry.indexOf(',');
        int hash = entry.indexOf('#');
        return comma < 0 ? 0 : parseInt(entry.substring(comma + 1, hash > comma ? hash : entry.length()), 0);
    }

    static String setting() throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(SETTINGS)) {
            properties.load(in);
        }
        return properties.getProperty("game_server");
    }

    /** The text of the first such element, read leniently: the client escapes nothing in the body. */
    static String tag(String xml, String tag) {
        int start = xml.indexOf("<" + tag + ">");
        int end = start < 0 ? -1 : xml.indexOf("</" + tag + ">", start);
        return end < 0 ? "" : xml.substring(start + tag.length() + 2, end).trim();
    }

    static String attribute(String attributes, String name) {
        Matcher m = Pattern.compile("(?:^|\\s)" + name + "=\\s*\"([^\"]*)\"").matcher(attributes);
        return m.find() ? decode(m.group(1)) : "";
    }

    /** Undoes the client's htmlEncode. */
    static String decode(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
                .replace("&amp;", "&");
    }

    /** Text to store: without markup characters (the SAX-read replies can't escape them) and short. */
    static String clean(String s) {
        s = s.replaceAll("[<>&\"'\\p{Cntrl}]", "").trim();
        return s.length() > 20 ? s.substring(0, 20) : s;
    }

    static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
