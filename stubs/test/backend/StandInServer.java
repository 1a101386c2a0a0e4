// Stands in for the app's backend server (the data server DataLoadTask talks to, and the web host),
// which cannot be had here. It listens on loopback only: TCP frames on 127.0.0.1:19501 and an
// HTTP side on 127.0.0.1:19502 (-Dstandin.port moves both: N and N+1) (pages, the IP page, the update APK, the WeChat pay page, images).
// Every reply is computed from the request and the data file (stubs/backend-data.json); changes
// (payments, bookings, tokens) live in memory until the server stops.
package backend;

import com.alipay.sdk.app.PayTask;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StandInServer {
    public static final int DATA_PORT = Integer.getInteger("standin.port", 19501);
    public static final int HTTP_PORT = DATA_PORT + 1;
    public static final String BASE = "http://127.0.0.1:" + HTTP_PORT;

    /** Codes that need a student bound to the connection by a successful 4096. */
    private static final Set<Integer> STUDENT_CODES = new HashSet<>(Arrays.asList(5632, 5121, 5445, 4357, 4356,
            8711, 10326, 10582, 10625, 10626, 10546, 10566, 4400, 4401, 0x2929));

    private static StandInServer running;

    private final JSONObject data;
    private final ServerSocket dataSocket;
    private final HttpServer http;
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private final byte[] apk;
    private final String apkMd5;
    private boolean wxPaidArmed;
    /** Paths of the images served, one entry a fetch. */
    public final List<String> imagesServed = new CopyOnWriteArrayList<>();
    private volatile boolean stopped;

    /** A refusal: the frame's status and text. */
    private static final class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String text) {
            super(text);
            this.status = status;
        }
    }

    private StandInServer(File dataFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        // The update APK is 256 KiB of generated bytes, not an installable package as a real
        // update server sends. 4176 reports its MD5, so a download of these bytes matches.
        apk = new byte[256 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31 + (i >> 9));
        }
        apkMd5 = md5(apk);
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        dataSocket = new ServerSocket();
        dataSocket.setReuseAddress(true);
        dataSocket.bind(new InetSocketAddress(lo, DATA_PORT));
        try {
            http = HttpServer.create(new InetSocketAddress(lo, HTTP_PORT), 0);
        } catch (IOException e) {
            dataSocket.close();
            throw e;
        }
        http.createContext("/", this::web);
        http.start();
        Thread t = new Thread(this::acceptLoop, "StandInServer-accept");
        t.setDaemon(true);
        t.start();
    }

    /** Starts the server on the data file, or returns the one already running. */
    public static synchronized StandInServer start(File dataFile) {
        if (running == null) {
            try {
                running = new StandInServer(dataFile);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    /** Closes both ports and every connection; safe to call twice. */
    public void stop() {
        synchronized (StandInServer.class) {
            if (stopped) {
                return;
            }
            stopped = true;
            if (running == this) {
                running = null;
            }
        }
        try {
            dataSocket.close();
        } catch (IOException ignored) {
        }
        for (Socket s : clients) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        http.stop(0);
    }

    /** The live data: a test may change it (e.g. version.Latest) while the server runs. */
    public JSONObject data() {
        return data;
    }

    /** Test hook: the next WeChat payment that is checked (pay page or 10566) counts as paid. */
    public synchronized void markNextWxPaid() {
        wxPaidArmed = true;
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start(new File(args.length > 0 ? args[0] : "stubs/backend-data.json"));
        System.out.println("backend stand-in: data 127.0.0.1:" + DATA_PORT + ", web " + BASE);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- TCP side

    private void acceptLoop() {
        while (!stopped) {
            try {
                Socket s = dataSocket.accept();
                clients.add(s);
                if (stopped) { // stop() may have run between accept and add
                    s.close();
                    continue;
                }
                Thread t = new Thread(() -> serve(s), "StandInServer-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!stopped) {
                    System.err.println("StandInServer accept: " + e);
                }
            }
        }
    }

    private void serve(Socket s) {
        String[] session = {null}; // the phone of the student bound to this connection
        try (Socket sock = s) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(sock.getInputStream()));
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(sock.getOutputStream()));
            while (true) {
                int code = in.readUnsignedShort();
                int codeNum = in.readUnsignedShort();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                String text = new String(body, StandardCharsets.UTF_8).trim();
                int status = 0;
                String reply;
                try {
                    JSONObject q = text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
                    Object r;
                    synchronized (this) {
                        r = handle(session, code, codeNum, q == null ? new JSONObject() : q);
                    }
                    reply = JSON.toJSONString(r, URL_FILTER);
                } catch (Refusal e) {
                    status = e.status;
                    reply = e.getMessage();
                } catch (RuntimeException e) {
                    status = 10200;
                    reply = "请求有误: " + e;
                }
                byte[] b = reply.getBytes(StandardCharsets.UTF_8);
                out.writeShort(code);
                out.writeInt(status);
                out.writeInt(b.length);
                out.write(b);
                out.flush();
            }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            clients.remove(s);
        }
    }

    /** Site paths in replies ("/img/a.png") become URLs on the HTTP side. */
    private static final ValueFilter URL_FILTER = (object, name, value) ->
            value instanceof String && ((String) value).startsWith("/") ? BASE + value : value;

    private Object handle(String[] session, int code, int codeNum, JSONObject q) {
        JSONObject stu = session[0] == null ? null : find("students", "Phone", session[0]);
        if (stu == null && STUDENT_CODES.contains(code)) {
            throw new Refusal(10104, "请重新登录");
        }
        String phone = stu == null ? null : stu.getString("Phone");
        JSONObject r = new JSONObject(true);
        switch (code) {
            case 4096:
                return login(session, q);
            case 4120: { // the city's first star coach, as Teacher.parse reads it
                String city = city(q, codeNum);
                for (JSONObject c : each("coaches")) {
                    if (sameCity(c.getString("DistrictDM"), city)) {
                        return obj("CityDM", city + "00", "ImgURL", c.getString("CoachHeadUrl"),
                                "Key", "/coach/" + c.getString("CoachUUID") + ".html");
                    }
                }
                return r;
            }
            case 4133:
                r.put("InfoList", byCity("activities", city(q, codeNum), new JSONArray()));
                return r;
            case 4176:
                return version(q);
            case 4356: { // a coach's fee
                for (Object m : stu.getJSONArray("Masters")) {
                    JSONObject master = (JSONObject) m;
                    if (master.getString("MasterId").equals(q.getString("MasterId"))) {
                        return obj("MasterId", master.getString("MasterId"), "Fee", money(master.getBigDecimal("Fee")));
                    }
                }
                throw new Refusal(10200, "没有找到该教练");
            }
            case 4357:
                r.put("info", stu.getJSONArray("Masters"));
                return r;
            case 4869:
                return starCoaches(q, codeNum);
            case 5121:
                return stu.getJSONObject("Auth");
            case 5425: {
                JSONObject ads = byCity("ads", city(q, codeNum), new JSONObject());
                r.put("TopBannerList", ads.containsKey("TopBannerList") ? ads.get("TopBannerList") : new JSONArray());
                r.put("MidBannerList", ads.containsKey("MidBannerList") ? ads.get("MidBannerList") : new JSONArray());
                return r;
            }
            case 5445:
                r.put("CoachUUIDList", stu.getJSONArray("Collected"));
                return r;
            case 5632: {
                int tickets = 0;
                for (JSONObject c : each("coupons")) {
                    if (c.getString("Phone").equals(phone) && usable(c)) {
                        tickets++;
                    }
                }
                return obj("StuName", stu.getString("StuName"), "CarTypeMC", stu.getString("CarTypeMC"),
                        "Balance", money(stu.getBigDecimal("Balance")), "TicketCount", tickets,
                        "StuPicURL", stu.getString("StuPicURL"));
            }
            case 5665: {
                JSONObject p = byCity("packages", city(q, codeNum), new JSONObject());
                r.put("Reglist", p.containsKey("Reglist") ? p.get("Reglist") : new JSONArray());
                r.put("RegDesc", p.containsKey("RegDesc") ? p.get("RegDesc") : "");
                return r;
            }
            case 8515: // the default city
                if (stu != null) {
                    stu.put("DefaultCityDM", q.getIntValue("CityDM"));
                }
                return obj("CityDM", q.getIntValue("CityDM"), "CityName", q.getString("CityName"));
            case 8711:
                return trainings(phone, q);
            case 10326: {
                int cnt = 0;
                for (JSONObject o : each("orders")) {
                    if (o.getString("Phone").equals(phone) && o.getIntValue("Status") == 0) {
                        cnt++;
                    }
                }
                return obj("Cnt", cnt);
            }
            case 10582: {
                JSONObject t = stu.getJSONObject("TrainState");
                return t == null ? obj("OrderId", 0, "EndTime", "") : t;
            }
            case 10625:
                return orderPayInfo(phone, q);
            case 10626:
                return paySignature(stu, q);
            case 10546:
                return alipayResult(stu, q);
            case 10566: {
                JSONObject o = find("orders", "OrderNum", q.getString("OrderNum"));
                if (o != null && o.getString("Phone").equals(phone)) {
                    if (o.getIntValue("Status") == 0 && wxPaidArmed && o.containsKey("Pending")) {
                        wxPaidArmed = false;
                        complete(o);
                    }
                    if (o.getIntValue("Status") == 1) {
                        return obj("Code", 1, "Content", "支付成功");
                    }
                }
                return obj("Code", 0, "Content", "未支付");
            }
            case 4400: { // unread messages
                JSONArray list = new JSONArray();
                for (JSONObject m : each("messages")) {
                    if (m.getString("Phone").equals(phone) && m.getIntValue("Read") == 0) {
                        list.add(obj("Id", m.get("Id"), "Type", m.get("Type"), "Title", m.get("Title"),
                                "Content", m.get("Content"), "Key", m.get("Key"), "Time", m.get("Time")));
                    }
                }
                r.put("info", list);
                return r;
            }
            case 4401: { // coupons: all usable ones, or those usable for an order
                int orderId = q.getIntValue("OrderId");
                JSONObject o = orderId == 0 ? null : find("orders", "OrderId", orderId);
                BigDecimal sum = o == null ? null : paySum(o, payType(q));
                JSONArray list = new JSONArray();
                for (JSONObject c : each("coupons")) {
                    if (c.getString("Phone").equals(phone) && usable(c)
                            && (sum == null || c.getBigDecimal("MinSum").compareTo(sum) <= 0)) {
                        list.add(obj("TicketId", c.get("TicketId"), "TicketPrice", money(c.getBigDecimal("TicketPrice")),
                                "TicketName", c.get("TicketName"), "EndTime", c.get("EndTime")));
                    }
                }
                r.put("info", list);
                return r;
            }
            case 0x2862: { // timetable of a service between two dates
                JSONArray list = new JSONArray();
                String from = q.getString("StartDate"), to = q.getString("EndDate");
                for (JSONObject t : each("timetables")) {
                    String d = t.getString("Date");
                    if ((q.getString("SvrUUID") == null || q.getString("SvrUUID").isEmpty()
                            || q.getString("SvrUUID").equals(t.getString("SvrUUID")))
                            && (from == null || d.compareTo(from.substring(0, Math.min(10, from.length()))) >= 0)
                            && (to == null || d.compareTo(to.substring(0, Math.min(10, to.length()))) <= 0)) {
                        list.add(timetable(t, phone));
                    }
                }
                r.put("info", list);
                return r;
            }
            case 0x2863: {
                JSONObject t = find("timetables", "TimeTableUUID", q.getString("TimeTableUUID"));
                if (t == null) {
                    throw new Refusal(10200, "课程不存在");
                }
                return timetable(t, phone);
            }
            case 0x2929: { // a booking
                JSONObject t = find("timetables", "TimeTableUUID", q.getString("TimeTableUUID"));
                if (t == null) {
                    throw new Refusal(10200, "课程不存在");
                }
                JSONArray booked = t.getJSONArray("Booked");
                if (booked.contains(phone)) {
                    return obj("Code", 0, "Content", "您已预约该课程");
                }
                if (booked.size() >= t.getIntValue("Total")) {
                    return obj("Code", 0, "Content", "名额已满");
                }
                booked.add(phone);
                return obj("Code", 1, "Content", "预约成功", "TimeTableUUID", t.getString("TimeTableUUID"));
            }
            case 0x2912: { // a product
                JSONObject p = find("products", "ProId", q.getIntValue("ProId"));
                if (p == null) {
                    throw new Refusal(10200, "产品不存在");
                }
                return p;
            }
            case 0x2721: { // a coach's products
                JSONArray list = new JSONArray();
                for (JSONObject p : each("products")) {
                    if (p.getString("CoachUUID").equals(q.getString("MasterUUID"))) {
                        list.add(p);
                    }
                }
                r.put("info", list);
                return r;
            }
            case 0x2910: { // features of a registration type
                JSONArray f = data.getJSONObject("features").getJSONArray(String.valueOf(q.getIntValue("RegType")));
                return obj("RegType", q.getIntValue("RegType"), "FeatureList", f == null ? new JSONArray() : f);
            }
            case 0x1253: { // the city's guide
                String city = city(q, codeNum);
                JSONObject g = byCity("guides", city, obj("Title", "学车指南", "GuideURL", "/guide/" + city + "00.html"));
                return obj("CityDM", city + "00", "Title", g.get("Title"), "GuideURL", g.get("GuideURL"));
            }
            default:
                throw new Refusal(10200, "未知请求: " + code);
        }
    }

    private Object login(String[] session, JSONObject q) {
        session[0] = null;
        JSONObject stu = find("students", "Phone", q.getString("Phone"));
        if (stu == null) {
            throw new Refusal(4096, "手机号或密码错误");
        }
        String pwd = q.getString("PassWord"), token = q.getString("Token");
        if (pwd != null && !pwd.isEmpty()) {
            if (!pwd.equals(stu.getString("PassWord"))) {
                throw new Refusal(4096, "手机号或密码错误");
            }
        } else if (token == null || token.isEmpty() || !token.equals(stu.getString("Token"))) {
            throw new Refusal(4096, "登录已失效,请重新登录");
        }
        if (stu.getString("Token") == null || stu.getString("Token").isEmpty()) {
            stu.put("Token", "T" + UUID.randomUUID().toString().replace("-", ""));
        }
        session[0] = stu.getString("Phone");
        return obj("UserUUID", stu.get("UserUUID"), "Phone", stu.get("Phone"), "Token", stu.get("Token"),
                "StuName", stu.get("StuName"));
    }

    private Object version(JSONObject q) {
        JSONObject v = data.getJSONObject("version");
        String soft = q.getString("SoftVersion") == null ? "0" : q.getString("SoftVersion");
        int need = compareVersions(soft, v.getString("MinVersion")) < 0 ? 2
                : compareVersions(soft, v.getString("Latest")) < 0 ? 1 : 0;
        return obj("IsNeetUpgrade", need, "MD5", need == 0 ? "" : apkMd5, "Content", need == 0 ? "" : v.getString("Content"),
                "UpgradeURL", need == 0 ? "" : "/apk/" + v.getString("Apk"), "Version", v.getString("Latest"));
    }

    private Object starCoaches(JSONObject q, int codeNum) {
        String city = city(q, codeNum);
        JSONArray all = new JSONArray();
        for (JSONObject c : each("coaches")) {
            if (sameCity(c.getString("DistrictDM"), city)) {
                JSONObject copy = (JSONObject) c.clone();
                copy.put("CoachURL", "/coach/" + c.getString("CoachUUID") + ".html");
                all.add(copy);
            }
        }
        int pageNum = q.getIntValue("PageNum") > 0 ? q.getIntValue("PageNum") : 6;
        int page = Math.max(1, q.getIntValue("Page"));
        if ((page - 1) * pageNum >= all.size()) {
            page = 1; // past the last page: start over
        }
        int from = (page - 1) * pageNum, to = Math.min(all.size(), from + pageNum);
        boolean more = to < all.size();
        return obj("CoachList", new JSONArray(all.subList(from, to)), "More", more, "NextPage", more ? page + 1 : 1);
    }

    private Object trainings(String phone, JSONObject q) {
        JSONArray all = new JSONArray();
        for (JSONObject t : each("trainings")) {
            if (t.getString("Phone").equals(phone)) {
                all.add(obj("TrainingInfo", "<b>" + t.getString("Date") + "</b> " + t.getString("Subject")
                        + "<br/>教练：" + t.getString("CoachName") + "　学时：" + t.getIntValue("Hours")
                        + "<br/>地点：" + t.getString("Place")));
            }
        }
        int pageNum = q.getIntValue("PageNum") > 0 ? q.getIntValue("PageNum") : 10;
        int page = Math.max(1, q.getIntValue("Page"));
        int from = Math.min(all.size(), (page - 1) * pageNum), to = Math.min(all.size(), from + pageNum);
        return obj("info", new JSONArray(all.subList(from, to)), "more", to < all.size());
    }

    // ---------------------------------------------------------------- payments

    /** The student's unpaid order, or the refusal PayActivity closes on. */
    private JSONObject unpaidOrder(String phone, int orderId) {
        JSONObject o = find("orders", "OrderId", orderId);
        if (o == null || !o.getString("Phone").equals(phone)) {
            throw new Refusal(10100, "订单不存在");
        }
        if (o.getIntValue("Status") == 1) {
            throw new Refusal(10102, "订单已支付");
        }
        return o;
    }

    /** PayType 0 pays the deposit, 1 (the default) the whole order. */
    private static int payType(JSONObject q) {
        return q.containsKey("PayType") ? q.getIntValue("PayType") : 1;
    }

    private static BigDecimal paySum(JSONObject order, int payType) {
        BigDecimal deposit = order.getBigDecimal("Deposit");
        return money(payType == 0 && deposit != null ? deposit : order.getBigDecimal("Sum"));
    }

    private Object orderPayInfo(String phone, JSONObject q) {
        JSONObject o = unpaidOrder(phone, q.getIntValue("OrderId"));
        BigDecimal sum = paySum(o, payType(q));
        int enabled = 0, disabled = 0;
        for (JSONObject c : each("coupons")) {
            if (c.getString("Phone").equals(phone) && c.getIntValue("Used") == 0) {
                if (usable(c) && c.getBigDecimal("MinSum").compareTo(sum) <= 0) {
                    enabled++;
                } else {
                    disabled++;
                }
            }
        }
        JSONObject stu = find("students", "Phone", phone);
        return obj("OrderNum", o.getString("OrderNum"), "PaySum", sum, "PayWay", o.getIntValue("PayWay"),
                "LaioTickectEnabled", enabled, "LaioTickectDisabled", disabled,
                "LaioBalance", money(stu.getBigDecimal("Balance")), "ICTimes", 0, "ICBalance", money(BigDecimal.ZERO),
                "ICInfo", "", "OrderName", o.getString("Name"));
    }

    private Object paySignature(JSONObject stu, JSONObject q) {
        String phone = stu.getString("Phone");
        JSONObject o = unpaidOrder(phone, q.getIntValue("OrderId"));
        String num = o.getString("OrderNum");
        BigDecimal due = paySum(o, payType(q));
        BigDecimal balance = money(q.getBigDecimal("LaioBalance") == null ? BigDecimal.ZERO : q.getBigDecimal("LaioBalance"));
        int ticketId = q.getIntValue("LaioTicketId");
        if (ticketId != 0) {
            JSONObject c = find("coupons", "TicketId", ticketId);
            if (c == null || !c.getString("Phone").equals(phone) || !usable(c)
                    || c.getBigDecimal("MinSum").compareTo(due) > 0) {
                return obj("Code", 0, "OrderNum", num, "Content", "优惠券不可用");
            }
            due = due.subtract(c.getBigDecimal("TicketPrice")).max(BigDecimal.ZERO);
        }
        if (balance.signum() < 0 || balance.compareTo(money(stu.getBigDecimal("Balance"))) > 0) {
            return obj("Code", 0, "OrderNum", num, "Content", "余额不足");
        }
        balance = balance.min(due); // only what is owed is taken from the balance
        BigDecimal rest = money(due.subtract(balance));
        o.put("Pending", obj("LaioBalance", balance, "LaioTicketId", ticketId, "Rest", rest,
                "Way", q.getIntValue("PayWay") == 2 ? "wx" : "alipay"));
        if (rest.signum() == 0) { // coupon and balance cover it: paid at once
            complete(o);
            return obj("Code", 1, "OrderNum", num, "UrlStr", "", "PaySum", rest, "Content", "支付成功");
        }
        if (q.getIntValue("PayWay") == 2) {
            return obj("Code", 1, "OrderNum", num, "PaySum", rest, "Content", "",
                    "WXPayList", new JSONArray(Arrays.asList(obj("mweb_url", "/wxpay?order=" + num))));
        }
        String orderInfo = "partner=\"2088000000000000\"&out_trade_no=\"" + num + "\"&subject=\"" + o.getString("Name")
                + "\"&total_fee=\"" + rest.toPlainString() + "\"&notify_url=\"" + BASE + "/alipay/notify\""
                + "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
        return obj("Code", 1, "OrderNum", num, "UrlStr", orderInfo, "PaySum", rest, "Content", "");
    }

    private static final Pattern RESULT_STATUS = Pattern.compile("resultStatus=\\{?(\\d+)");
    private static final Pattern TRADE_NO = Pattern.compile("out_trade_no=\"?([^\"&}]+)");

    private Object alipayResult(JSONObject stu, JSONObject q) {
        String url = q.getString("UrlStr") == null ? "" : q.getString("UrlStr");
        Matcher st = RESULT_STATUS.matcher(url), no = TRADE_NO.matcher(url);
        JSONObject o = no.find() ? find("orders", "OrderNum", no.group(1)) : null;
        if (st.find() && "9000".equals(st.group(1)) && o != null && o.getString("Phone").equals(stu.getString("Phone"))
                && PayTask.reportedPaid(no.group(1))) { // asks Alipay (its stand-in) about the trade
            if (o.getIntValue("Status") == 0) {
                complete(o);
            }
            return obj("Code", 1, "Content", "支付成功");
        }
        return obj("Code", 2, "Content", "支付未完成");
    }

    /** Marks the order paid and spends the balance and coupon its payment named. */
    private void complete(JSONObject order) {
        JSONObject p = order.getJSONObject("Pending");
        if (p != null) {
            JSONObject stu = find("students", "Phone", order.getString("Phone"));
            stu.put("Balance", money(stu.getBigDecimal("Balance").subtract(p.getBigDecimal("LaioBalance"))));
            JSONObject c = p.getIntValue("LaioTicketId") == 0 ? null : find("coupons", "TicketId", p.getIntValue("LaioTicketId"));
            if (c != null) {
                c.put("Used", 1);
            }
            order.remove("Pending");
        }
        order.put("Status", 1);
    }

    // ---------------------------------------------------------------- HTTP side

    private void web(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery();
        try {
            if (path.equals("/ip")) {
                send(ex, 200, "text/plain; charset=utf-8", ex.getRemoteAddress().getAddress().getHostAddress().getBytes());
            } else if (path.startsWith("/apk/") && path.endsWith(".apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                imagesServed.add(path);
                send(ex, 200, "image/png", png(0x404040 | (path.hashCode() & 0xbfbfbf), 96));
            } else if (path.equals("/wxpay")) {
                String num = query.replaceAll("(^|.*&)order=([^&]*).*", "$2");
                boolean paid;
                synchronized (this) {
                    JSONObject o = find("orders", "OrderNum", num);
                    if (o != null && o.getIntValue("Status") == 0 && wxPaidArmed && o.containsKey("Pending")) {
                        wxPaidArmed = false;
                        complete(o);
                    }
                    paid = o != null && o.getIntValue("Status") == 1;
                }
                page(ex, "微信支付", "订单 " + num + (paid ? "：支付成功" : "：未支付"));
            } else if (path.startsWith("/coach/") && path.endsWith(".html")) {
                String uuid = path.substring(7, path.length() - 5);
                JSONObject c;
                synchronized (this) {
                    c = find("coaches", "CoachUUID", uuid);
                }
                if (c == null) {
                    send(ex, 404, "text/plain", "not found".getBytes());
                } else {
                    page(ex, c.getString("CoachName") + "教练", c.getString("School") + "　" + c.getString("TrainSiteName")
                            + "　" + c.getString("CarType"));
                }
            } else if (path.equals("/feedback.html")) {
                page(ex, "意见反馈", "请留下您的意见 (" + query + ")");
            } else if (path.equals("/xcxz/xcxz.html")) {
                page(ex, "学车须知", "报名、体检、科目一至科目四的流程说明。");
            } else if (path.equals("/exam.html")) {
                page(ex, "考场模拟", "模拟考场路线与评判标准。");
            } else if (path.endsWith(".html")) {
                page(ex, path.substring(path.lastIndexOf('/') + 1, path.length() - 5), path);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes());
            }
        } finally {
            ex.close();
        }
    }

    private static void page(HttpExchange ex, String title, String body) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + body + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A solid square PNG of the colour rgb. */
    static byte[] png(int rgb, int size) throws IOException {
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        d.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] head = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0}; // 8-bit RGB
        head[2] = (byte) (size >> 8);
        head[3] = (byte) size;
        head[6] = (byte) (size >> 8);
        head[7] = (byte) size;
        chunk(png, "IHDR", head);
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(body.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        d.writeInt((int) crc.getValue());
    }

    // ---------------------------------------------------------------- data helpers

    private List<JSONObject> each(String key) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray(key)) {
            list.add((JSONObject) o);
        }
        return list;
    }

    private JSONObject find(String list, String key, Object value) {
        if (value == null) {
            return null;
        }
        for (JSONObject o : each(list)) {
            if (String.valueOf(value).equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    /**
     * The city a request is about, as its first four digits ("5101"): from CityDM or DistrictDM
     * (a district such as 510104 selects its city), else from the frame's code number, else the
     * first city of the data.
     */
    private String city(JSONObject q, int codeNum) {
        for (String k : new String[]{"CityDM", "DistrictDM"}) {
            String v = q.getString(k);
            if (v != null && v.length() >= 4 && !v.startsWith("0")) {
                return v.substring(0, 4);
            }
        }
        for (JSONObject c : each("cities")) {
            if (c.getIntValue("CodeNum") == codeNum) {
                return c.getString("DM").substring(0, 4);
            }
        }
        return data.getJSONArray("cities").getJSONObject(0).getString("DM").substring(0, 4);
    }

    private static boolean sameCity(String dm, String city) {
        return dm != null && dm.startsWith(city);
    }

    /** The entry of a per-city map (keyed by city DM) for the city, or def. */
    @SuppressWarnings("unchecked")
    private <T> T byCity(String map, String city, T def) {
        JSONObject m = data.getJSONObject(map);
        for (String k : m.keySet()) {
            if (sameCity(k, city)) {
                return (T) m.get(k);
            }
        }
        return def;
    }

    private static boolean usable(JSONObject coupon) {
        return coupon.getIntValue("Used") == 0 && coupon.getString("EndTime").compareTo(LocalDate.now().toString()) >= 0;
    }

    private JSONObject timetable(JSONObject t, String phone) {
        JSONArray booked = t.getJSONArray("Booked");
        return obj("TimeTableUUID", t.get("TimeTableUUID"), "SvrUUID", t.get("SvrUUID"), "ProType", t.get("ProType"),
                "Date", t.get("Date"), "StartTime", t.get("StartTime"), "EndTime", t.get("EndTime"),
                "CoachName", t.get("CoachName"), "Total", t.getIntValue("Total"),
                "Remain", t.getIntValue("Total") - booked.size(), "Appointed", phone != null && booked.contains(phone) ? 1 : 0);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static BigDecimal money(BigDecimal v) {
        return (v == null ? BigDecimal.ZERO : v).setScale(2, RoundingMode.HALF_UP);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i]) : 0, r = i < y.length ? parseInt(y[i]) : 0;
            if (p != r) {
                return Integer.compare(p, r);
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        String digits = s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
