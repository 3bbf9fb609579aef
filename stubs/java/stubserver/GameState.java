package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The stand-in server's memory and its answers to the app's form posts (see GameServer). Answers of
 * the "result" models carry result/message, those of the "code" models code/msg (QyException's two forms).
 */
final class GameState {
    static final int NOT_LOGGED_IN = 1001, NO_COINS = 1002, ROOM_BUSY = 1003, BAD_INPUT = 1004, NOT_FOUND = 1005;
    static final int SHIP_COST = 10, FRESH_COIN = 50;

    private static final class Account {
        int id, coin, loginType;
        String phone, password, nick, token, auth, invite, openId;
        boolean freshCoin;
    }

    private static final class Room {
        String id, name;
        int price, status = 1;
        Game game;
    }

    /** A won toy's status: 2 kept (the app offers delivery and exchange at 2), 1 shipped, 3 exchanged. */
    private static final class Game {
        int id, userId, moves, status;
        String roomId, time, eCom = "", eNo = "";
        boolean over, caught;
    }

    private static final class Address {
        int id, userId;
        String name, mobile, street;
    }

    private static final class Record {
        int userId, coin;
        String remark, time;
    }

    /** One reply: its JSON fields, and the auth to set as a cookie (sign-in answers). */
    static final class Reply {
        final Map<String, Object> json;
        String cookie;

        Reply(Map<String, Object> json) {
            this.json = json;
        }
    }

    private final GameServer mServer;
    private final Random mRandom = new Random(7);
    private final Map<Integer, Account> mAccounts = new LinkedHashMap<>();
    private final Map<String, Room> mRooms = new LinkedHashMap<>();
    private final List<Game> mGames = new ArrayList<>();
    private final List<Address> mAddresses = new ArrayList<>();
    private final List<Record> mRecords = new ArrayList<>();
    private final Map<String, String> mCodes = new HashMap<>();
    private final float[][] mPrices = {{6, 60, 0}, {12, 120, 10}, {30, 300, 30}, {68, 680, 80}, {128, 1280, 200}, {328, 3280, 600}};
    private int mNextId = 1;

    GameState(GameServer server) {
        mServer = server;
        Account a = newAccount("13800000000", "123456");
        a.nick = "娃娃达人";
        record(a, 100, "充值");
        room("1", "皮卡丘", 10);
        room("2", "小黄鸭", 20);
        room("3", "熊本熊", 30);
        room("4", "哆啦A梦", 50);
    }

    private void room(String id, String name, int price) {
        Room r = new Room();
        r.id = id;
        r.name = name;
        r.price = price;
        mRooms.put(id, r);
    }

    private Account newAccount(String phone, String password) {
        Account a = new Account();
        a.id = 10000 + mNextId++;
        a.phone = phone;
        a.password = password;
        a.nick = "玩家" + a.id;
        a.invite = Integer.toString(a.id * 7919, 36).toUpperCase();
        mAccounts.put(a.id, a);
        return a;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Reply ok(String key, Object... kv) {
        Reply r = new Reply(map(kv));
        r.json.put(key, 0);
        return r;
    }

    private static Reply ok(String key, Map<String, Object> fields) {
        Reply r = ok(key);
        r.json.putAll(fields);
        return r;
    }

    private static Reply fail(String key, int code, String message) {
        return new Reply(map(key, code, "result".equals(key) ? "message" : "msg", message));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    synchronized String code(String phone) {
        return mCodes.get(phone);
    }

    private Account user(Map<String, String> p, String cookie) {
        for (String auth : new String[]{p.get("auth"), p.get("token"), cookie}) {
            if (empty(auth)) continue;
            for (Account a : mAccounts.values()) {
                if (auth.equals(a.auth) || auth.equals(a.token)) return a;
            }
        }
        return null;
    }

    private Map<String, Object> userJson(Account a) {
        if (a == null) return map("uid", "", "nick", "", "avatar", mServer.image("guest"), "coin", 0);
        return map("uid", String.valueOf(a.id), "phone", a.phone, "nick", a.nick,
                "avatar", mServer.image("avatar-" + a.id), "coin", a.coin, "auth", a.auth);
    }

    private Map<String, Object> roomJson(Room r) {
        return map("id", r.id, "name", r.name, "cover", mServer.image("room-" + r.id), "price", r.price, "status", r.status);
    }

    private Map<String, Object> gameJson(Game g) {
        Room r = mRooms.get(g.roomId);
        Account a = mAccounts.get(g.userId);
        return map("id", String.valueOf(g.id), "name", r.name, "pic", mServer.image("room-" + r.id),
                "time", g.time, "price", r.price, "amount", 1, "status", g.status, "statusName", statusName(g),
                "nick", a.nick, "avatar", mServer.image("avatar-" + a.id),
                "e_com", g.eCom, "e_no", g.eNo);
    }

    private static String statusName(Game g) {
        if (!g.caught) return g.over ? "未抓中" : "游戏中";
        return g.status == 2 ? "寄存中" : g.status == 1 ? "已申请发货" : "已兑换";
    }

    private List<Object> watchers(String roomId) {
        List<Object> list = new ArrayList<>();
        for (int id : mServer.sockets().watchers(roomId)) {
            Account a = mAccounts.get(id);
            list.add(a == null ? map("uid", "", "nick", "游客", "avatar", mServer.image("guest"))
                    : map("uid", String.valueOf(a.id), "nick", a.nick, "avatar", mServer.image("avatar-" + a.id)));
        }
        return list;
    }

    private void record(Account a, int coin, String remark) {
        a.coin += coin;
        Record rec = new Record();
        rec.userId = a.id;
        rec.coin = coin;
        rec.remark = remark;
        rec.time = now();
        mRecords.add(0, rec);
    }

    private Reply signIn(Account a, int loginType) {
        a.auth = UUID.randomUUID().toString().replace("-", "");
        a.token = UUID.randomUUID().toString().replace("-", "");
        a.loginType = loginType;
        Reply r = ok("code", "auth", a.auth, "token", a.token, "userId", String.valueOf(a.id));
        r.cookie = a.auth;
        return r;
    }

    private Account byPhone(String phone) {
        for (Account a : mAccounts.values()) {
            if (!empty(phone) && phone.equals(a.phone)) return a;
        }
        return null;
    }

    /** Answers one form post; null for a path no model posts to. */
    synchronized Reply answer(String path, Map<String, String> p, String cookie) {
        Account me = user(p, cookie);
        switch (path) {
            case "/api/user/exists":
                return ok("code", "data", byPhone(p.get("phone")) != null ? 1 : 0);
            case "/api/user/val": {
                String phone = p.get("phone");
                if (phone == null || !phone.matches("1\\d{10}")) return fail("code", BAD_INPUT, "手机号格式不正确");
                String code = String.format("%04d", mRandom.nextInt(10000));
                mCodes.put(phone, code);
                return ok("code", "msg", "发送成功");
            }
            case "/api/user/login": {
                Account a = byPhone(p.get("phone"));
                if (a == null) return fail("code", NOT_FOUND, "该手机号未注册");
                if (!a.password.equals(p.get("password"))) return fail("code", BAD_INPUT, "密码错误");
                return signIn(a, 0);
            }
            case "/api/user/reg":
            case "/api/user/forget": {
                String phone = p.get("phone");
                Account a = byPhone(phone);
                boolean reg = path.endsWith("reg");
                if (reg && a != null) return fail("code", BAD_INPUT, "该手机号已注册");
                if (!reg && a == null) return fail("code", NOT_FOUND, "该手机号未注册");
                if (empty(p.get("code")) || !p.get("code").equals(mCodes.get(phone))) return fail("code", BAD_INPUT, "验证码错误");
                if (empty(p.get("password"))) return fail("code", BAD_INPUT, "密码不能为空");
                mCodes.remove(phone);
                if (reg) a = newAccount(phone, p.get("password"));
                a.password = p.get("password");
                return signIn(a, 0);
            }
            case "/api/user/third-login": {
                String openId = !empty(p.get("openId")) ? p.get("openId") : empty(p.get("code")) ? null : "wx-" + p.get("code");
                if (openId == null) return fail("code", BAD_INPUT, "授权失败");
                int type = Integer.parseInt(p.getOrDefault("thirdType", "1"));
                Account a = null;
                for (Account x : mAccounts.values()) {
                    if (openId.equals(x.openId)) a = x;
                }
                if (a == null) {
                    a = newAccount("", "");
                    a.openId = openId;
                    a.nick = "微信用户" + a.id;
                }
                return signIn(a, type);
            }
            case "/api/user/pass":
                if (me == null) return fail("code", NOT_LOGGED_IN, "请先登录");
                if (!me.password.equals(p.get("password"))) return fail("code", BAD_INPUT, "原密码错误");
                if (empty(p.get("new_password"))) return fail("code", BAD_INPUT, "新密码不能为空");
                me.password = p.get("new_password");
                return ok("code", "msg", "密码修改成功");
            case "/login/auth":
                return me == null ? fail("result", NOT_LOGGED_IN, "请先登录") : ok("result", userJson(me));
            case "/app/update": {
                GameServer.Offer o = GameServer.offer();
                return o == null ? ok("result", "update", 0, "force", 0, "url", "", "description", "")
                        : ok("result", "update", 1, "force", o.force ? 1 : 0, "url", o.path.startsWith("http") ? o.path : mServer.url() + o.path, "description", o.description);
            }
            case "/index/data": {
                List<Object> banners = new ArrayList<>();
                for (Room r : mRooms.values()) {
                    banners.add(map("id", r.id, "pic", mServer.image("banner-" + r.id), "title", r.name,
                            "url", mServer.url() + "/banner/" + r.id));
                }
                return ok("result", "share_url", mServer.url() + "/h5/", "user", userJson(me), "banners", banners);
            }
            case "/room/list": {
                List<Object> rooms = new ArrayList<>();
                for (Room r : mRooms.values()) rooms.add(roomJson(r));
                return ok("result", "list", rooms);
            }
            case "/room/detail":
            case "/room/status": {
                Room r = mRooms.get(p.get("room"));
                if (r == null) return fail("result", NOT_FOUND, "房间不存在");
                Reply reply = ok("result", "status", r.status, "watches", watchers(r.id));
                if (path.endsWith("status")) return reply;
                List<Object> games = new ArrayList<>();
                for (Game g : mGames) {
                    if (g.roomId.equals(r.id) && g.caught) games.add(gameJson(g));
                }
                String ws = mServer.socketUrl() + "/";
                reply.json.putAll(roomJson(r));
                reply.json.putAll(map("video", ws + "video/" + r.id, "watch", ws + "watch/" + r.id + (me == null ? "" : "?user=" + me.id),
                        "user", userJson(me), "games", games));
                return reply;
            }
            case "/my/freshCoin":
                if (me == null) return fail("result", NOT_LOGGED_IN, "请先登录");
                if (me.freshCoin) return fail("result", BAD_INPUT, "新手红包已领取");
                me.freshCoin = true;
                record(me, FRESH_COIN, "新手红包");
                return ok("result", "freshCoin", String.valueOf(FRESH_COIN));
            case "/pay/list": {
                List<Object> prices = new ArrayList<>();
                for (float[] x : mPrices) prices.add(map("price", x[0], "coin", (int) x[1], "extraCoin", (int) x[2]));
                Reply r = ok("result", "prices", prices);
                if (me != null) r.json.put("user", userJson(me));
                return r;
            }
            default:
                break;
        }
        if (me == null) {
            String key = path.equals("/my/index") || path.equals("/my/nick") ? "code" : "result";
            return path.matches("/(my|pay|ship|game)/\\w+") ? fail(key, NOT_LOGGED_IN, "请先登录") : null;
        }
        return answerMine(me, path, p);
    }

    private Reply answerMine(Account me, String path, Map<String, String> p) {
        switch (path) {
            case "/my/index": {
                int toys = 0;
                for (Game g : mGames) {
                    if (g.userId == me.id && g.caught) toys++;
                }
                Reply r = ok("code", userJson(me));
                r.json.putAll(map("toys", toys, "invite", me.invite));
                return r;
            }
            case "/my/nick":
                if (empty(p.get("nick"))) return fail("code", BAD_INPUT, "昵称不能为空");
                me.nick = p.get("nick").trim();
                return ok("code", "msg", "修改成功");
            case "/my/toys":
            case "/my/games": {
                List<Object> list = new ArrayList<>();
                for (int i = mGames.size() - 1; i >= 0; i--) {
                    Game g = mGames.get(i);
                    if (g.userId == me.id && g.over && (g.caught || path.endsWith("games"))) list.add(gameJson(g));
                }
                return ok("result", "list", list);
            }
            case "/my/coins": {
                List<Object> list = new ArrayList<>();
                for (Record rec : mRecords) {
                    if (rec.userId == me.id) list.add(map("remark", rec.remark, "coin", rec.coin, "time", rec.time));
                }
                return ok("result", "list", list);
            }
            case "/pay/create": {
                String channel = p.get("channel");
                float[] price = null;
                for (float[] x : mPrices) {
                    if (String.valueOf(x[0]).equals(p.get("price"))) price = x;
                }
                if (price == null) return fail("result", BAD_INPUT, "充值金额不存在");
                String order = "WW" + System.currentTimeMillis() + me.id;
                if ("1".equals(channel)) {
                    return ok("result", "params", map("appid", "wx-stand-in", "partnerid", "1900000109", "prepayid", order,
                            "noncestr", Integer.toHexString(mRandom.nextInt()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                            "package", "Sign=WXPay", "sign", Integer.toHexString(order.hashCode())));
                }
                if (!"2".equals(channel)) return fail("result", BAD_INPUT, "不支持的支付方式");
                return ok("result", "params", map("app_id", "2016000000000000", "method", "alipay.trade.app.pay",
                        "out_trade_no", order, "total_amount", String.valueOf(price[0]), "subject", (int) (price[1] + price[2]) + "豌豆",
                        "sign", Integer.toHexString(order.hashCode())));
            }
            case "/game/start": {
                Room r = mRooms.get(p.get("room"));
                if (r == null) return fail("result", NOT_FOUND, "房间不存在");
                if (r.status != 1) return fail("result", ROOM_BUSY, "机器正在使用中");
                if (me.coin < r.price) return fail("result", NO_COINS, "娃豆不够，赶快去充值");
                record(me, -r.price, "抓娃娃：" + r.name);
                Game g = new Game();
                g.id = mGames.size() + 1;
                g.userId = me.id;
                g.roomId = r.id;
                g.time = now();
                mGames.add(g);
                r.status = 2;
                r.game = g;
                mServer.sockets().refresh(r.id);
                mServer.sockets().later(() -> end(g.id, false), 60);
                return ok("result", "url", mServer.socketUrl() + "/control/" + r.id + "?game=" + g.id);
            }
            default:
                break;
        }
        Game g = null;
        for (Game x : mGames) {
            if (String.valueOf(x.id).equals(p.get("id")) && x.userId == me.id && x.caught) g = x;
        }
        switch (path) {
            case "/game/detail":
                return g == null ? fail("result", NOT_FOUND, "记录不存在") : ok("result", gameJson(g));
            case "/game/exchange":
                if (g == null || g.status != 2) return fail("result", BAD_INPUT, "该娃娃不能兑换");
                g.status = 3;
                record(me, mRooms.get(g.roomId).price, "兑换娃娃：" + mRooms.get(g.roomId).name);
                return ok("result", "message", "兑换成功");
            case "/ship/apply": {
                List<Object> addresses = new ArrayList<>();
                for (int i = mAddresses.size() - 1; i >= 0; i--) {
                    Address a = mAddresses.get(i);
                    if (a.userId == me.id) addresses.add(map("id", String.valueOf(a.id), "name", a.name, "mobile", a.mobile, "address", a.street));
                }
                List<Object> games = new ArrayList<>();
                for (Game x : mGames) {
                    if (x.userId == me.id && x.caught && x.status == 2) games.add(gameJson(x));
                }
                return ok("result", "coin", me.coin, "cost", SHIP_COST, "addresses", addresses, "games", games);
            }
            case "/ship/save":
                return ship(me, p.getOrDefault("games", ""), p.get("address"));
            case "/ship/addAddress": {
                if (empty(p.get("name")) || empty(p.get("mobile")) || empty(p.get("street"))) return fail("result", BAD_INPUT, "请填写完整的收货信息");
                Address a = new Address();
                a.id = mAddresses.size() + 1;
                a.userId = me.id;
                a.name = p.get("name");
                a.mobile = p.get("mobile");
                a.street = p.get("street");
                mAddresses.add(a);
                return ok("result", "id", String.valueOf(a.id));
            }
            default:
                return null;
        }
    }

    private Reply ship(Account me, String ids, String addressId) {
        List<Game> games = new ArrayList<>();
        for (String id : ids.split("\\D+")) {
            for (Game x : mGames) {
                if (String.valueOf(x.id).equals(id) && x.userId == me.id && x.caught && x.status == 2) games.add(x);
            }
        }
        if (games.isEmpty()) return fail("result", BAD_INPUT, "请选择要发货的娃娃");
        boolean found = false;
        for (Address a : mAddresses) {
            found |= a.userId == me.id && String.valueOf(a.id).equals(addressId);
        }
        if (!found) return fail("result", BAD_INPUT, "请选择收货地址");
        if (games.size() == 1) {
            if (me.coin < SHIP_COST) return fail("result", NO_COINS, "娃豆不够支付运费");
            record(me, -SHIP_COST, "邮费");
        }
        for (Game x : games) {
            x.status = 1;
            x.eCom = "顺丰速运";
            x.eNo = "SF" + (1000000000L + x.id * 7919L);
        }
        return ok("result", "message", "申请成功");
    }

    /** The control socket opened for a game: true when that game is still to be played. */
    synchronized boolean playing(String roomId, int gameId) {
        Room r = mRooms.get(roomId);
        return r != null && r.game != null && r.game.id == gameId;
    }

    synchronized void move(int gameId) {
        if (gameId > 0 && gameId <= mGames.size()) mGames.get(gameId - 1).moves++;
    }

    /**
     * Ends a game once: caught when asked to drop (`c`) after an even, non-zero number of moves.
     * Returns whether it was caught, or null when the game was already over.
     */
    synchronized Boolean end(int gameId, boolean drop) {
        if (gameId <= 0 || gameId > mGames.size() || mGames.get(gameId - 1).over) return null;
        Game g = mGames.get(gameId - 1);
        g.over = true;
        g.caught = drop && g.moves > 0 && g.moves % 2 == 0;
        g.status = g.caught ? 2 : 0;
        Room r = mRooms.get(g.roomId);
        r.game = null;
        r.status = 1;
        mServer.sockets().refresh(r.id);
        return g.caught;
    }

    synchronized int roomStatus(String roomId) {
        Room r = mRooms.get(roomId);
        return r == null ? 0 : r.status;
    }
}
