/*
 * Stand-in for the challenge platform's game server (it can't be had here): the XML requests that
 * service.MobileEduService POSTs to the game_server address of assets/pkgame.properties, and the
 * images and APKs named in its replies. It serves plain HTTP on that address and routes every POST
 * on its <cmd>, whatever the path; the reply formats are those EduParserImpl reads.
 *
 * State is in memory: users by device key and uid (1000 beans to start), score records, battles
 * with their members and scores, one guess per battle with its bets, follows, messages by type.
 * Only the game catalogue and the players it starts with are fixed data. Those players move like
 * any user, through the same code: whenever someone enters the hall (getwelcomev06,
 * getbattlelistv06) they answer the challenges pending for them with their week score, and when a
 * user asks for open guesses and finds none, the richest of them challenges the next two.
 */
package com.norvavel.pkgame.stub.gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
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
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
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
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class GameServer {
    static final String SETTINGS = "src/main/assets/pkgame.properties";
    static final long DAY = 24 * 3600 * 1000L;
    static final int START_BEANS = 1000;
    static final int GOLD_AWARD = 50; // paid once for each profile item (photo, nickname, mobile, email)
    static final int INVITE_AWARD = 200; // per contact invited by SMS, as the client adds it
    static final String[] TYPE_NAMES = {"", "", "系统消息", "挑战", "竞猜", "关注", "战果"};
    static final String[] GUESS_TITLES = {"", "谁会先应战？", "谁的分数最高？", "战局总分是单数还是双数？"};
    /** The catalogue: id, name, package, size, star, user count. The first is this game. */
    static final String[][] GAMES = {
            {"4760", "雷电PK", "com.norvavel.pkgame", "3145728", "5", "12863"},
            {"4761", "捕鱼达人", "com.example.fishing", "22971222", "4", "11986"},
            {"4762", "雪山飞车", "com.example.snowrace", "15728640", "4", "8342"},
    };
    /** The players the server starts with: nickname, sex (0 = male), best score this week. */
    static final String[][] PLAYERS = {
            {"阿飞", "0", "12800"}, {"小雨", "1", "9600"}, {"老周", "0", "15200"},
            {"米粒", "1", "7400"}, {"大熊", "0", "11000"},
    };
    static final Pattern MEMBER = Pattern.compile("<member\\s([^>]*?)/?>");

    private HttpServer server;
    private String base; // http://host:port/path/ that the emitted URLs start with
    private final Map<String, User> users = new LinkedHashMap<String, User>(); // uid -> user
    private final List<Battle> battles = new ArrayList<Battle>();
    private final List<Bet> bets = new ArrayList<Bet>();
    private final List<Message> messages = new ArrayList<Message>();
    private final Random random = new Random();
    private int lastUid = 10000;
    private int lastId = 0; // battles (= their guesses), bets and messages

    static class User {
        String uid, device = "", nick, sex = "0", mobile = "", email = "";
        int bean = START_BEANS, wins, losses, picVersion;
        boolean bot, isNick, isMobile, isEmail, isPhoto;
        byte[] pic;
        final List<long[]> scores = new ArrayList<long[]>(); // {time, score}
        final List<Long> winTimes = new ArrayList<Long>();
        final Set<User> follows = new LinkedHashSet<User>();
    }

    static class Member {
        User user;
        boolean answered;
        int score, order; // order: 1 for the first to answer (the owner), 2 for the next...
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
        Battle battle;
        boolean settled;
    }

    static class Message {
        int id, type;
        User to, refer;
        String info;
        long time;
    }

    public GameServer() {
        long now = System.currentTimeMillis();
        for (String[] p : PLAYERS) {
            User u = newUser(p[0], p[1]);
            u.bot = true;
            u.scores.add(new long[]{now, Long.parseLong(p[2])});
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
        byte[] data;
        int status = 200;
        String type = "text/xml; charset=utf-8";
        try {
            if (exchange.getRequestMethod().equals("GET")) {
                String path = exchange.getRequestURI().getPath();
                String name = path.substring(path.lastIndexOf('/') + 1);
                synchronized (this) {
                    data = path.contains("/img/") && name.endsWith(".png") ? image(name.substring(0, name.length() - 4))
                            : path.contains("/apk/") && name.endsWith(".apk") ? apk(name.substring(0, name.length() - 4))
                            : null;
                }
                type = data == null ? "text/plain" : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                        : data.length > 0 && data[0] == (byte) 0xff ? "image/jpeg" : "image/png";
                if (data == null) {
                    status = 404;
                    data = "not found".getBytes(StandardCharsets.UTF_8);
                }
            } else {
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                String header = exchange.getRequestHeaders().getFirst("Request-Body");
                if (body.trim().length() == 0 && header != null) {
                    body = header;
                }
                synchronized (this) {
                    data = answer(body).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            data = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    private String answer(String body) {
        String cmd = tag(body, "cmd");
        long now = System.currentTimeMillis();
        for (Battle b : battles) {
            if (!b.over && now > b.created + DAY) {
                finish(b);
            }
        }
        if (cmd.equals("getwelcomev06")) {
            return login(body);
        }
        User u = users.get(tag(body, "uid"));
        if (u == null) {
            return "<xml><st>1</st><msg>请先登录</msg></xml>";
        }
        String pn = tag(body, "pn");
        String ps = tag(body, "ps");
        if (cmd.equals("getbattlelistv06")) {
            return hall(u, tag(body, "msgvsn"));
        } else if (cmd.equals("submitbattlev06")) {
            return opponents(u, parseInt(tag(body, "num"), 6), true);
        } else if (cmd.equals("getbattlemembersv06")) {
            return opponents(u, parseInt(tag(body, "num"), 6), false);
        } else if (cmd.equals("sendbattleusecurrentscorev06")) {
            return challenge(u, body);
        } else if (cmd.equals("getvsbattlelistv06")) {
            return letters(u, pending(u), "1", "10");
        } else if (cmd.equals("submitscorev06")) {
            return score(u, parseInt(tag(body, "score"), -1), battle(tag(body, "battleid")));
        } else if (cmd.equals("getbattleresultsummarylistv06") || cmd.equals("getbattleresultlistv06")) {
            List<Battle> mine = new ArrayList<Battle>();
            for (Battle b : battles) {
                if (member(b, u) != null) {
                    mine.add(0, b);
                }
            }
            return letters(u, mine, pn, ps);
        } else if (cmd.equals("getbattledetailv06")) {
            Battle b = battle(tag(body, "battleid"));
            if (b == null || member(b, u) == null) {
                return "<xml><st>1</st><msg>没有这个战局</msg></xml>";
            }
            return "<xml><st>0</st><letter>" + letter(b, u) + "</letter><msg></msg><msginfo></msginfo></xml>";
        } else if (cmd.equals("getguessdetailv06")) {
            return guesses(u, tag(body, "guessid"));
        } else if (cmd.equals("userguessv06")) {
            return bet(u, body);
        } else if (cmd.equals("getguesslistv06")) {
            return guessList(pn, ps);
        } else if (cmd.equals("guesshistorylistv06")) {
            return guessHistory(u, pn, ps);
        } else if (cmd.equals("guesshistorydetailv06")) {
            return guessDetail(u, tag(body, "userguessid"));
        } else if (cmd.equals("pktopboardv06")) {
            return pkTop(u);
        } else if (cmd.equals("topboardv06")) {
            return topBoard(u);
        } else if (cmd.equals("getmsglistv06")) {
            return messageList(u, tag(body, "msgvsn"));
        } else if (cmd.equals("getmsginfov06")) {
            return lastMessage(u);
        } else if (cmd.equals("getfriendlistv06")) {
            return friends(u, pn, ps);
        } else if (cmd.equals("getsendbattlelistv06") || cmd.equals("getrecvbattlelistv06")) {
            return pkUsers(u, cmd.equals("getsendbattlelistv06"), pn, ps);
        } else if (cmd.equals("getfriendinfov06")) {
            return friendInfo(u, users.get(tag(body, "frienduid")), tag(body, "isgamelist").equals("1"));
        } else if (cmd.equals("attentionv06")) {
            return follow(u, users.get(tag(body, "frienduid")), tag(body, "type").equals("1"));
        } else if (cmd.equals("updateuserinfov06")) {
            return updateUser(u, body);
        } else if (cmd.equals("uploaduserpicv06")) {
            return uploadPic(u, tag(body, "pic"));
        } else if (cmd.equals("getgamedownlistv06")) {
            StringBuilder s = new StringBuilder("<xml><st>0</st><games>");
            for (String[] g : GAMES) {
                s.append("<game name=\"" + g[1] + "\" id=\"" + g[0] + "\" imgurl=\"" + base + "img/g" + g[0]
                        + ".png\" size=\"" + g[3] + "\" star=\"" + g[4] + "\" usercount=\"" + g[5] + "\" downurl=\""
                        + base + "apk/" + g[0] + ".apk\" apkinnerpkgname=\"" + g[2] + "\"/>");
            }
            return s.append("</games></xml>").toString();
        } else if (cmd.equals("downloadawardv06")) {
            int gold = parseInt(tag(body, "gold"), 0);
            if (gold <= 0) {
                return "<xml><st>1</st></xml>";
            }
            u.bean += gold;
            return "<xml><st>0</st></xml>";
        }
        return "<xml><st>9</st><msg>未知请求</msg></xml>";
    }

    /** getwelcomev06: the user of the uid sent, else of the device, else a new one. */
    private String login(String body) {
        String device = tag(body, "imei") + "/" + tag(body, "imsi") + "/" + tag(body, "communityid");
        User u = users.get(tag(body, "uid"));
        for (User o : users.values()) {
            if (u == null && o.device.equals(device)) {
                u = o;
            }
        }
        boolean fresh = u == null;
        if (fresh) {
            u = newUser("玩家" + (lastUid + 1), "0");
            u.device = device;
            post(u, 2, "欢迎来到PK大厅，送你" + START_BEANS + "豆", null);
        }
        playersMove();
        return "<xml><st>0</st>" + el("uid", u.uid) + el("greet", (fresh ? "欢迎，" : "欢迎回来，") + u.nick)
                + el("ishasgamedownlist", 1) + "</xml>";
    }

    /** getbattlelistv06: the user's figures, tips and whether a message is newer than msgvsn. */
    private String hall(User u, String msgvsn) {
        playersMove();
        Map<String, Integer> seen = new HashMap<String, Integer>();
        for (String entry : msgvsn.split("\\|")) {
            seen.put(entry.split(",")[0], version(entry));
        }
        int news = 0;
        for (Message m : messages) {
            Integer last = seen.get(String.valueOf(m.type));
            if (m.to == u && m.id > (last == null ? 0 : last)) {
                news = 1;
            }
        }
        int total = 0;
        for (Battle b : battles) {
            total += member(b, u) != null ? 1 : 0;
        }
        for (Bet t : bets) {
            total += t.user == u ? 1 : 0;
        }
        int[] pk = pkRank(u);
        StringBuilder s = new StringBuilder("<xml><st>0</st>" + el("hasnews", news) + "<hallinfo>"
                + el("battletip", pending(u).size()) + el("achievement", u.wins) + el("battleguesstotal", total)
                + "</hallinfo><ad>");
        for (String[] g : GAMES) {
            s.append("<item name=\"" + g[1] + "\" gourl=\"" + base + "apk/" + g[0] + ".apk\" imgurl=\"" + base
                    + "img/g" + g[0] + ".png\"/>");
        }
        long now = System.currentTimeMillis();
        s.append("</ad><userinfo>" + el("nickname", u.nick) + el("mobile", u.mobile) + el("imgurl", avatar(u))
                + el("bean", u.bean) + el("sex", u.sex) + el("email", u.email) + el("rank", topRank(u) + 1)
                + el("monthscore", best(u, now - 30 * DAY)) + el("historyscore", best(u, 0))
                + el("battlescore", u.wins) + el("battlehistory", u.wins + u.losses)
                + el("ishasscore", best(u, now - 7 * DAY) > 0 ? 1 : 0) + el("weekscore", best(u, now - 7 * DAY))
                + el("isphoto", u.isPhoto ? 1 : 0) + el("isnickname", u.isNick ? 1 : 0)
                + el("ismobile", u.isMobile ? 1 : 0) + el("isemail", u.isEmail ? 1 : 0)
                + el("goldaward", GOLD_AWARD) + "</userinfo>");
        s.append(el("ishasmsg", news) + el("pkrank", pk[0]) + el("upranktimes", pk[1])
                + el("newfriendcount", fans(u).size()) + "</xml>");
        return s.toString();
    }

    /** submitbattlev06 (a letter to fill in) and getbattlemembersv06: num other players at random. */
    private String opponents(User u, int num, boolean letter) {
        List<User> others = new ArrayList<User>(users.values());
        others.remove(u);
        Collections.shuffle(others, random);
        StringBuilder s = new StringBuilder("<members>");
        for (User o : others.subList(0, Math.max(0, Math.min(Math.min(num, 20), others.size())))) {
            s.append("<member uid=\"" + o.uid + "\" nickname=\"" + o.nick + "\" sex=\"" + o.sex + "\" imgurl=\""
                    + avatar(o) + "\"/>");
        }
        s.append("</members>");
        if (!letter) {
            return "<xml><st>0</st>" + s + "</xml>";
        }
        return "<xml><st>0</st><letter>" + el("name", u.nick + "的战书") + el("owner", u.nick)
                + el("cost", Math.min(100, u.bean)) + el("smscontent", "我在玩" + GAMES[0][1] + "，来和我PK吧："
                + base + "apk/" + GAMES[0][0] + ".apk") + s + "</letter></xml>";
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
            return "<xml><st>1</st></xml>";
        }
        u.bean += INVITE_AWARD * Math.max(0, parseInt(tag(body, "contactnum"), 0));
        Battle b = newBattle(u, clean(decode(tag(body, "name"))), cost, invited);
        return "<xml><st>0</st>" + el("battleid", b.id) + "</xml>";
    }

    /** submitscorev06: an invited member's answer; a score without a battle only counts as played. */
    private String score(User u, int score, Battle b) {
        Member m = b == null ? null : member(b, u);
        if (score < 0 || (b != null && (m == null || m.answered || b.over))) {
            return "<xml><st>1</st><msg>不能应战</msg></xml>";
        } else if (b != null && u.bean < b.cost) {
            return "<xml><st>2</st><msg>豆不足</msg></xml>";
        }
        int[] pk = pkRank(u);
        if (b == null) {
            u.scores.add(new long[]{System.currentTimeMillis(), score});
            return "<xml><st>0</st><isbattle>0</isbattle>" + el("upranktimes", pk[1]) + "</xml>";
        }
        answer(b, m, score);
        pk = pkRank(u);
        int higher = 0;
        int below = 0;
        for (Member o : b.members) {
            higher += o.answered && o.score > score ? 1 : 0;
        }
        for (User o : users.values()) {
            below += best(o, System.currentTimeMillis() - 7 * DAY) < score ? 1 : 0;
        }
        return "<xml><st>0</st>" + el("ishighestscore", higher == 0 ? 1 : 0)
                + el("percentage", 100 * below / Math.max(1, users.size() - 1)) + el("isbattle", 1) + letter(b, u)
                + (pk[0] > 0 ? el("pkrank", pk[0]) : "") + el("upranktimes", pk[1]) + "</xml>";
    }

    private String letters(User u, List<Battle> list, String pn, String ps) {
        StringBuilder s = new StringBuilder("<xml><st>0</st><letters>");
        for (Battle b : page(list, pn, ps)) {
            s.append("<letter>" + letter(b, u) + "</letter>");
        }
        return s.append("</letters><msg></msg><msginfo></msginfo></xml>").toString();
    }

    /** The leaves and members of a battle as the user sees it (901110, 901120, 901172, 901100). */
    private String letter(Battle b, User u) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        int payers = b.over ? b.answers : b.members.size();
        StringBuilder s = new StringBuilder(el("battleid", b.id) + el("name", b.name)
                + el("owner", b.members.get(0).user.nick) + el("winner", b.winner == null ? "" : b.winner.user.nick)
                + el("remaintime", format.format(new Date(b.created + DAY)))
                + el("createtime", format.format(new Date(b.created))) + el("state", b.over ? 1 : 0)
                + el("award", b.cost * payers) + el("cost", b.cost) + el("isover", b.over ? 1 : 0)
                + el("iswin", b.winner != null && b.winner.user == u ? 1 : 0) + "<members>");
        for (Member m : b.members) {
            s.append("<member uid=\"" + m.user.uid + "\" nickname=\"" + m.user.nick + "\" sex=\"" + m.user.sex
                    + "\" imgurl=\"" + avatar(m.user) + "\" cost=\"" + b.cost + "\" score=\"" + m.score
                    + "\" iswin=\"" + (m == b.winner ? 1 : 0) + "\" isapplybattle=\"" + (m.answered ? 1 : 0)
                    + "\" isapply=\"" + (m.answered ? 1 : 0) + "\"/>");
        }
        return s.append("</members>").toString();
    }

    /** getguessdetailv06: one guess by id, or up to 3 open ones the user is not in and has not bet on. */
    private String guesses(User u, String guessid) {
        List<Battle> list = new ArrayList<Battle>();
        if (guessid.length() > 0) {
            if (battle(guessid) != null) {
                list.add(battle(guessid));
            }
        } else {
            for (int round = 0; round < 2 && list.isEmpty(); round++) {
                for (Battle b : battles) {
                    if (!closed(b) && member(b, u) == null && betOf(u, b) == null && list.size() < 3) {
                        list.add(b);
                    }
                }
                if (list.isEmpty()) {
                    playerChallenges();
                }
            }
        }
        StringBuilder s = new StringBuilder("<xml><st>0</st><guesses>");
        for (Battle b : list) {
            int bettors = 0;
            for (Bet t : bets) {
                bettors += t.battle == b ? 1 : 0;
            }
            s.append("<guess>" + el("guessid", b.id) + el("battleid", b.id) + el("guessname", b.name)
                    + el("gamename", GAMES[0][1]) + el("gameicon", base + "img/g" + GAMES[0][0] + ".png")
                    + el("gamedownurl", base + "apk/" + GAMES[0][0] + ".apk") + el("apkinnerpkgname", GAMES[0][2])
                    + el("total", bettors) + el("isover", closed(b) ? 1 : 0) + el("type", b.guessType)
                    + "<guessitems>");
            List<Member> items = items(b);
            for (int i = 0; i < itemCount(b); i++) {
                int[] pool = pool(b, i);
                Member m = items == null ? null : items.get(i);
                s.append("<guessitem>" + el("guessitemid", i + 1) + el("battleitemid", m == null ? "" : m.user.uid)
                        + el("uid", m == null ? "" : m.user.uid)
                        + el("nickname", m == null ? (i == 0 ? "单数" : "双数") : m.user.nick)
                        + el("img", m == null ? "" : avatar(m.user)) + el("win", m == null ? 0 : m.user.wins)
                        + el("lose", m == null ? 0 : m.user.losses) + el("total", pool[0]) + el("gold", pool[1])
                        + "</guessitem>");
            }
            s.append("</guessitems></guess>");
        }
        return s.append("</guesses><msg></msg><msginfo></msginfo></xml>").toString();
    }

    /** userguessv06: a bet of usegold beans on one item of an open guess. */
    private String bet(User u, String body) {
        Battle b = battle(tag(body, "guessid"));
        if (b != null && closed(b)) {
            return "<xml><st>1</st><msg>1</msg></xml>";
        }
        int gold = parseInt(tag(body, "usegold"), 0);
        String single = tag(body, "guesssingle");
        int item = b == null ? -1 : b.guessType == 3 ? (single.equals("1") ? 0 : single.equals("0") ? 1 : -1)
                : parseInt(tag(body, "guessitemid"), 0) - 1;
        if (b == null || gold <= 0 || item < 0 || item >= itemCount(b) || member(b, u) != null
                || betOf(u, b) != null) {
            return "<xml><st>3</st><msg>0</msg></xml>";
        } else if (u.bean < gold) {
            return "<xml><st>2</st><msg>0</msg></xml>";
        }
        Bet t = new Bet();
        t.id = ++lastId;
        t.user = u;
        t.battle = b;
        t.item = item;
        t.gold = gold;
        u.bean -= gold;
        bets.add(t);
        return "<xml><st>0</st><msg>0</msg></xml>";
    }

    /** getguesslistv06: every guess, newest first, paged. */
    private String guessList(String pn, String ps) {
        List<Battle> all = new ArrayList<Battle>(battles);
        Collections.reverse(all);
        StringBuilder s = new StringBuilder("<xml><st>0</st>" + el("ac", Math.max(1, parseInt(pn, 1)))
                + el("aic", pages(all, ps)) + "<guesses>");
        for (Battle b : page(all, pn, ps)) {
            int bettors = 0;
            for (Bet t : bets) {
                bettors += t.battle == b ? 1 : 0;
            }
            s.append("<guess>" + el("id", b.id) + el("guessname", b.name) + el("title", GUESS_TITLES[b.guessType])
                    + el("total", bettors) + el("isover", closed(b) ? 1 : 0) + el("type", b.guessType) + "</guess>");
        }
        return s.append("</guesses></xml>").toString();
    }

    /** guesshistorylistv06: the user's bets, newest first, paged. */
    private String guessHistory(User u, String pn, String ps) {
        List<Bet> mine = new ArrayList<Bet>();
        for (Bet t : bets) {
            if (t.user == u) {
                mine.add(0, t);
            }
        }
        StringBuilder s = new StringBuilder("<xml><st>0</st><guesshistroys>");
        for (Bet t : page(mine, pn, ps)) {
            s.append("<guesshistory>" + el("battleid", t.battle.id) + el("battlename", t.battle.name)
                    + el("userguessid", t.id) + betLeaves(t) + "</guesshistory>");
        }
        return s.append("</guesshistroys></xml>").toString();
    }

    /** guesshistorydetailv06: one of the user's bets with the guess's items. */
    private String guessDetail(User u, String userguessid) {
        Bet t = null;
        for (Bet o : bets) {
            if (o.user == u && String.valueOf(o.id).equals(userguessid)) {
                t = o;
            }
        }
        if (t == null) {
            return "<xml><st>1</st><msg>没有这次竞猜</msg></xml>";
        }
        Battle b = t.battle;
        int win = b.over ? winningItem(b) : -1;
        StringBuilder s = new StringBuilder("<xml><st>0</st>" + el("battlename", b.name) + el("gaingold", t.gain)
                + el("gamename", GAMES[0][1]) + betLeaves(t) + (b.guessType == 3 ? "<guesssingle>" : "<battlemembers>"));
        List<Member> items = items(b);
        for (int i = 0; i < itemCount(b); i++) {
            int[] pool = pool(b, i);
            Member m = items == null ? null : items.get(i);
            if (m == null) {
                s.append("<guess single=\"" + (i == 0 ? 1 : 0) + "\" totalgold=\"" + pool[1] + "\" total=\"" + pool[0]
                        + "\" checked=\"" + (t.item == i ? 1 : 0) + "\"/>");
            } else {
                s.append("<member uid=\"" + m.user.uid + "\" nickname=\"" + m.user.nick + "\" imgurl=\""
                        + avatar(m.user) + "\" win=\"" + m.user.wins + "\" lose=\"" + m.user.losses + "\" totalgold=\""
                        + pool[1] + "\" checked=\"" + (t.item == i ? 1 : 0) + "\" totalguess=\"" + pool[0]
                        + "\" iscorrect=\"" + (win == i ? 1 : 0) + "\"/>");
            }
        }
        return s.append(b.guessType == 3 ? "</guesssingle></xml>" : "</battlemembers></xml>").toString();
    }

    private String betLeaves(Bet t) {
        List<Member> ms = t.battle.members;
        return el("type", t.battle.guessType) + el("status", t.settled ? 1 : 0) + el("iswin", t.gain > 0 ? 1 : 0)
                + el("num", ms.size()) + el("name1", ms.get(0).user.nick) + el("name2", ms.get(1).user.nick);
    }

    /** pktopboardv06: the user and the top ten by wins this week. */
    private String pkTop(User u) {
        int[] pk = pkRank(u);
        StringBuilder s = new StringBuilder("<xml><st>0</st><self>" + el("nickname", u.nick) + el("pkrank", pk[0])
                + el("wintimes", weekWins(u)) + el("upranktimes", pk[1]) + el("photo", avatar(u))
                + "</self><top><topname>本周</topname>");
        List<User> ranked = pkRanked();
        for (int i = 0; i < Math.min(10, ranked.size()); i++) {
            User o = ranked.get(i);
            s.append("<pker>" + el("pkrank", i + 1) + el("nickname", o.nick) + el("wintimes", weekWins(o))
                    + el("photo", avatar(o)) + "</pker>");
        }
        return s.append("</top></xml>").toString();
    }

    /** topboardv06: the user's rank and best score, and the top ten by best score ever. */
    private String topBoard(User u) {
        List<User> ranked = new ArrayList<User>(users.values());
        ranked.sort((a, b) -> Long.compare(best(b, 0), best(a, 0)));
        StringBuilder s = new StringBuilder("<xml><st>0</st>" + el("rank", ranked.indexOf(u) + 1)
                + el("score", best(u, 0)) + el("imgurl", base + "img/") + "<pkers>");
        for (int i = 0; i < Math.min(10, ranked.size()); i++) {
            User o = ranked.get(i);
            s.append("<pker>" + el("rank", i + 1) + el("name", o.nick) + el("levelscore", best(o, 0))
                    + el("upic", avatar(o).substring(avatar(o).lastIndexOf('/') + 1))
                    + el("level", 1 + best(o, 0) / 2000) + "</pker>");
        }
        return s.append("</pkers></xml>").toString();
    }

    /** getmsglistv06: one msg per msgvsn entry, in order, with the messages newer than its id. */
    private String messageList(User u, String msgvsn) {
        String[] entries = msgvsn.split("\\|", -1);
        StringBuilder s = new StringBuilder("<xml><st>0</st><msglist>" + el("typecount", entries.length));
        for (String entry : entries) {
            String type = entry.split(",")[0];
            StringBuilder items = new StringBuilder();
            int count = 0;
            String last = entry;
            for (Message m : messages) {
                if (m.to == u && String.valueOf(m.type).equals(type) && m.id > version(entry) && count < 20) {
                    count++;
                    last = type + "," + m.id + "#" + m.time;
                    items.append("<i>" + el("msgid", m.id) + el("info", m.info) + el("createtime", m.time)
                            + el("referuid", m.refer == null ? "" : m.refer.uid)
                            + el("referuname", m.refer == null ? "" : m.refer.nick) + "</i>");
                }
            }
            int t = parseInt(type, 0);
            s.append("<msg>" + el("type", type) + el("name", t >= 2 && t <= 6 ? TYPE_NAMES[t] : "") + "<pic></pic>"
                    + el("count", count) + items + el("lastmsgvsn", last) + "</msg>");
        }
        return s.append("</msglist></xml>").toString();
    }

    /** getmsginfov06: no id is sent, so the newest message. */
    private String lastMessage(User u) {
        Message last = null;
        int count = 0;
        for (Message m : messages) {
            if (m.to == u) {
                last = m;
            }
        }
        if (last == null) {
            return "<xml><st>1</st><msg>没有消息</msg></xml>";
        }
        for (Message m : messages) {
            count += m.to == u && m.type == last.type ? 1 : 0;
        }
        return "<xml><st>0</st>" + el("type", last.type) + el("name", TYPE_NAMES[last.type]) + "<pic></pic>"
                + el("count", count) + el("info", last.info) + el("createtime", last.time) + "</xml>";
    }

    /** getfriendlistv06: the users followed (status 1), then the fans not followed back (status 2). */
    private String friends(User u, String pn, String ps) {
        List<User> list = new ArrayList<User>(u.follows);
        for (User f : fans(u)) {
            if (!list.contains(f)) {
                list.add(f);
            }
        }
        StringBuilder s = new StringBuilder("<xml><st>0</st><friendlist>" + el("friendcount", list.size()));
        int id = (Math.max(1, parseInt(pn, 1)) - 1) * pageSize(ps);
        for (User f : page(list, pn, ps)) {
            s.append("<friend>" + el("id", ++id) + el("uid", f.uid) + el("photo", avatar(f)) + el("nickname", f.nick)
                    + el("gold", f.bean) + el("sex", f.sex) + "<area></area>"
                    + el("status", u.follows.contains(f) ? 1 : 2) + el("type", 1)
                    + el("action", f.wins + "胜" + f.losses + "负") + "</friend>");
        }
        return s.append("</friendlist></xml>").toString();
    }

    /** getsendbattlelistv06 / getrecvbattlelistv06: the players the user challenged / was challenged by. */
    private String pkUsers(User u, boolean sent, String pn, String ps) {
        List<User> list = new ArrayList<User>();
        for (Battle b : battles) {
            User owner = b.members.get(0).user;
            for (Member m : b.members) {
                User o = sent ? (owner == u ? m.user : null) : (m.user == u ? owner : null);
                if (o != null && o != u && !list.contains(o)) {
                    list.add(o);
                }
            }
        }
        StringBuilder s = new StringBuilder("<xml><st>0</st><pkuserlist>" + el("pkusercount", list.size()));
        for (User o : page(list, pn, ps)) {
            s.append("<pkuser>" + el("uid", o.uid) + el("photo", avatar(o)) + el("nickname", o.nick) + el("gold", o.bean)
                    + el("sex", o.sex) + "<area></area>" + el("win", o.wins) + el("lose", o.losses) + "</pkuser>");
        }
        return s.append("</pkuserlist></xml>").toString();
    }

    private String friendInfo(User u, User f, boolean games) {
        if (f == null) {
            return "<xml><st>1</st><msg>没有这个玩家</msg></xml>";
        }
        String gameList = "";
        if (games) {
            gameList = "<gamelist>" + el("gamecount", best(f, 0) > 0 ? 1 : 0);
            if (best(f, 0) > 0) {
                gameList += "<game>" + el("gid", GAMES[0][0]) + el("icon", base + "img/g" + GAMES[0][0] + ".png")
                        + el("name", GAMES[0][1]) + el("url", base + "apk/" + GAMES[0][0] + ".apk")
                        + el("packagename", GAMES[0][2]) + "</game>";
            }
            gameList += "</gamelist>";
        }
        return "<xml><st>0</st>" + el("nickname", f.nick) + el("friendcount", fans(f).size())
                + el("status", u.follows.contains(f) ? 1 : 2) + el("mobile", f.mobile) + el("imgurl", avatar(f))
                + el("bean", f.bean) + el("sex", f.sex) + el("email", f.email) + el("win", f.wins)
                + el("lose", f.losses) + el("rank", topRank(f) + 1) + gameList + "</xml>";
    }

    /** attentionv06: type 1 follows (and tells the one followed), 0 unfollows. */
    private String follow(User u, User f, boolean on) {
        if (f == null || f == u || u.follows.contains(f) == on) {
            return "<xml><st>1</st><msg>" + (on ? "关注失败" : "取消关注失败") + "</msg></xml>";
        }
        if (on) {
            u.follows.add(f);
            post(f, 5, u.nick + "关注了你", u);
        } else {
            u.follows.remove(f);
        }
        return "<xml><st>0</st><msg>" + (on ? "关注成功" : "取消关注成功") + "</msg></xml>";
    }

    /** updateuserinfov06: the flagged fields, and sex; each item paid once when first filled. */
    private String updateUser(User u, String body) {
        int award = 0;
        String nick = clean(decode(tag(body, "nickname")));
        String email = clean(decode(tag(body, "email")));
        String mobile = clean(decode(tag(body, "mobile")));
        if (tag(body, "isupdatenickname").equals("1") && nick.length() > 0) {
            u.nick = nick;
            award += u.isNick ? 0 : GOLD_AWARD;
            u.isNick = true;
        }
        if (tag(body, "isupdateemail").equals("1") && email.length() > 0) {
            u.email = email;
            award += u.isEmail ? 0 : GOLD_AWARD;
            u.isEmail = true;
        }
        if (tag(body, "isupdatemobile").equals("1") && mobile.length() > 0) {
            u.mobile = mobile;
            award += u.isMobile ? 0 : GOLD_AWARD;
            u.isMobile = true;
        }
        if (tag(body, "sex").equals("0") || tag(body, "sex").equals("1")) {
            u.sex = tag(body, "sex");
        }
        u.bean += award;
        return "<xml><st>0</st>" + el("goldaward", award) + el("isnickname", u.isNick ? 1 : 0)
                + el("isemail", u.isEmail ? 1 : 0) + el("ismobile", u.isMobile ? 1 : 0) + "</xml>";
    }

    /** uploaduserpicv06: the Base64 picture becomes the user's avatar, served under a new URL. */
    private String uploadPic(User u, String pic) {
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(pic.trim());
        } catch (IllegalArgumentException e) {
            data = new byte[0];
        }
        if (data.length == 0) {
            return "<xml><st>1</st></xml>";
        }
        u.pic = data;
        u.picVersion++;
        int award = u.isPhoto ? 0 : GOLD_AWARD;
        u.isPhoto = true;
        u.bean += award;
        return "<xml><st>0</st>" + el("goldaward", award) + el("isphoto", 1) + "</xml>";
    }

    // ---- battles, guesses, ranks ----

    private Battle newBattle(User owner, String name, int cost, List<User> invited) {
        Battle b = new Battle();
        b.id = ++lastId;
        b.name = name.length() > 0 ? name : owner.nick + "的战书";
        b.cost = cost;
        b.created = System.currentTimeMillis();
        b.guessType = 1 + b.id % 3;
        for (User u : invited) {
            post(u, 3, owner.nick + "向你下了战书《" + b.name + "》", owner);
        }
        invited.add(0, owner);
        for (User u : invited) {
            Member m = new Member();
            m.user = u;
            b.members.add(m);
        }
        battles.add(b);
        answer(b, b.members.get(0), best(owner, b.created - 7 * DAY));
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

    /** The top score wins (the earlier answer on a tie) and takes what was paid; bets settle. */
    private void finish(Battle b) {
        b.over = true;
        for (Member m : b.members) {
            if (m.answered && (b.winner == null || m.score > b.winner.score)) {
                b.winner = m;
            }
        }
        b.winner.user.bean += b.cost * b.answers;
        b.winner.user.wins++;
        b.winner.user.winTimes.add(System.currentTimeMillis());
        for (Member m : b.members) {
            if (m != b.winner) {
                m.user.losses++;
            }
            post(m.user, 6, "战书《" + b.name + "》结束，" + b.winner.user.nick + "以" + b.winner.score + "分获胜", b.winner.user);
        }
        int win = winningItem(b);
        for (Bet t : bets) {
            if (t.battle == b) {
                t.settled = true;
                t.gain = t.item == win ? t.gold * itemCount(b) : 0;
                t.user.bean += t.gain;
                post(t.user, 4, "竞猜《" + b.name + "》" + (t.gain > 0 ? "猜对了，赢得" + t.gain + "豆" : "没有猜中"), null);
            }
        }
    }

    /** The players the server started with answer what is pending for them, with their week score. */
    private void playersMove() {
        for (Battle b : new ArrayList<Battle>(battles)) {
            for (Member m : b.members) {
                if (!b.over && m.user.bot && !m.answered && m.user.bean >= b.cost) {
                    answer(b, m, best(m.user, System.currentTimeMillis() - 7 * DAY));
                }
            }
        }
    }

    /** The richest starting player challenges the next two, so that there is something to guess on. */
    private void playerChallenges() {
        List<User> players = new ArrayList<User>();
        for (User u : users.values()) {
            if (u.bot) {
                players.add(u);
            }
        }
        players.sort((a, b) -> b.bean - a.bean);
        if (players.size() >= 3 && players.get(0).bean >= 100) {
            newBattle(players.get(0), "", 100, new ArrayList<User>(players.subList(1, 3)));
        }
    }

    /** A guess closes once an invited member has answered or the battle is over. */
    private boolean closed(Battle b) {
        return b.over || b.answers > 1;
    }

    /** The members a guess is on: the invited ones (who answers first), all (top score), none (odd/even). */
    private List<Member> items(Battle b) {
        return b.guessType == 3 ? null : b.guessType == 1 ? b.members.subList(1, b.members.size()) : b.members;
    }

    private int itemCount(Battle b) {
        return b.guessType == 3 ? 2 : items(b).size();
    }

    private int winningItem(Battle b) {
        if (b.guessType == 3) {
            int total = 0;
            for (Member m : b.members) {
                total += m.score;
            }
            return total % 2 == 1 ? 0 : 1;
        }
        List<Member> items = items(b);
        Member first = null;
        for (Member m : items) {
            if (m.answered && (first == null || m.order < first.order)) {
                first = m;
            }
        }
        return items.indexOf(b.guessType == 1 ? first : b.winner);
    }

    /** Bettors and beans bet on one item. */
    private int[] pool(Battle b, int item) {
        int[] pool = new int[2];
        for (Bet t : bets) {
            if (t.battle == b && t.item == item) {
                pool[0]++;
                pool[1] += t.gold;
            }
        }
        return pool;
    }

    private Bet betOf(User u, Battle b) {
        for (Bet t : bets) {
            if (t.user == u && t.battle == b) {
                return t;
            }
        }
        return null;
    }

    private List<Battle> pending(User u) {
        List<Battle> list = new ArrayList<Battle>();
        for (Battle b : battles) {
            Member m = member(b, u);
            if (!b.over && m != null && !m.answered) {
                list.add(b);
            }
        }
        return list;
    }

    private Battle battle(String id) {
        for (Battle b : battles) {
            if (String.valueOf(b.id).equals(id)) {
                return b;
            }
        }
        return null;
    }

    private static Member member(Battle b, User u) {
        for (Member m : b.members) {
            if (m.user == u) {
                return m;
            }
        }
        return null;
    }

    /** The best score recorded since a time. */
    private static int best(User u, long since) {
        long best = 0;
        for (long[] s : u.scores) {
            if (s[0] >= since) {
                best = Math.max(best, s[1]);
            }
        }
        return (int) best;
    }

    private static int weekWins(User u) {
        int wins = 0;
        for (long t : u.winTimes) {
            wins += t >= System.currentTimeMillis() - 7 * DAY ? 1 : 0;
        }
        return wins;
    }

    /** Users with a win this week, most wins first. */
    private List<User> pkRanked() {
        List<User> ranked = new ArrayList<User>();
        for (User u : users.values()) {
            if (weekWins(u) > 0) {
                ranked.add(u);
            }
        }
        ranked.sort((a, b) -> weekWins(b) - weekWins(a));
        return ranked;
    }

    /** {pkrank (0 = not ranked), wins needed to pass the player above}. */
    private int[] pkRank(User u) {
        List<User> ranked = pkRanked();
        int i = ranked.indexOf(u);
        return i < 0 ? new int[]{0, 1} : new int[]{i + 1, i == 0 ? 0 : weekWins(ranked.get(i - 1)) - weekWins(u) + 1};
    }

    /** The index of the user among all by best score ever. */
    private int topRank(User u) {
        int rank = 0;
        for (User o : users.values()) {
            rank += best(o, 0) > best(u, 0) ? 1 : 0;
        }
        return rank;
    }

    private List<User> fans(User u) {
        List<User> fans = new ArrayList<User>();
        for (User o : users.values()) {
            if (o.follows.contains(u)) {
                fans.add(o);
            }
        }
        return fans;
    }

    private User newUser(String nick, String sex) {
        User u = new User();
        u.uid = String.valueOf(++lastUid);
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

    private String avatar(User u) {
        return base + "img/u" + u.uid + "_" + u.picVersion + ".png";
    }

    // ---- files ----

    /** An uploaded avatar, or a small solid-colour PNG whose colour follows from the name. */
    private byte[] image(String name) {
        Matcher m = Pattern.compile("u(\\d+)_\\d+").matcher(name);
        if (m.matches() && users.containsKey(m.group(1)) && users.get(m.group(1)).pic != null) {
            return users.get(m.group(1)).pic;
        }
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 256f, 0.6f, 0.9f);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A catalogue game's download: a zip holding only its name. */
    private byte[] apk(String id) {
        for (String[] g : GAMES) {
            if (g[0].equals(id)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    ZipOutputStream zip = new ZipOutputStream(out);
                    zip.putNextEntry(new ZipEntry("name.txt"));
                    zip.write(g[1].getBytes(StandardCharsets.UTF_8));
                    zip.close();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                return out.toByteArray();
            }
        }
        return null;
    }

    // ---- helpers ----

    private static <T> List<T> page(List<T> all, String pn, String ps) {
        int size = pageSize(ps);
        int from = Math.min(all.size(), (Math.max(1, parseInt(pn, 1)) - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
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
        InputStream in = new FileInputStream(SETTINGS);
        try {
            properties.load(in);
        } finally {
            in.close();
        }
        return properties.getProperty("game_server");
    }

    static String el(String tag, Object value) {
        return "<" + tag + ">" + value + "</" + tag + ">";
    }

    /** The text of the first such element, read leniently: the body is not escaped by the client. */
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

    /** Stored text holds no markup characters, so replies need no escaping (the SAX parsers take none). */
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

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
