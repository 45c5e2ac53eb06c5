// Stand-in backend's memory: devices, members, tokens, SMS codes, play history, orders, uploaded logs and reports, and
// the message channels of the Centrifugo stand-in. Shared by every area; the public methods are
// also the Java test hooks (tests run the server in-process).
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class State {

    /** A device (set-top box / TV) known by its mac. */
    public static class Device {
        public String mac;
        public String userCode;
        public String deviceCode;
        public String agentCode;
        public String comboCode;
        public String extraInformation;
        public boolean authorized;
        public int authCount;
        public String versionName;
        public String versionCode;
        public String memberCode;
    }

    /** A member (account). Phone members have source "1", WeChat "2", Alipay "3". */
    public static class Member {
        public String memberCode;
        public String phone = "";
        public String name = "";
        public String picture = "";
        public int sex;
        public String source;
        public String externalId;
        public long registeTime;
        public String lastMac = "";
        /** Student info (crm): real name, birthday "y-m-d" and the year it was last changed (0 = never). */
        public String actualName = "";
        public String birthday = "";
        public int birthdayYear;
    }

    /** One course in a member's play history (one per series; newest first). */
    public static class PlayRecord {
        public String seriesCode = "";
        public String seriesName = "";
        public String productCode = "";
        public String programCode = "";
        public String programName = "";
        public String pictureUrl1 = "";
        public String pictureUrl3 = "";
        public String pictureUrl = "";
        /** Player position in ms, as text. */
        public String playPoint = "0";
        /** 0-based episode index. */
        public int coursePoint;
        /** 0..1, as text. */
        public String learnProgress = "0";
        public String volumnCount = "0";
        /** Last update, ms since the epoch. */
        public long updateTime = System.currentTimeMillis();
    }

    /** A member's order. Status 3 = awaiting payment, 1 = paid; only a test's markOrderPaid pays one. */
    public static class Order {
        public String orderCode;
        public String memberCode;
        public String assetCode = "";
        public String assetName = "";
        public String policyCode = "";
        public int payFee;
        public int couponDenomination;
        public int chargeType1;
        public int status = 3;
        public long createTime = System.currentTimeMillis();
        /** Price before and after the plan's discount, in fen (payFee is what is left after the coupon). */
        public int originalFee;
        public int discountFee;
        /** The coupon put on the order ("" for none) and its name. */
        public String couponCode = "";
        public String couponName = "";
        /** How it is (to be) paid: 1 Alipay, 2 WeChat, 0 none yet; and when it was paid (0 = not yet). */
        public int payType;
        public long payTime;
    }

    /** A member's coupon (crm). Amounts in fen, times in ms; used once an order carrying it is paid. */
    public static class Coupon {
        public String code;
        public String couponDictCode = "";
        public int denomination;
        public String type = "";
        public int monetaryLimits;
        public long startTime = System.currentTimeMillis();
        public long endTime = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
        public boolean used;
    }

    /** Something a client uploaded: a crash log, an alarm text, a report, a version report. */
    public static class Record {
        public final String kind;
        public final String path;
        public final Map<String, String> params;
        public final String body;
        public final long time;

        Record(String kind, String path, Map<String, String> params, String body) {
            this.kind = kind;
            this.path = path;
            this.params = params;
            this.body = body;
            this.time = System.currentTimeMillis();
        }
    }

    /** One message published on a Centrifugo channel. */
    public static class ImMessage {
        public final long seq;
        public final String uid;
        public final String channel;
        public final JsonObject data;
        public final long timestamp;

        ImMessage(long seq, String channel, JsonObject data) {
            this.seq = seq;
            this.uid = UUID.randomUUID().toString();
            this.channel = channel;
            this.data = data;
            this.timestamp = System.currentTimeMillis();
        }

        public JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("uid", uid);
            o.addProperty("channel", channel);
            o.add("data", data);
            o.addProperty("timestamp", timestamp);
            o.addProperty("seq", seq);
            return o;
        }
    }

    private static final int MAX_RECORDS = 500;
    private static final int MAX_HISTORY = 100;
    private static final int MAX_CONNECTIONS_PER_USER = 4;
    private static final long SMS_LIFETIME_MS = 5 * 60 * 1000L;

    private final String tokenSecret;
    private final String imSecret;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final List<Record> records = new LinkedList<>();
    private long nextMember = 10000001L;
    private final Map<String, LinkedList<PlayRecord>> playHistory = new HashMap<>();
    private final Map<String, List<Order>> orders = new LinkedHashMap<>();
    private long nextOrder = 1L;
    private final Map<String, List<Coupon>> coupons = new LinkedHashMap<>();
    private long nextCoupon = 1L;
    private String authFailCode;
    private String authFailMessage;

    private final Map<String, LinkedList<ImMessage>> channels = new HashMap<>();
    private final Map<String, Set<String>> sessions = new HashMap<>();
    private final Map<String, String> clientUsers = new LinkedHashMap<>();
    private final Map<String, String> latestClient = new HashMap<>();
    private long imSeq;
    private boolean closed;

    public State(String tokenSecret, String imSecret) {
        this.tokenSecret = tokenSecret;
        this.imSecret = imSecret;
    }

    // ---- devices ----

    public synchronized Device device(String mac) {
        return devices.get(mac);
    }

    /** Test hook: every known device. */
    public synchronized List<Device> devices() {
        return new ArrayList<>(devices.values());
    }

    /** The device with this userCode, or null. */
    public synchronized Device deviceByUserCode(String userCode) {
        for (Device d : devices.values()) {
            if (d.userCode.equals(userCode)) {
                return d;
            }
        }
        return null;
    }

    /** Finds or adds the device; its userCode and deviceCode are derived from the mac. */
    public synchronized Device registerDevice(String mac) {
        Device d = devices.get(mac);
        if (d == null) {
            d = new Device();
            d.mac = mac;
            d.userCode = "UC" + hash("user:" + mac).substring(0, 12).toUpperCase();
            d.deviceCode = "DC" + hash("device:" + mac).substring(0, 12).toUpperCase();
            devices.put(mac, d);
        }
        return d;
    }

    /** Test hook: deviceAuth fails with this code and message until passDeviceAuth(). */
    public synchronized void failDeviceAuth(String code, String message) {
        authFailCode = code;
        authFailMessage = message;
    }

    /** Test hook: deviceAuth succeeds again. */
    public synchronized void passDeviceAuth() {
        authFailCode = null;
        authFailMessage = null;
    }

    /** {code, message} while deviceAuth is made to fail, else null. */
    public synchronized String[] deviceAuthFailure() {
        return authFailCode == null ? null : new String[] {authFailCode, authFailMessage};
    }

    // ---- SMS codes ----

    /** Issues a fresh random 6-digit code for the phone and "sends" it (prints it). */
    public String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (this) {
            smsCodes.put(phone, new String[] {code, String.valueOf(System.currentTimeMillis())});
        }
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    /** Test hook: the last code sent to the phone (still unused), or null. */
    public synchronized String lastSmsCode(String phone) {
        String[] c = smsCodes.get(phone);
        return c == null ? null : c[0];
    }

    /** True when the code is the one last sent to the phone and not expired; a match uses it up. */
    public synchronized boolean useSmsCode(String phone, String code) {
        String[] c = smsCodes.get(phone);
        if (c == null || !c[0].equals(code)) {
            return false;
        }
        smsCodes.remove(phone);
        return System.currentTimeMillis() - Long.parseLong(c[1]) <= SMS_LIFETIME_MS;
    }

    // ---- members ----

    public synchronized Member member(String memberCode) {
        return members.get(memberCode);
    }

    public synchronized Member memberByPhone(String phone) {
        for (Member m : members.values()) {
            if (m.phone.equals(phone)) {
                return m;
            }
        }
        return null;
    }

    /** The member who signed up through this source ("1" phone, "2" WeChat, "3" Alipay) with this id. */
    public synchronized Member memberByExternalId(String source, String externalId) {
        for (Member m : members.values()) {
            if (m.source.equals(source) && m.externalId.equals(externalId)) {
                return m;
            }
        }
        return null;
    }

    public synchronized Member newMember(String source, String externalId) {
        Member m = new Member();
        m.memberCode = String.valueOf(nextMember++);
        m.source = source;
        m.externalId = externalId;
        m.registeTime = System.currentTimeMillis();
        members.put(m.memberCode, m);
        return m;
    }

    public synchronized List<Member> members() {
        return new ArrayList<>(members.values());
    }

    // ---- tokens ----

    /** A fresh token: base64url(header).base64url({"memberCode":..,"iat":..}).signature */
    public String issueToken(String memberCode) {
        JsonObject header = new JsonObject();
        header.addProperty("alg", "HS256");
        header.addProperty("typ", "JWT");
        JsonObject claims = new JsonObject();
        claims.addProperty("memberCode", memberCode);
        claims.addProperty("iat", System.currentTimeMillis() / 1000);
        String unsigned = b64(header.toString()) + "." + b64(claims.toString());
        String token = unsigned + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(hmac(tokenSecret, unsigned));
        synchronized (this) {
            tokens.put(token, memberCode);
        }
        return token;
    }

    /** The member a token (optionally "Bearer "-prefixed) was issued for, or null. */
    public synchronized Member memberForToken(String token) {
        if (token == null) {
            return null;
        }
        String t = token.startsWith("Bearer ") ? token.substring(7) : token;
        String code = tokens.get(t.trim());
        return code == null ? null : members.get(code);
    }

    /** The member of a request's Authorization token; null without one, or when a memberCode
     *  parameter names someone else. */
    public Member caller(StubServer.Request req) {
        Member m = memberForToken(req.header("Authorization"));
        if (m != null && req.has("memberCode") && !req.param("memberCode").equals(m.memberCode)) {
            return null;
        }
        return m;
    }

    public synchronized void revokeToken(String token) {
        tokens.remove(token);
    }

    /** Reads the "memberCode" claim of a token (no check of the signature). */
    public static String memberCodeClaim(String token) {
        String[] parts = token.split("\\.");
        if (parts.length < 2) {
            return null;
        }
        String json = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        return o.has("memberCode") ? o.get("memberCode").getAsString() : null;
    }

    /** The Centrifugo v1 style connection token: hex HMAC-SHA256(secret, user + timestamp). */
    public String imToken(String user, String timestamp) {
        return hex(hmac(imSecret, user + timestamp));
    }

    // ---- play history (per member) ----

    /** The member's play history, newest first (a copy). */
    public synchronized List<PlayRecord> playHistory(String memberCode) {
        LinkedList<PlayRecord> h = playHistory.get(memberCode);
        return h == null ? new ArrayList<PlayRecord>() : new ArrayList<>(h);
    }

    /** Adds or replaces the member's record of r.seriesCode and puts it first. */
    public synchronized PlayRecord savePlayRecord(String memberCode, PlayRecord r) {
        LinkedList<PlayRecord> h = playHistory.get(memberCode);
        if (h == null) {
            h = new LinkedList<>();
            playHistory.put(memberCode, h);
        }
        h.removeIf(old -> old.seriesCode.equals(r.seriesCode));
        h.addFirst(r);
        return r;
    }

    /** Removes the member's records of these series; returns how many went. */
    public synchronized int deletePlayRecords(String memberCode, java.util.Collection<String> seriesCodes) {
        LinkedList<PlayRecord> h = playHistory.get(memberCode);
        if (h == null) {
            return 0;
        }
        int before = h.size();
        h.removeIf(r -> seriesCodes.contains(r.seriesCode));
        return before - h.size();
    }

    // ---- orders (per member) ----

    /** Records a new order for the member, awaiting payment; gives it an orderCode if it has none. */
    public synchronized Order addOrder(String memberCode, Order o) {
        o.memberCode = memberCode;
        if (o.orderCode == null || o.orderCode.isEmpty()) {
            o.orderCode = "ORD" + (nextOrder++);
        }
        List<Order> list = orders.get(memberCode);
        if (list == null) {
            list = new ArrayList<>();
            orders.put(memberCode, list);
        }
        list.add(0, o);
        return o;
    }

    /** The member's orders, newest first (a copy). */
    public synchronized List<Order> orders(String memberCode) {
        List<Order> list = orders.get(memberCode);
        return list == null ? new ArrayList<Order>() : new ArrayList<>(list);
    }

    public synchronized Order order(String orderCode) {
        for (List<Order> list : orders.values()) {
            for (Order o : list) {
                if (o.orderCode.equals(orderCode)) {
                    return o;
                }
            }
        }
        return null;
    }

    /** Test hook: the billing side reports the order paid; records the paid product and uses up its coupon. */
    public synchronized boolean markOrderPaid(String orderCode) {
        Order o = order(orderCode);
        if (o == null) {
            return false;
        }
        o.status = 1;
        o.payTime = System.currentTimeMillis();
        recordPaidOrder(o.memberCode, o.assetCode);
        Coupon c = coupon(o.memberCode, o.couponCode);
        if (c != null) {
            c.used = true;
        }
        return true;
    }

    /** Removes the member's order while it awaits payment; false when there is no such order. */
    public synchronized boolean cancelOrder(String memberCode, String orderCode) {
        List<Order> list = orders.get(memberCode);
        return list != null && list.removeIf(o -> o.orderCode.equals(orderCode) && o.status == 3);
    }

    // ---- coupons (per member) ----

    /** Test hook and birthday claim: gives the member a coupon; gives it a code if it has none. */
    public synchronized Coupon grantCoupon(String memberCode, Coupon c) {
        if (c.code == null || c.code.isEmpty()) {
            c.code = "CPN" + (nextCoupon++);
        }
        coupons.computeIfAbsent(memberCode, k -> new ArrayList<>()).add(c);
        return c;
    }

    /** The member's coupons, oldest grant first (a copy). */
    public synchronized List<Coupon> coupons(String memberCode) {
        List<Coupon> list = coupons.get(memberCode);
        return list == null ? new ArrayList<Coupon>() : new ArrayList<>(list);
    }

    /** The member's coupon with this code, or null. */
    public synchronized Coupon coupon(String memberCode, String code) {
        for (Coupon c : coupons(memberCode)) {
            if (c.code.equals(code)) {
                return c;
            }
        }
        return null;
    }

    // ---- records ----

    public synchronized void record(String kind, String path, Map<String, String> params, String body) {
        records.add(new Record(kind, path, new LinkedHashMap<>(params), body));
        if (records.size() > MAX_RECORDS) {
            records.remove(0);
        }
    }

    /** Test hook: the records of a kind ("apklog", "dingding", "report", "version", "logout", "payResult"), oldest first. */
    public synchronized List<Record> records(String kind) {
        List<Record> out = new ArrayList<>();
        for (Record r : records) {
            if (r.kind.equals(kind)) {
                out.add(r);
            }
        }
        return out;
    }

    /** Test hook: the bodies of oms device!apklog uploads. */
    public List<String> apkLogs() {
        return bodies("apklog");
    }

    /** Test hook: the bodies of oms device!dingding alarms. */
    public List<String> dingMessages() {
        return bodies("dingding");
    }

    /** Test hook: everything posted under /report/. */
    public List<Record> reports() {
        return records("report");
    }

    private List<String> bodies(String kind) {
        List<String> out = new ArrayList<>();
        for (Record r : records(kind)) {
            out.add(r.body);
        }
        return out;
    }

    // ---- Centrifugo channels ----

    /** Test hook: appends a message to the channel's history and wakes pollers. */
    public synchronized ImMessage publish(String channel, JsonObject data) {
        ImMessage m = new ImMessage(++imSeq, channel, data);
        LinkedList<ImMessage> h = channels.get(channel);
        if (h == null) {
            h = new LinkedList<>();
            channels.put(channel, h);
        }
        h.add(m);
        if (h.size() > MAX_HISTORY) {
            h.removeFirst();
        }
        notifyAll();
        return m;
    }

    /** The channel's messages, newest first. */
    public synchronized List<ImMessage> history(String channel) {
        List<ImMessage> out = new ArrayList<>();
        LinkedList<ImMessage> h = channels.get(channel);
        if (h != null) {
            out.addAll(h);
        }
        Collections.reverse(out);
        return out;
    }

    public synchronized long imSeq() {
        return imSeq;
    }

    /** Starts a connection for the user: a new client id with no channels yet (oldest dropped beyond 4). */
    public synchronized String connectUser(String user) {
        String client = UUID.randomUUID().toString();
        List<String> mine = new ArrayList<>();
        for (Map.Entry<String, String> e : clientUsers.entrySet()) {
            if (e.getValue().equals(user)) {
                mine.add(e.getKey());
            }
        }
        for (int i = 0; i <= mine.size() - MAX_CONNECTIONS_PER_USER; i++) {
            sessions.remove(mine.get(i));
            clientUsers.remove(mine.get(i));
        }
        sessions.put(client, new HashSet<String>());
        clientUsers.put(client, user);
        latestClient.put(user, client);
        return client;
    }

    /** The connection meant: the client id (null if closed), or without one the user's latest. */
    public synchronized String session(String user, String client) {
        if (client != null && !client.isEmpty()) {
            return sessions.containsKey(client) ? client : null;
        }
        return latestClient.get(user);
    }

    /** Ends one connection (client id). */
    public synchronized void disconnect(String client) {
        if (client == null) {
            return;
        }
        sessions.remove(client);
        String user = clientUsers.remove(client);
        if (user != null && client.equals(latestClient.get(user))) {
            latestClient.remove(user);
        }
        notifyAll();
    }

    /** Adds a channel to an open connection; false if it is not open. */
    public synchronized boolean subscribe(String client, String channel) {
        Set<String> s = client == null ? null : sessions.get(client);
        if (s == null) {
            return false;
        }
        s.add(channel);
        return true;
    }

    /** Test hook: the channels of the user's latest connection. */
    public synchronized Set<String> subscriptions(String user) {
        String client = latestClient.get(user);
        Set<String> s = client == null ? null : sessions.get(client);
        return s == null ? Collections.<String>emptySet() : new HashSet<>(s);
    }

    /**
     * Messages after sequence number `since` on the connection's channels, oldest first; waits
     * up to waitMs for one to arrive. Returns null when the connection is not open.
     */
    public synchronized List<ImMessage> poll(String client, long since, long waitMs) throws InterruptedException {
        long end = System.currentTimeMillis() + waitMs;
        while (true) {
            Set<String> subs = client == null ? null : sessions.get(client);
            if (subs == null || closed) {
                return null;
            }
            List<ImMessage> out = new ArrayList<>();
            for (String ch : subs) {
                LinkedList<ImMessage> h = channels.get(ch);
                if (h != null) {
                    for (ImMessage m : h) {
                        if (m.seq > since) {
                            out.add(m);
                        }
                    }
                }
            }
            long left = end - System.currentTimeMillis();
            if (!out.isEmpty() || left <= 0) {
                Collections.sort(out, (a, b) -> Long.compare(a.seq, b.seq));
                return out;
            }
            wait(left);
        }
    }

    // ---- detail area: favourites, play history, paid orders (per member) ----

    /** A course a member collected (crm setFavouriteInfoByMember). */
    public static class Favourite {
        public String productCode;
        public String productName = "";
        public String pictureUrl = "";
        public String pictureUrl1 = "";
        public String assetType = "0";
        public String serviceComboCode = "";
        public String serviceGroupCode = "";
        public long time;
    }


    /** memberCode -> productCode -> favourite, oldest first. */
    private final Map<String, LinkedHashMap<String, Favourite>> favourites = new HashMap<>();
    /** memberCode -> product or package codes the member has PAID orders for. */
    private final Map<String, Set<String>> paidProducts = new HashMap<>();

    /** Adds (or refreshes) a favourite. */
    public synchronized void addFavourite(String memberCode, Favourite f) {
        LinkedHashMap<String, Favourite> m = favourites.computeIfAbsent(memberCode, k -> new LinkedHashMap<>());
        m.remove(f.productCode);
        f.time = System.currentTimeMillis();
        m.put(f.productCode, f);
    }

    /** Removes a favourite; false when the member had none for the product. */
    public synchronized boolean removeFavourite(String memberCode, String productCode) {
        LinkedHashMap<String, Favourite> m = favourites.get(memberCode);
        return m != null && m.remove(productCode) != null;
    }

    public synchronized boolean isFavourite(String memberCode, String productCode) {
        LinkedHashMap<String, Favourite> m = favourites.get(memberCode);
        return m != null && m.containsKey(productCode);
    }

    /** Test hook and favourites screen: the member's favourites, newest first. */
    public synchronized List<Favourite> favourites(String memberCode) {
        List<Favourite> out = new ArrayList<>();
        LinkedHashMap<String, Favourite> m = favourites.get(memberCode);
        if (m != null) {
            out.addAll(m.values());
        }
        Collections.reverse(out);
        return out;
    }



    /** The member's record for one series, or null. */
    public synchronized PlayRecord playRecord(String memberCode, String seriesCode) {
        for (PlayRecord r : playHistory(memberCode)) {
            if (r.seriesCode.equals(seriesCode)) {
                return r;
            }
        }
        return null;
    }


    /** Test hook, also called by markOrderPaid: the member paid for a product or package. */
    public synchronized void recordPaidOrder(String memberCode, String productOrPackageCode) {
        paidProducts.computeIfAbsent(memberCode, k -> new HashSet<>()).add(productOrPackageCode);
    }

    /** True when the member has a paid order for the product or package code. */
    public synchronized boolean hasPaidOrder(String memberCode, String productOrPackageCode) {
        Set<String> s = memberCode == null ? null : paidProducts.get(memberCode);
        return s != null && s.contains(productOrPackageCode);
    }

    // ==== member area (cards, VIP records): begin ====

    /** A card key: its 16 letters or digits, whether its goods are fixed (bind) and its goods' codes. */
    public static class Card {
        public String code;
        public boolean bind;
        /** Course seriesCodes or VIP packageCodes; a bound package may name its policy as "packageCode/policyCode". */
        public final List<String> goods = new ArrayList<>();
        /** The member who activated it, or null while unused. */
        public String activatedBy;
        public String activatedGoods;
    }

    /** Time a member holds a VIP package through (a card or a test grant); upgraded once upgraded. */
    public static class VipGrant {
        public String memberTypeCode;
        public long expireTime;
        public boolean upgraded;
    }

    /** card code (upper case, no dashes) -> card. */
    private final Map<String, Card> cards = new LinkedHashMap<>();
    /** memberCode -> memberTypeCode -> grant. */
    private final Map<String, LinkedHashMap<String, VipGrant>> vipGrants = new HashMap<>();

    /** Test hook: a card the service knows from now on, with its goods (course or package codes). */
    public synchronized Card addCard(String code, boolean bind, String... goods) {
        Card c = new Card();
        c.code = code.replace("-", "").toUpperCase();
        c.bind = bind;
        Collections.addAll(c.goods, goods);
        cards.put(c.code, c);
        return c;
    }

    /** The card whose code hashes to md5(prefix + code), or null. */
    public synchronized Card cardByHash(String prefix, String hash) {
        for (Card c : cards.values()) {
            if (md5(prefix + c.code).equals(hash)) {
                return c;
            }
        }
        return null;
    }

    /** Marks the card used by the member for these goods; false when it was used already. */
    public synchronized boolean useCard(Card c, String memberCode, String goodsCode) {
        if (c.activatedBy != null) {
            return false;
        }
        c.activatedBy = memberCode;
        c.activatedGoods = goodsCode;
        return true;
    }

    /** Adds days of a VIP package to the member (from now, or from the current end while it lasts). */
    public synchronized VipGrant grantVip(String memberCode, String memberTypeCode, long days) {
        VipGrant g = vipGrants.computeIfAbsent(memberCode, k -> new LinkedHashMap<>())
                .computeIfAbsent(memberTypeCode, k -> new VipGrant());
        g.memberTypeCode = memberTypeCode;
        g.expireTime = Math.max(g.expireTime, System.currentTimeMillis()) + days * 24L * 3600 * 1000;
        return g;
    }

    /** The member's VIP grants, oldest first (the live objects). */
    public synchronized List<VipGrant> vipGrants(String memberCode) {
        LinkedHashMap<String, VipGrant> m = vipGrants.get(memberCode);
        return m == null ? new ArrayList<VipGrant>() : new ArrayList<>(m.values());
    }

    private synchronized void clearMemberArea() {
        cards.clear();
        vipGrants.clear();
    }

    // ==== member area: end ====

    /** Test hook: forgets everything (devices, members, tokens, codes, records, channels). */
    public synchronized void reset() {
        devices.clear();
        members.clear();
        tokens.clear();
        smsCodes.clear();
        records.clear();
        playHistory.clear();
        orders.clear();
        coupons.clear();
        channels.clear();
        sessions.clear();
        clientUsers.clear();
        latestClient.clear();
        signDays.clear();
        favourites.clear();
        paidProducts.clear();
        clearMemberArea();
        authFailCode = null;
        authFailMessage = null;
        notifyAll();
    }

    synchronized void close() {
        closed = true;
        notifyAll();
    }

    // ---- helpers ----

    /** Hex SHA-256 of the text. */
    private final Set<String> birthdayClaims = java.util.Collections.synchronizedSet(new java.util.HashSet<>());

    private final Map<String, Set<String>> signDays = new HashMap<>();

    /** Days ("yyyy-MM-dd") the member signed in on; a live, synchronised set. */
    public synchronized Set<String> signDays(String memberCode) {
        Set<String> days = signDays.get(memberCode);
        if (days == null) {
            days = java.util.Collections.synchronizedSet(new java.util.TreeSet<String>());
            signDays.put(memberCode, days);
        }
        return days;
    }

        /** Birthday coupons claimed, as "memberCode@year". */
    public Set<String> birthdayClaims() {
        return birthdayClaims;
    }

    /** Hex MD5 of the text's UTF-8 bytes, as the app's MD5Util gives for a file. */
    public static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hash(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] hmac(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String b64(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
