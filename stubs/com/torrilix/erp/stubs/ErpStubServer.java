/*
 * Serves the app's endpoints from an HttpServer bound to the loopback interface. Every request
 * under /erp/ goes through handle, which parses the url-encoded body into a map and dispatches on
 * the path. Login matches the form's adminno and password against the users in the JSON data and,
 * on a match, stores a random session id and sets it as a cookie. Every other path needs that
 * cookie in the shared session set, or it gets an error object with needRelogin true. Lists are
 * paged by index and pagesize, and reports sum one day's orders or production records. An unknown
 * path gets 404, and a report day without data gets status 200 with an empty body.
 */
package com.torrilix.erp.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the ERP server, which can't be had here. It serves the app's endpoints under /erp/
 * on this machine, computing each answer from erp-data.json beside it and the request's form
 * fields. Tests start it in-process; by hand: ErpStubServer [port] (8090 when none is given), then
 * start the app with -Derp.base.url=http://127.0.0.1:PORT/erp/.
 */
public class ErpStubServer {

    private static final String SESSION_COOKIE = "JSESSIONID";

    private final JsonObject data;
    private final LocalDate today;
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private HttpServer server;

    /** today is the day a sales report without saleTime covers. */
    public ErpStubServer(LocalDate today) throws IOException {
        this.today = today;
        try (Reader reader = new InputStreamReader(
                ErpStubServer.class.getResourceAsStream("erp-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = new ErpStubServer(LocalDate.now()).start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("ERP stand-in at http://127.0.0.1:" + port + "/erp/");
    }

    /** Starts on the port (0 takes a free one) and answers the port it listens on. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/erp/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    /** Ends every session, as the real server does when they time out. */
    public void expireSessions() {
        sessions.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/erp/".length());
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(),
                StandardCharsets.UTF_8));
        JsonElement answer;
        if (path.equals("applogin.htm")) {
            answer = login(exchange, form);
        } else if (!sessions.contains(sessionOf(exchange))) {
            JsonObject expired = new JsonObject();
            expired.addProperty("error", "会话已过期，请重新登录");
            expired.addProperty("needRelogin", true);
            answer = expired;
        } else if (path.equals("order/applistorders.htm")) {
            answer = page(orders(), form);
        } else if (path.equals("inventoryinfo/applistinventory.htm")) {
            answer = form.containsKey("proNo") ? warehouseRows(form.get("proNo")) : page(productRows(), form);
        } else if (path.equals("order/appsalereport.htm")) {
            answer = saleReport(form.containsKey("saleTime") ? form.get("saleTime") : today.toString());
        } else if (path.equals("produce/appproducereport.htm")) {
            answer = produceReport(form.get("produceTime"));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JsonObject login(HttpExchange exchange, Map<String, String> form) {
        JsonObject result = new JsonObject();
        for (JsonElement user : data.getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject();
            if (u.get("adminno").getAsString().equals(form.get("adminno"))
                    && u.get("password").getAsString().equals(form.get("password"))) {
                String session = UUID.randomUUID().toString();
                sessions.add(session);
                exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/erp");
                result.addProperty("status", 1);
                result.addProperty("message", "登录成功");
                return result;
            }
        }
        result.addProperty("status", 0);
        result.addProperty("message", "账号或密码错误");
        return result;
    }

    private static String sessionOf(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(SESSION_COOKIE)) {
                    return pair[1];
                }
            }
        }
        return "";
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String field : body.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2) {
                form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Rows index to index+pagesize-1 of the list. */
    private static JsonArray page(List<JsonObject> rows, Map<String, String> form) {
        int index = Integer.parseInt(form.get("index"));
        int end = Math.min(rows.size(), index + Integer.parseInt(form.get("pagesize")));
        JsonArray page = new JsonArray();
        for (int i = index; i < end; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    private JsonObject product(String proNo) {
        for (JsonElement product : data.getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("proNo").getAsString().equals(proNo)) {
                return product.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no product " + proNo);
    }

    /** Orders newest first, each with its total and its lines as OrderDetail reads them. */
    private List<JsonObject> orders() {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject().deepCopy();
            JsonArray details = new JsonArray();
            double money = 0;
            for (JsonElement line : order.remove("lines").getAsJsonArray()) {
                JsonObject detail = line.getAsJsonObject().deepCopy();
                double lineMoney = detail.get("count").getAsInt() * detail.get("singleMoney").getAsDouble();
                detail.addProperty("orderId", order.get("orderId").getAsString());
                detail.addProperty("prName", product(detail.get("prNo").getAsString()).get("name").getAsString());
                detail.addProperty("money", lineMoney);
                details.add(detail);
                money += lineMoney;
            }
            order.addProperty("money", money);
            order.add("oDetailList", details);
            orders.add(order);
        }
        orders.sort((a, b) -> (b.get("saleTime").getAsString() + b.get("orderId").getAsString())
                .compareTo(a.get("saleTime").getAsString() + a.get("orderId").getAsString()));
        return orders;
    }

    /** One row per product, its stock summed over the warehouses. */
    private List<JsonObject> productRows() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("products")) {
            String proNo = element.getAsJsonObject().get("proNo").getAsString();
            int total = 0;
            for (JsonElement stock : warehouseRows(proNo)) {
                total += stock.getAsJsonObject().get("numInventory").getAsInt();
            }
            JsonObject row = new JsonObject();
            row.addProperty("name", element.getAsJsonObject().get("name").getAsString());
            row.addProperty("proNo", proNo);
            row.addProperty("numInventory", total);
            rows.add(row);
        }
        return rows;
    }

    private JsonArray warehouseRows(String proNo) {
        JsonArray rows = new JsonArray();
        for (JsonElement stock : data.getAsJsonArray("inventory")) {
            if (stock.getAsJsonObject().get("proNo").getAsString().equals(proNo)) {
                rows.add(stock);
            }
        }
        return rows;
    }

    /** The day's sales summed from its orders; null when the day has none. */
    private JsonObject saleReport(String day) {
        double saleAmount = 0, grossAmount = 0, payAmount = 0;
        int count = 0, outCount = 0;
        boolean any = false;
        for (JsonObject order : orders()) {
            if (!order.get("saleTime").getAsString().equals(day)) {
                continue;
            }
            any = true;
            saleAmount += order.get("money").getAsDouble();
            payAmount += order.get("paymentMoney").getAsDouble();
            for (JsonElement element : order.getAsJsonArray("oDetailList")) {
                JsonObject detail = element.getAsJsonObject();
                int lineCount = detail.get("count").getAsInt();
                double cost = product(detail.get("prNo").getAsString()).get("cost").getAsDouble();
                grossAmount += (detail.get("singleMoney").getAsDouble() - cost) * lineCount;
                count += lineCount;
                outCount += order.get("outStatus").getAsInt() == 1 ? lineCount : 0;
            }
        }
        if (!any) {
            return null;
        }
        JsonObject report = new JsonObject();
        report.addProperty("saleTime", day);
        report.addProperty("saleAmount", saleAmount);
        report.addProperty("grossAmount", grossAmount);
        report.addProperty("count", count);
        report.addProperty("outCount", outCount);
        report.addProperty("payAmount", payAmount);
        report.addProperty("waitPayAmount", saleAmount - payAmount);
        return report;
    }

    /** The day's production records summed; null when the day has none. */
    private JsonObject produceReport(String day) {
        JsonObject report = null;
        for (JsonElement element : data.getAsJsonArray("production")) {
            JsonObject record = element.getAsJsonObject();
            if (!record.get("produceTime").getAsString().equals(day)) {
                continue;
            }
            if (report == null) {
                report = new JsonObject();
                report.addProperty("produceTime", day);
                report.addProperty("totalCount", 0);
                report.addProperty("finishCount", 0);
                report.addProperty("inCount", 0);
            }
            for (String field : new String[] {"totalCount", "finishCount", "inCount"}) {
                report.addProperty(field, report.get(field).getAsInt() + record.get(field).getAsInt());
            }
        }
        return report;
    }
}
