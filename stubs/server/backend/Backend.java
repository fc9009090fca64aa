// Stand-in for the app's backend (PrimeRESTfulService/rest/myresource), which cannot be had here.
// A small HTTP server on 127.0.0.1 (the JDK's own) that answers the 34 endpoints the app calls, in the forms the app reads:
// master data from stubs/server/data.txt; accounts, OTPs, orders, tickets and guarantee cards kept in memory while it runs.
// SMS are "sent" by printing them to standard output; sms() holds them too.
package backend;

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
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Backend {
    static final String PATH = "/PrimeRESTfulService/rest/myresource/";
    static final long OTP_MILLIS = 5 * 60 * 1000;
    static final List<String> PRODUCT_TYPES = Arrays.asList("Brand", "Industrial", "Peeling");
    static final List<String> LINE_KEYS = Arrays.asList("prodgroupcode", "proddesc", "color", "length", "width", "thickness",
            "stamp", "packing", "pcsbdl", "quantity", "itemno", "density", "remark", "fgtype");

    static class Customer {
        String mobile, code, name, type, parent, permission, state, zone, password, device;
    }

    static class Otp {
        String code;
        long expires;
    }

    static class Order {
        String id, custcode, orderTo, unit, prodtype, billing, shipping, reference, date, status = "Inwork";
        List<Map<String, Object>> lines = new ArrayList<>();
    }

    final Map<String, Customer> byMobile = new LinkedHashMap<>();
    final Map<String, Customer> byCode = new HashMap<>();
    final Map<String, List<String[]>> data = new HashMap<>();
    final Map<String, Otp> otps = new HashMap<>();
    final Set<String> verified = new HashSet<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Map<String, Object>> tickets = new ArrayList<>();
    final Set<String> usedSerials = new HashSet<>();
    final List<String> sms = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    int nextOrder = 1001, nextLine = 1, nextTicket = 101;
    HttpServer server;

    public Backend(Path dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            if (f[0].equals("customer")) {
                Customer c = new Customer();
                c.mobile = f[1];
                c.code = f[2];
                c.name = f[3];
                c.type = f[4];
                c.parent = f[5];
                c.permission = f[6];
                c.state = f[7];
                c.zone = f[8];
                c.password = f[9].isEmpty() ? null : f[9];
                c.device = f[10];
                byMobile.put(c.mobile, c);
                byCode.put(c.code, c);
            } else {
                data.computeIfAbsent(f[0], k -> new ArrayList<>()).add(Arrays.copyOfRange(f, 1, f.length));
            }
        }
    }

    /** Starts listening on 127.0.0.1 at the given port (0: a free one) and returns the address the app's setting takes. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::exchange);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The text messages sent so far, oldest first. */
    public synchronized List<String> sms() {
        return new ArrayList<>(sms);
    }

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(Paths.get(args.length > 1 ? args[1] : "stubs/server/data.txt"));
        System.out.println("Backend stand-in at " + backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    void exchange(HttpExchange ex) throws IOException {
        String body;
        try {
            String endpoint = ex.getRequestURI().getPath().substring(PATH.length());
            Map<String, String> p = ex.getRequestMethod().equals("POST") ? multipart(ex) : query(ex.getRequestURI().getRawQuery());
            synchronized (this) {
                body = answer(endpoint, p);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = null;
        }
        byte[] bytes = body == null ? "Not found".getBytes(StandardCharsets.UTF_8) : body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> p = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return p;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return s;
        }
    }

    static Map<String, String> multipart(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (headersEnd < 0 || name < 0 || name > headersEnd) {
                continue;
            }
            String value = part.substring(headersEnd + 4);
            p.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
        return p;
    }

    String answer(String endpoint, Map<String, String> q) {
        Map<String, String> p = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                String v = q.get(key);
                return v == null ? "" : v;
            }
        };
        Customer c = endpoint.matches("login|signup|forgotpassword") ? byMobile.get(p.get("username"))
                : endpoint.matches("resendotp|enterotp|setpassword") ? byMobile.get(p.get("sUsername")) : byCode.get(p.get("custcode"));
        final Order o = orders.get(p.get("orderid"));
        boolean inwork = o != null && o.status.equals("Inwork");
        switch (endpoint) {
            // accounts
            case "login":
                if (c == null || c.password == null) {
                    return json(map("result", "2"));
                }
                if (!c.password.equals(p.get("password"))) {
                    return json(map("result", "1"));
                }
                if (!c.device.equals(p.get("s_imei"))) {
                    sendOtp(c);
                    return account(c, "3");
                }
                return account(c, "0");
            case "signup":
                if (c == null) {
                    return json(map("result", "fail"));
                }
                if (c.password != null) {
                    return json(map("result", "User Already Registered"));
                }
                sendOtp(c);
                return account(c, "success");
            case "forgotpassword":
                if (c == null || c.password == null) {
                    return "1";
                }
                sendOtp(c);
                return "0";
            case "resendotp":
                if (c == null) {
                    return "-1";
                }
                sendOtp(c);
                return "0";
            case "enterotp": {
                Otp otp = c == null ? null : otps.get(c.mobile);
                if (otp == null) {
                    return "1";
                }
                if (System.currentTimeMillis() > otp.expires) {
                    return "-2";
                }
                if (!otp.code.equals(p.get("otp"))) {
                    return "-1";
                }
                otps.remove(c.mobile);
                verified.add(c.mobile);
                c.device = p.get("sIMEI");
                return "0";
            }
            case "setpassword":
                if (c == null || !verified.remove(c.mobile)) {
                    return "-1";
                }
                c.password = p.get("password");
                return "0";

            // customer lists and the product catalogue
            case "getprodtypes":
                return list(rows("prodtypes", r -> r[0].equals(p.get("custcode"))).stream()
                        .flatMap(r -> Arrays.stream(r[1].split(","))).map(t -> map("sType", t)));
            case "getunitlist":
                return list(rows("units", r -> r[0].equals(p.get("custcode"))).stream()
                        .flatMap(r -> Arrays.stream(r[1].split(","))).map(u -> map("unit", u)));
            case "getbillinglist":
                return list(rows("billing", r -> r[0].equals(p.get("custcode"))).stream()
                        .map(r -> map("code", r[1], "name", r[2], "add", r[3], "city", r[4], "state", r[5])));
            case "getshippinglist2":
            case "getshippinglist":
                return list(rows("shipping", r -> r[0].equals(p.get("custcode"))
                        && (endpoint.equals("getshippinglist") || r[1].equals(p.get("billingcode")))).stream()
                        .map(r -> map("code", r[2], "name", r[3], "add1", r[4], "add2", r[5], "city", r[6], "state", r[7])));
            case "getcustomerreference":
                return list(rows("reference", r -> r[0].equals(p.get("custcode"))).stream().map(r -> map("code", r[1])));
            case "getpoproductlist":
                return list(rows("product", r -> r[0].equals(p.get("prodtype"))).stream()
                        .map(r -> map("productcode", r[1], "prodfgtype", r[2])));
            case "getproductcolor":
                return list(rows("variant", r -> r[0].equals(p.get("productcode"))).stream()
                        .map(r -> map("prodcode", r[1], "prodcolor", r[2], "proddescription", r[3], "proddensity", r[4])));

            // orders
            case "saveorderhead":
                return c == null ? "-1" : json(map("salesordercode", newOrder(c, p).id));
            case "saveproductitem":
                if (!inwork) {
                    return "-1";
                }
                addLine(o, p);
                return "0";
            case "placeorderdealer":
                if (p.get("status").equals("OrderPlaced")) {
                    if (!inwork) {
                        return "-1";
                    }
                    o.status = "OrderPlaced";
                    return json(map("salesordercode", o.id));
                }
                Order target = p.get("orderid").isEmpty() && c != null ? newOrder(c, p) : inwork ? o : null;
                if (target == null) {
                    return "-1";
                }
                addLine(target, p);
                return json(map("salesordercode", target.id));
            case "deleteproductitem":
                for (Order order : orders.values()) {
                    if (order.status.equals("Inwork") && order.lines.removeIf(l -> l.get("proditemid").equals(p.get("proditemid")))) {
                        return "0";
                    }
                }
                return "-1";
            case "autoFillOrder": {
                if (!inwork) {
                    return "-1";
                }
                List<Order> previous = orders.values().stream()
                        .filter(x -> x != o && x.custcode.equals(o.custcode) && !x.lines.isEmpty()).collect(Collectors.toList());
                if (!previous.isEmpty()) {
                    for (Map<String, Object> line : previous.get(previous.size() - 1).lines) {
                        Map<String, Object> copy = new LinkedHashMap<>(line);
                        copy.put("proditemid", "L" + nextLine++);
                        o.lines.add(copy);
                    }
                }
                return json(map("prodlist", o.lines));
            }
            case "vieworderdetails": {
                if (o == null) {
                    return "-1";
                }
                Customer parent = byCode.get(o.orderTo);
                String[] bill = row("billing", r -> r[0].equals(o.custcode) && r[1].equals(o.billing));
                String[] ship = row("shipping", r -> r[0].equals(o.custcode) && r[2].equals(o.shipping));
                return json(map("location", o.unit, "order_to", parent == null ? "" : parent.name,
                        "custname", bill == null ? byCode.get(o.custcode).name : bill[2] + ", " + bill[4],
                        "shipname", ship == null ? (o.shipping.equals(o.custcode) ? byCode.get(o.custcode).name : "") : ship[3] + ", " + ship[6],
                        "deliverydate", o.date, "doctype", PRODUCT_TYPES.contains(o.prodtype) ? "" + (PRODUCT_TYPES.indexOf(o.prodtype) + 1) : "",
                        "custreference", o.reference, "status", o.status, "prodlist", o.lines));
            }
            case "vieworderlist":
            case "vieworderlistplacedtome": {
                boolean mine = endpoint.equals("vieworderlist");
                return list(orders.values().stream()
                        .filter(x -> mine ? x.custcode.equals(p.get("custcode")) : x.orderTo.equals(p.get("custcode")) && !x.status.equals("Inwork"))
                        .map(x -> map("salesorder", x.id, "deliverydate", x.date, "status", x.status, "custname", byCode.get(x.custcode).name)));
            }
            case "deleteorder":
                if (!inwork) {
                    return "-1";
                }
                orders.remove(o.id);
                return "0";
            case "submitorder":
                if (inwork && !p.get("deliverydate").isEmpty()) {
                    o.date = p.get("deliverydate");
                }
                return move(o, "Inwork", "OrderPlaced");
            case "confirmorder":
                return move(o, "OrderPlaced", "Confirmed");
            case "recievedorder":
                return move(o, "Confirmed", "Received");

            // MRP calculator
            case "getzone":
                return c == null ? json(map()) : json(map("statename", c.state, "zone", c.zone));
            case "getproductitem":
                return list(rows("mrpitem", r -> true).stream().map(r -> map("productlist", r[1], "productcode", r[0])));
            case "getmrpstandard":
                return list(rows("size", r -> r[0].equals(p.get("zone"))).stream().map(r -> map("length", r[1], "width", r[2])));
            case "getthickness": {
                String[] item = row("mrpitem", r -> r[0].equals(p.get("itemcode")));
                double length = number(p.get("length")), width = number(p.get("width"));
                if (item == null || !(length > 0 && width > 0 && length <= number(item[3]) && width <= number(item[4]))) {
                    return "";
                }
                return String.format(Locale.ROOT, "%.2f", number(item[2]));
            }
            case "mrpcalculator": {
                String[] rate = row("rate", r -> r[0].equals(p.get("itemcode")) && r[1].equals(p.get("zone")));
                double mrp = rate == null ? Double.NaN
                        : number(rate[2]) * number(p.get("length")) * number(p.get("width")) * number(p.get("thickness"));
                return Double.isNaN(mrp) ? "" : String.format(Locale.ROOT, "%.2f", mrp);
            }

            // support tickets and guarantee cards
            case "generateticket": {
                if (c == null || p.get("subject").isEmpty() || p.get("content").isEmpty()) {
                    return "";
                }
                String id = "TKT" + nextTicket++;
                tickets.add(map("ticketid", id, "custcode", c.code, "category", p.get("category"), "subcategory", p.get("subcategory"),
                        "subject", p.get("subject"), "content", p.get("content")));
                return id;
            }
            case "getticketList":
                return list(tickets.stream().filter(t -> t.get("custcode").equals(p.get("custcode"))));
            case "generateguaranteecard": {
                String first = p.get("serialno1"), second = p.get("serialno2");
                boolean ok = c != null && unused(first) && (second.isEmpty() || unused(second) && !second.equals(first));
                if (ok) {
                    usedSerials.add(first);
                    if (!second.isEmpty()) {
                        usedSerials.add(second);
                    }
                }
                return json(Arrays.asList(map("result", ok ? "succes" : "fail")));
            }
            default:
                return null;
        }
    }

    String account(Customer c, String result) {
        Customer parent = byCode.get(c.parent);
        return json(map("result", result, "custcode", c.code, "custname", c.name, "custtype", c.type, "parentcode", c.parent,
                "parentname", parent == null ? "" : parent.name, "permission", c.permission));
    }

    void sendOtp(Customer c) {
        Otp otp = new Otp();
        otp.code = String.format("%04d", random.nextInt(10000));
        otp.expires = System.currentTimeMillis() + OTP_MILLIS;
        otps.put(c.mobile, otp);
        String text = "SMS to " + c.mobile + ": " + otp.code + " is your Refresh OTP. It is valid for 5 minutes.";
        sms.add(text);
        System.out.println(text);
    }

    Order newOrder(Customer c, Map<String, String> p) {
        Order o = new Order();
        o.id = "SO" + nextOrder++;
        o.custcode = c.code;
        o.orderTo = c.parent;
        o.unit = p.get("unit");
        o.prodtype = p.get("prodtype");
        o.billing = p.get("billingcode");
        o.shipping = p.get("shippingcode");
        o.reference = p.get("custreference");
        o.date = p.get("deliverydate");
        orders.put(o.id, o);
        return o;
    }

    void addLine(Order o, Map<String, String> p) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("proditemid", "L" + nextLine++);
        for (String key : LINE_KEYS) {
            line.put(key, p.get(key));
        }
        o.lines.add(line);
    }

    static String move(Order o, String from, String to) {
        if (o == null || !o.status.equals(from)) {
            return "-1";
        }
        o.status = to;
        return "0";
    }

    boolean unused(String serial) {
        return row("serial", r -> r[0].equals(serial)) != null && !usedSerials.contains(serial);
    }

    List<String[]> rows(String kind, Predicate<String[]> filter) {
        return data.getOrDefault(kind, new ArrayList<>()).stream().filter(filter).collect(Collectors.toList());
    }

    String[] row(String kind, Predicate<String[]> filter) {
        List<String[]> rows = rows(kind, filter);
        return rows.isEmpty() ? null : rows.get(0);
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    static String list(java.util.stream.Stream<Map<String, Object>> items) {
        return json(items.collect(Collectors.toList()));
    }

    static String json(Object value) {
        if (value instanceof Map) {
            return ((Map<?, ?>) value).entrySet().stream().map(e -> json(e.getKey()) + ":" + json(e.getValue()))
                    .collect(Collectors.joining(",", "{", "}"));
        }
        if (value instanceof List) {
            return ((List<?>) value).stream().map(Backend::json).collect(Collectors.joining(",", "[", "]"));
        }
        StringBuilder s = new StringBuilder("\"");
        for (char ch : String.valueOf(value).toCharArray()) {
            if (ch == '"' || ch == '\\') {
                s.append('\\').append(ch);
            } else if (ch < 0x20) {
                s.append(String.format("\\u%04x", (int) ch));
            } else {
                s.append(ch);
            }
        }
        return s.append('"').toString();
    }
}
