/*
 * Stands in for the app's backend server (the "api/..." endpoints behind OkHttpUtils), which can't
 * be had. Plain JDK HTTP server on 127.0.0.1, state in memory per instance, seed data from
 * stubs/server/seed.json (system property stub.seed). SMS codes are written to System.out in
 * place of the SMS gateway.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {

    /** A refused request: msg is the answer's msg ("0", or "101" for a key replaced by a newer login). */
    private static class Fail extends RuntimeException {
        final String msg;

        Fail(String msg, String errMsg) {
            super(errMsg);
            this.msg = msg;
        }
    }

    private static final String[] ADDRESS = {"truename", "phone", "address", "address_detail", "house_number"};

    private final HttpServer http;
    private final Random random = new Random();
    private final JSONObject seed;
    private final List<JSONObject> users, shops, goods, addresses;
    private final List<JSONObject> carts = new ArrayList<>(), orders = new ArrayList<>(), recharges = new ArrayList<>();
    private final List<JSONObject> repairs = new ArrayList<>(), records = new ArrayList<>(), messages = new ArrayList<>();
    private final List<JSONObject> costs = new ArrayList<>(), ideas = new ArrayList<>(), merchants = new ArrayList<>();
    private final Map<String, JSONObject> keys = new HashMap<>();
    private final Map<String, String> oldKeys = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int seq = 1000;

    private StubServer(int port) throws IOException {
        String file = System.getProperty("stub.seed", "stubs/server/seed.json");
        seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        users = list("users");
        shops = list("shops");
        goods = list("goods");
        addresses = list("addresses");
        int id = 0;
        for (JSONObject u : users) u.put("id", ++id);
        for (JSONObject a : addresses) {
            a.put("id", ++seq);
            a.put("user", find(users, "phone", a.getString("user")).getIntValue("id"));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The SMS code last made for this phone, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stub] serving " + server.baseUrl());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body = readAll(ex.getRequestBody());
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        if (path.startsWith("api/")) {
            Map<String, String> p = new HashMap<>();
            List<Object[]> files = new ArrayList<>();
            JSONObject r = new JSONObject();
            try {
                String query = ex.getRequestURI().getRawQuery();
                if (query != null) form(query, p);
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                if (ct != null && ct.startsWith("multipart/")) {
                    multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), p, files);
                } else {
                    form(new String(body, StandardCharsets.UTF_8), p);
                }
                Object data;
                synchronized (this) {
                    data = api(path, p, files);
                }
                r.put("msg", "1");
                r.put("errMsg", "");
                r.put("data", data == null ? "" : data);
            } catch (Fail f) {
                r.put("msg", "404".equals(f.msg) ? "0" : f.msg);
                r.put("errMsg", f.getMessage());
                r.put("data", "");
                if ("404".equals(f.msg)) status = 404;
            } catch (RuntimeException e) {
                e.printStackTrace();
                r.put("msg", "0");
                r.put("errMsg", "服务器错误");
                r.put("data", "");
                status = 500;
            }
            System.out.println("[stub] " + path + " " + p + " -> " + r.getString("msg") + " " + r.getString("errMsg"));
            out = JSON.toJSONString(r, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("img/")) {
            type = "image/png";
            out = png(path.hashCode() & 0xffffff | 0x404040);
        } else if (uploads.containsKey(path)) {
            type = path.endsWith(".png") ? "image/png" : "image/jpeg";
            out = uploads.get(path);
        } else if (path.equals("html/signature")) {
            type = "text/html; charset=utf-8";
            out = signaturePage(ex.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
            type = "text/plain";
            out = "not found".getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object api(String path, Map<String, String> p, List<Object[]> files) {
        JSONObject u;
        JSONObject o;
        switch (path) {
            // ------------------------------------------------ accounts
            case "api/index/get_vertify": {
                String phone = s(p, "phone");
                if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
                boolean known = find(users, "phone", phone) != null;
                if ("1".equals(s(p, "ifForget")) && !known) throw fail("该手机号未注册");
                if (!"1".equals(s(p, "ifForget")) && !"1".equals(s(p, "isJoin")) && known) throw fail("该手机号已注册");
                String code = String.valueOf(1000 + random.nextInt(999000));
                codes.put(phone, code);
                System.out.println("[stub] SMS code for " + phone + ": " + code);
                return null;
            }
            case "api/index/register": {
                String phone = s(p, "phone");
                if (find(users, "phone", phone) != null) throw fail("该手机号已注册");
                checkCode(phone, s(p, "verify"));
                if (s(p, "pwd").isEmpty()) throw fail("请输入密码");
                u = new JSONObject();
                u.put("id", users.size() + 1);
                u.put("phone", phone);
                u.put("pwd", s(p, "pwd"));
                u.put("paypwd", "");
                u.put("type", 1);
                u.put("nickname", phone);
                u.put("balance", "0.00");
                u.put("integral", "0");
                users.add(u);
                return null;
            }
            case "api/index/login": {
                u = find(users, "phone", s(p, "phone"));
                if (u == null || !u.getString("pwd").equals(s(p, "pwd"))) throw fail("账号或密码错误");
                if (!u.getString("type").equals(s(p, "type"))) {
                    throw fail(u.getIntValue("type") == 2 ? "该账号是业务员账号" : "该账号不是业务员账号");
                }
                String old = u.getString("key");
                if (old != null && keys.remove(old) != null) oldKeys.put(old, "");
                String key = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
                keys.put(key, u);
                u.put("key", key);
                return userView(u);
            }
            case "api/index/forget_pwd":
            case "api/index/forget_paypwd": {
                String field = path.endsWith("paypwd") ? "paypwd" : "pwd";
                u = find(users, "phone", s(p, "phone"));
                if (u == null) throw fail("该手机号未注册");
                checkCode(u.getString("phone"), s(p, "verify"));
                if (s(p, field).isEmpty()) throw fail("请输入新密码");
                u.put(field, s(p, field));
                return null;
            }
            case "api/personal/logout":
                keys.remove(me(p).getString("key"));
                return null;
            case "api/personal/get_base_info":
                return userView(me(p));
            case "api/personal/edit_base_info":
                editUser(me(p), p);
                return null;
            case "api/personal/edit_head_img2": {
                u = me(p);
                List<String> names = store(files);
                if (names.isEmpty()) throw fail("请选择头像");
                u.put("head_img", names.get(0));
                return img(names.get(0));
            }
            // ------------------------------------------------ home and shops
            case "api/index/get_banner": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject b : list("banners")) l.add(obj("img_url", img(b.getString("img_url"))));
                return l;
            }
            case "api/shop/nearby":
            case "api/shop/gas_list": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject sh : byDistance(p)) {
                    if (sh.getString("shop_name").contains(s(p, "shop_name"))) l.add(shopView(sh, p));
                }
                return page(l, p);
            }
            case "api/shop/gas_detail": {
                JSONObject sh = "1".equals(s(p, "isNearest")) ? byDistance(p).get(0) : find(shops, "id", s(p, "id"));
                if (sh == null) throw fail("商家不存在");
                JSONObject detail = shopView(sh, p);
                detail.put("distence", detail.remove("distance"));
                JSONObject r = obj("shop_detail", detail, "norms_list", sh.getJSONArray("norms"));
                for (String k : new String[]{"scrap_price", "bottle_price", "annual_price", "freight"}) r.put(k, sh.get(k));
                return r;
            }
            case "api/personal/get_location_list": {
                Map<String, JSONObject> l = new LinkedHashMap<>();
                String province = s(p, "province"), city = s(p, "city");
                for (JSONObject c : list("locations")) {
                    if (province.isEmpty()) {
                        l.put(c.getString("province"), obj("province", c.get("province")));
                    } else if (province.equals(c.getString("province")) && city.isEmpty()) {
                        l.put(c.getString("city"), obj("province", province, "city", c.get("city")));
                    } else if (province.equals(c.getString("province")) && city.equals(c.getString("city"))) {
                        l.put(c.getString("county"), c);
                    }
                }
                return new ArrayList<>(l.values());
            }
            // ------------------------------------------------ mall
            case "api/shop/category":
                return seed.getJSONArray("categories");
            case "api/goods/search":
            case "api/shop/search":
            case "api/shop/goods_list": {
                double min = dbl(s(p, "min_price")), max = dbl(s(p, "max_price"));
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject g : goods) {
                    double price = g.getDoubleValue("price");
                    if (g.getString("goods_name").contains(s(p, "goods_name"))
                            && (s(p, "category").isEmpty() || s(p, "category").equals(g.getString("category")))
                            && !(min > 0 && price < min) && !(max > 0 && price > max)) {
                        l.add(goodsView(g));
                    }
                }
                if ("1".equals(s(p, "bySales"))) l.sort((a, b) -> b.getIntValue("sales") - a.getIntValue("sales"));
                return page(l, p);
            }
            case "api/goods/goods_detail": {
                JSONObject g = find(goods, "id", s(p, "id"));
                if (g == null) throw fail("商品不存在");
                List<JSONObject> comments = new ArrayList<>();
                for (JSONObject x : orders) {
                    if (x.containsKey("comment") && x.getJSONArray("items").contains(g.getIntValue("id"))) {
                        JSONObject by = user(x.getIntValue("user"));
                        comments.add(obj("nickname", by.get("nickname"), "head_img", img(by.getString("head_img")),
                                "comment", x.get("comment"), "comment_lv", x.get("comment_lv"), "create_time", x.get("comment_time")));
                    }
                }
                return obj("goods", goodsView(g), "norms_list", g.getJSONArray("norms"), "comment_list", page(comments, p));
            }
            case "api/personal/cart_add": {
                u = me(p);
                JSONObject g = find(goods, "id", s(p, "goods_id"));
                if (g == null) throw fail("商品不存在");
                if (find(g.getJSONArray("norms"), "id", s(p, "norms_id")) == null) throw fail("请选择规格");
                int n = num(p, "number");
                if (n < 1) throw fail("请选择数量");
                for (JSONObject c : mine(carts, u)) {
                    if (c.getString("goods_id").equals(s(p, "goods_id")) && c.getString("norms_id").equals(s(p, "norms_id"))) {
                        c.put("goods_number", c.getIntValue("goods_number") + n);
                        return null;
                    }
                }
                carts.add(obj("id", ++seq, "user", u.get("id"), "goods_id", s(p, "goods_id"), "norms_id", s(p, "norms_id"), "goods_number", n));
                return null;
            }
            case "api/personal/cart_list": {
                Map<Object, JSONObject> groups = new LinkedHashMap<>();
                for (JSONObject c : mine(carts, me(p))) {
                    JSONObject g = find(goods, "id", c.getString("goods_id"));
                    JSONObject sh = find(shops, "id", g.getString("shop_id"));
                    JSONObject group = groups.get(sh.get("id"));
                    if (group == null) {
                        group = obj("id", sh.get("id"), "shop_name", sh.get("shop_name"), "shop_img", img(sh.getString("shop_img")), "goods_list", new JSONArray());
                        groups.put(sh.get("id"), group);
                    }
                    JSONObject nm = find(g.getJSONArray("norms"), "id", c.getString("norms_id"));
                    group.getJSONArray("goods_list").add(obj("id", c.get("id"), "goods_id", g.get("id"), "norms_id", nm.get("id"),
                            "goods_name", g.get("goods_name"), "goods_img", img(g.getString("goods_img")), "norms", nm.get("norms"),
                            "goods_price", nm.get("goods_price"), "goods_number", c.get("goods_number")));
                }
                return new ArrayList<>(groups.values());
            }
            case "api/personal/cart_edit": {
                JSONObject c = own(carts, me(p), s(p, "id"), "购物车商品不存在");
                if (num(p, "number") < 1) throw fail("数量不能小于1");
                c.put("goods_number", num(p, "number"));
                return null;
            }
            // ------------------------------------------------ addresses
            case "api/personal/address_list": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject a : mine(addresses, me(p))) l.add(addressView(a));
                return l;
            }
            case "api/personal/address_getDefault": {
                List<JSONObject> l = mine(addresses, me(p));
                for (JSONObject a : l) if ("1".equals(a.getString("isDefault"))) return addressView(a);
                if (l.isEmpty()) throw fail("暂无收货地址");
                return addressView(l.get(0));
            }
            case "api/personal/address_add":
            case "api/personal/address_edit": {
                u = me(p);
                JSONObject a = path.endsWith("add") ? obj("id", ++seq, "user", u.get("id"), "isDefault", "0")
                        : own(addresses, u, s(p, "id"), "地址不存在");
                for (String k : new String[]{"truename", "phone", "address"}) {
                    String v = p.containsKey(k) ? s(p, k).trim() : a.getString(k);
                    if (v == null || v.isEmpty()) throw fail("请填写完整的收货信息");
                }
                for (String k : ADDRESS) if (p.containsKey(k)) a.put(k, s(p, k).trim());
                if (path.endsWith("add")) {
                    if (mine(addresses, u).isEmpty()) a.put("isDefault", "1");
                    addresses.add(a);
                }
                if ("1".equals(s(p, "isDefault"))) {
                    for (JSONObject x : mine(addresses, u)) x.put("isDefault", "0");
                }
                if (p.containsKey("isDefault")) a.put("isDefault", "1".equals(s(p, "isDefault")) ? "1" : "0");
                return null;
            }
            case "api/personal/address_delete":
                addresses.remove(own(addresses, me(p), s(p, "id"), "地址不存在"));
                return null;
            // ------------------------------------------------ orders and pay
            case "api/personal/order_add":
                return addOrder(me(p), p);
            case "api/personal/order_get": {
                String state = s(p, "state");
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject x : mine(orders, me(p))) {
                    if (state.isEmpty() || "all".equals(state) || state.equals(x.getString("state"))) l.add(orderView(x, false));
                }
                return page(l, p);
            }
            case "api/personal/order_delete":
                o = myOrder(me(p), p);
                move(o, 0, 7, "该订单不能取消");
                return null;
            case "api/personal/order_confirm":
                o = myOrder(me(p), p);
                move(o, 2, 3, "该订单不能确认收货");
                return null;
            case "api/personal/order_drawback":
                o = myOrder(me(p), p);
                move(o, 1, o.getBooleanValue("cod") ? 7 : 5, "该订单不能退款");
                o.put("drawback_reson", s(p, "drawback_reson"));
                note(o.getIntValue("user"), "订单" + o.getString("order_number") + "已申请退款");
                return null;
            case "api/personal/order_comment": {
                o = myOrder(me(p), p);
                if (s(p, "comment").trim().isEmpty()) throw fail("请输入评价内容");
                if (!(dbl(s(p, "comment_lv")) >= 1)) throw fail("请选择评分");
                move(o, 3, 4, "该订单不能评价");
                o.put("comment", s(p, "comment").trim());
                o.put("comment_lv", s(p, "comment_lv"));
                o.put("comment_time", now());
                return null;
            }
            case "api/personal/pay_by_wallet": {
                u = me(p);
                o = myOrder(u, p);
                if (o.getIntValue("state") != 0) throw fail("该订单已支付或已取消");
                if (u.getString("paypwd") == null || u.getString("paypwd").isEmpty()) throw fail("请先设置支付密码");
                if (!u.getString("paypwd").equals(s(p, "paypwd"))) throw fail("支付密码错误");
                double total = o.getDoubleValue("total_price"), balance = u.getDoubleValue("balance");
                if (balance + 0.001 < total) throw fail("账户余额不足");
                u.put("balance", money(balance - total));
                int points = (int) total;
                u.put("integral", String.valueOf(u.getIntValue("integral") + points));
                record(u, 0, total, "+" + points);
                move(o, 0, 1, "该订单已支付或已取消");
                note(u.getIntValue("id"), "订单" + o.getString("order_number") + "已用余额支付" + money(total) + "元");
                return null;
            }
            case "api/personal/pay_by_cod":
                o = myOrder(me(p), p);
                move(o, 0, 1, "该订单已支付或已取消");
                o.put("cod", true);
                note(o.getIntValue("user"), "订单" + o.getString("order_number") + "已选择货到付款");
                return null;
            case "api/personal/wallet_pay": {
                u = me(p);
                double value = dbl(s(p, "value"));
                if (!(value > 0)) throw fail("请输入充值金额");
                if (!"1".equals(s(p, "type")) && !"2".equals(s(p, "type"))) throw fail("请选择支付方式");
                o = obj("order_number", orderNumber(), "user", u.get("id"), "total_price", money(value), "type", s(p, "type"),
                        "goods_name", "充值", "state", 0);
                recharges.add(o);
                return obj("order_number", o.get("order_number"));
            }
            case "api/alipay/set_order": {
                o = payable(p);
                String sign = md5("out_trade_no=" + o.getString("order_number") + "&total_amount=" + o.getString("total_price")
                        + "&key=" + seed.getJSONObject("wx").getString("key"));
                return obj("order_number", o.get("order_number"), "total_price", o.get("total_price"),
                        "subject", o.get("goods_name"), "body", o.get("goods_name"), "sign", sign);
            }
            // The prepay id is made up here from the order number and a random hex value. Real
            // WeChat Pay issues prepay ids from its own unified-order call, and this stub never
            // makes that call. Only the client-side signature over the sorted fields and the key
            // follows WeChat's scheme.
            case "api/wxpay/get_order": {
                me(p);
                o = payable(p);
                JSONObject wx = seed.getJSONObject("wx");
                Map<String, String> req = new TreeMap<>();
                req.put("appid", wx.getString("appid"));
                req.put("partnerid", wx.getString("mch_id"));
                req.put("prepayid", "wx" + o.getString("order_number") + Integer.toHexString(random.nextInt()));
                req.put("noncestr", Long.toHexString(random.nextLong()));
                req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                req.put("package", "Sign=WXPay");
                StringBuilder text = new StringBuilder();
                for (Map.Entry<String, String> e : req.entrySet()) text.append(e.getKey()).append('=').append(e.getValue()).append('&');
                return obj("appid", req.get("appid"), "mch_id", req.get("partnerid"), "prepay_id", req.get("prepayid"),
                        "nonce_str", req.get("noncestr"), "timestamp", req.get("timestamp"),
                        "sign", md5(text + "key=" + wx.getString("key")).toUpperCase(Locale.ROOT));
            }
            // A real WeChat Pay notice comes signed by WeChat. This stub takes a bare order_number
            // field and checks no signature, so any caller that knows an unpaid goods order's
            // number can mark it paid.
            case "api/wxpay/notify":
                // WeChat's notice that a goods order is paid: it then waits for delivery.
                o = find(orders, "order_number", s(p, "order_number"));
                if (o == null) throw fail("订单不存在");
                move(o, 0, 1, "该订单已支付或已取消");
                return null;
            case "api/personal/pay_record": {
                boolean points = "1".equals(s(p, "integral"));
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject r : mine(records, me(p))) {
                    if (!points || r.getString("integral") != null) {
                        l.add(obj("time", r.get("time"), "type", r.get("type"), "value", r.get("value"), "integral", r.get("integral")));
                    }
                }
                return page(l, p);
            }
            case "api/personal/get_award_money": {
                u = me(p);
                o = myOrder(u, p);
                int state = o.getIntValue("state");
                if (state < 1 || state > 4) throw fail("订单未支付");
                if (o.containsKey("award")) throw fail("该订单已领取过奖励");
                double award = (50 + random.nextInt(451)) / 100.0;
                o.put("award", money(award));
                u.put("balance", money(u.getDoubleValue("balance") + award));
                return obj("award", money(award));
            }
            // ------------------------------------------------ repairs and mine
            case "api/merchant/img_upload": {
                List<String> names = store(files);
                if (names.isEmpty()) throw fail("请选择图片");
                return names;
            }
            case "api/personal/repair_list_add": {
                u = me(p);
                JSONObject sh = find(shops, "id", s(p, "shop_id"));
                if (sh == null) throw fail("请选择商家");
                for (String k : new String[]{"name", "phone", "address", "describe"}) {
                    if (s(p, k).trim().isEmpty()) throw fail("请填写完整的报修信息");
                }
                JSONObject r = obj("id", ++seq, "user", u.get("id"), "shop_id", sh.get("id"), "shop_name", sh.get("shop_name"),
                        "clerk", clerkOf(sh), "state", 0, "cstate", 0, "time", now(), "comment_lv", "", "img", s(p, "img"));
                for (String k : new String[]{"name", "phone", "address", "describe"}) r.put(k, s(p, k).trim());
                place(r, r.getString("address"), sh);
                repairs.add(0, r);
                return null;
            }
            case "api/personal/repair_list_get": {
                String state = s(p, "state");
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject r : mine(repairs, me(p))) {
                    // "0" lists every repair not finished: waiting (0) and repaired, awaiting payment (1).
                    if (state.isEmpty() || "all".equals(state) || state.equals(r.getString("state"))
                            || "0".equals(state) && r.getIntValue("state") == 1) l.add(repairView(r, false));
                }
                return page(l, p);
            }
            case "api/personal/repair_comment": {
                JSONObject r = own(repairs, me(p), s(p, "id"), "报修单不存在");
                if (r.getIntValue("state") != 2 || !r.getString("comment_lv").isEmpty()) throw fail("该报修单不能评价");
                if (s(p, "comment").trim().isEmpty()) throw fail("请输入评价内容");
                if (!(dbl(s(p, "comment_lv")) >= 1)) throw fail("请选择评分");
                r.put("comment", s(p, "comment").trim());
                r.put("comment_lv", s(p, "comment_lv"));
                return null;
            }
            case "api/personal/submit_idea":
                u = me(p);
                if (s(p, "idea").trim().isEmpty()) throw fail("请输入您的意见");
                ideas.add(obj("user", u.get("id"), "idea", s(p, "idea").trim(), "time", now()));
                return null;
            case "api/Personal/get_message": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject m : mine(messages, me(p))) l.add(obj("content", m.get("content"), "create_time", m.get("create_time")));
                return page(l, p);
            }
            case "api/Admin/service_hotline":
                return seed.getJSONObject("hotline");
            case "api/merchant/register": {
                String phone = s(p, "phone");
                if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
                checkCode(phone, s(p, "vertify"));
                if (s(p, "pwd").isEmpty() || s(p, "company").trim().isEmpty()) throw fail("请填写完整的注册信息");
                JSONObject m = new JSONObject();
                m.putAll(p);
                m.put("time", now());
                merchants.add(m);
                return null;
            }
            // ------------------------------------------------ clerk
            case "api/clerk/number_list": {
                u = clerk(p);
                int[] n = new int[4];
                for (JSONObject x : orders) {
                    if (u.getIntValue("id") == x.getIntValue("clerk")) {
                        if (clerkPending(x)) n[0]++;
                        if (x.getIntValue("cstate") == 2) n[1]++;
                    }
                }
                for (JSONObject r : repairs) {
                    if (u.getIntValue("id") == r.getIntValue("clerk")) {
                        if (clerkPending(r)) n[2]++;
                        if (r.getIntValue("cstate") == 2) n[3]++;
                    }
                }
                return obj("order_unfinish", "" + n[0], "order_finish", "" + n[1], "repair_unfinish", "" + n[2], "repair_finish", "" + n[3]);
            }
            case "api/clerk/order_list":
            case "api/clerk/repair_list": {
                u = clerk(p);
                boolean repair = path.endsWith("repair_list");
                boolean pending = repair ? "0".equals(s(p, "state")) : "1".equals(s(p, "state"));
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject x : repair ? repairs : orders) {
                    if (u.getIntValue("id") == x.getIntValue("clerk") && (pending ? clerkPending(x) : x.getIntValue("cstate") == 2)
                            && (!"1".equals(s(p, "isCOD")) || x.getBooleanValue("cod"))) {
                        l.add(repair ? repairView(x, true) : orderView(x, true));
                    }
                }
                return page(l, p);
            }
            case "api/clerk/order_feedback": {
                u = clerk(p);
                boolean repair = "2".equals(s(p, "type"));
                o = find(repair ? repairs : orders, "id", s(p, "id"));
                if (o == null || o.getIntValue("clerk") != u.getIntValue("id")) throw fail(repair ? "报修单不存在" : "订单不存在");
                if (!"11".equals(s(p, "state")) && !"12".equals(s(p, "state"))) throw fail("操作类型错误");
                if (o.getIntValue("cstate") != (repair ? 0 : 1) || (!repair && o.getIntValue("state") != 1)) throw fail("该单已处理");
                o.put("cstate", num(p, "state"));
                if ("11".equals(s(p, "state"))) {
                    note(o.getIntValue("user"), (repair ? "您的报修已由" : "您的订单" + o.getString("order_number") + "已由")
                            + u.getString("nickname") + "接单");
                }
                return null;
            }
            case "api/clerk/set_order_info":
                o = clerkItem(orders, clerk(p), p);
                if (!"1".equals(s(p, "is_normal")) && !"2".equals(s(p, "is_normal"))) throw fail("请选择配送情况");
                o.put("cstate", 2);
                o.put("state", 2);
                for (String k : new String[]{"is_normal", "abnormal_detail", "abnormal_img"}) o.put(k, s(p, k));
                note(o.getIntValue("user"), "您的订单" + o.getString("order_number") + "已送达，请确认收货");
                return null;
            case "api/clerk/set_repair_info": {
                o = clerkItem(repairs, clerk(p), p);
                double price = dbl(s(p, "repair_price"));
                if (!(price >= 0)) throw fail("请输入维修金额");
                boolean cash = "1".equals(s(p, "isCash"));
                o.put("cstate", 2);
                o.put("state", cash ? 2 : 1);
                o.put("repair_price", money(price));
                o.put("isCash", cash ? "1" : "0");
                note(o.getIntValue("user"), "您的报修已维修完成，费用" + money(price) + "元");
                return null;
            }
            case "api/clerk/set_cost": {
                u = clerk(p);
                JSONObject c = obj("id", ++seq, "user", u.get("id"), "create_time", now());
                for (String k : new String[]{"start_time", "end_time", "item_mileage", "item_gas", "item_repair"}) {
                    if (s(p, k).trim().isEmpty()) throw fail("请填写完整的费用信息");
                    c.put(k, s(p, k).trim());
                }
                costs.add(0, c);
                return null;
            }
            case "api/clerk/get_cost": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject c : mine(costs, clerk(p))) {
                    JSONObject v = (JSONObject) c.clone();
                    v.remove("user");
                    l.add(v);
                }
                return page(l, p);
            }
            case "api/html/signature":
                return obj("url", baseUrl() + "html/signature");
            default:
                throw new Fail("404", "接口不存在");
        }
    }

    // ---------------------------------------------------------------- accounts

    private static Fail fail(String errMsg) {
        return new Fail("0", errMsg);
    }

    /** The user the request's key belongs to. */
    private JSONObject me(Map<String, String> p) {
        JSONObject u = keys.get(s(p, "key"));
        if (u != null) return u;
        if (oldKeys.containsKey(s(p, "key"))) throw new Fail("101", "账号在别处登录，请重新登录");
        throw fail("请先登录");
    }

    private JSONObject clerk(Map<String, String> p) {
        JSONObject u = me(p);
        if (u.getIntValue("type") != 2) throw fail("请使用业务员账号登录");
        return u;
    }

    private JSONObject user(int id) {
        return find(users, "id", String.valueOf(id));
    }

    private void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) throw fail("验证码错误");
    }

    private JSONObject userView(JSONObject u) {
        JSONObject v = obj("head_img", img(u.getString("head_img")));
        for (String k : new String[]{"id", "key", "phone", "nickname", "sex", "area", "age", "balance", "integral", "type"}) {
            v.put(k, u.get(k) == null ? "" : u.get(k));
        }
        return v;
    }

    private void editUser(JSONObject u, Map<String, String> p) {
        boolean changed = false;
        for (String[] pw : new String[][]{{"old_pwd", "new_pwd", "pwd"}, {"old_paypwd", "new_paypwd", "paypwd"}}) {
            if (p.containsKey(pw[0]) || p.containsKey(pw[1])) {
                if (!s(p, pw[0]).equals(u.getString(pw[2]) == null ? "" : u.getString(pw[2]))) throw fail("原密码错误");
                if (s(p, pw[1]).isEmpty()) throw fail("请输入新密码");
                u.put(pw[2], s(p, pw[1]));
                changed = true;
            }
        }
        if (p.containsKey("phone") && !s(p, "phone").equals(u.getString("phone"))) {
            if (!s(p, "phone").matches("1\\d{10}")) throw fail("请输入正确的手机号");
            if (find(users, "phone", s(p, "phone")) != null) throw fail("该手机号已注册");
            checkCode(s(p, "phone"), s(p, "verify"));
            u.put("phone", s(p, "phone"));
            changed = true;
        }
        for (String k : new String[]{"nickname", "sex", "area", "age"}) {
            if (p.containsKey(k)) {
                if (s(p, k).trim().isEmpty()) throw fail("内容不能为空");
                u.put(k, s(p, k).trim());
                changed = true;
            }
        }
        if (!changed) throw fail("没有要修改的内容");
    }

    // ---------------------------------------------------------------- shops and goods

    /** Shops nearest first from the request's longitude/latitude (seed order when it has none). */
    private List<JSONObject> byDistance(Map<String, String> p) {
        List<JSONObject> l = new ArrayList<>(shops);
        l.sort((a, b) -> Double.compare(km(p, a), km(p, b)));
        return l;
    }

    private static double km(Map<String, String> p, JSONObject shop) {
        double lon = dbl(s(p, "longitude")), lat = dbl(s(p, "latitude"));
        double r = Math.PI / 180, lat2 = shop.getDoubleValue("latitude");
        double a = Math.pow(Math.sin((lat2 - lat) * r / 2), 2)
                + Math.cos(lat * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((shop.getDoubleValue("longitude") - lon) * r / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    private JSONObject shopView(JSONObject sh, Map<String, String> p) {
        double km = km(p, sh);
        JSONObject v = obj("shop_img", img(sh.getString("shop_img")), "distance",
                Double.isNaN(km) ? "" : km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.ROOT, "%.1fkm", km));
        for (String k : new String[]{"id", "shop_name", "shop_info", "address", "telephone", "phone", "comment_lv", "longitude", "latitude"}) {
            v.put(k, sh.get(k));
        }
        return v;
    }

    private JSONObject goodsView(JSONObject g) {
        return obj("id", g.getString("id"), "goods_name", g.get("goods_name"), "goods_img", img(g.getString("goods_img")),
                "price", g.get("price"), "sales", g.get("sales"), "category", g.get("category"), "shop_id", g.get("shop_id"));
    }

    /** The clerk who serves this shop: the first whose seed lists it, else the first clerk. */
    private int clerkOf(JSONObject shop) {
        JSONObject first = null;
        for (JSONObject u : users) {
            if (u.getIntValue("type") != 2) continue;
            if (first == null) first = u;
            if (u.getJSONArray("shops") != null && u.getJSONArray("shops").contains(shop.getIntValue("id"))) return u.getIntValue("id");
        }
        return first == null ? 0 : first.getIntValue("id");
    }

    /** Coordinates for an address: those of the seed county it names, else the shop's. */
    private void place(JSONObject target, String text, JSONObject shop) {
        String lng = shop.getString("longitude"), lat = shop.getString("latitude");
        for (JSONObject c : list("locations")) {
            if (text != null && text.contains(c.getString("county"))) {
                lng = c.getString("longitude");
                lat = c.getString("latitude");
                break;
            }
        }
        target.put("lng", lng);
        target.put("lat", lat);
    }

    // ---------------------------------------------------------------- orders

    private JSONObject addOrder(JSONObject u, Map<String, String> p) {
        JSONObject a = find(mine(addresses, u), "id", s(p, "address_id"));
        if (a == null) throw fail("请选择收货地址");
        String type = s(p, "type");
        JSONObject o = obj("id", ++seq, "order_number", orderNumber(), "user", u.get("id"), "type", type, "state", 0,
                "cstate", 1, "remark", s(p, "remark"), "create_time", now(), "items", new JSONArray());
        for (String k : ADDRESS) o.put(k, a.get(k));
        JSONObject shop;
        double total = 0;
        if ("2".equals(type)) {
            shop = find(shops, "id", s(p, "goods_id"));
            if (shop == null) throw fail("请选择商家");
            JSONObject nm = find(shop.getJSONArray("norms"), "id", s(p, "norms_id"));
            if (nm == null) throw fail("请选择规格");
            int n = num(p, "number") > 0 ? num(p, "number") : num(p, "goods_number");
            if (n < 1) throw fail("请选择数量");
            String gas = s(p, "gas_type");
            String fee = "1".equals(gas) ? "scrap_price" : "2".equals(gas) ? "bottle_price" : "3".equals(gas) ? "annual_price" : null;
            total = (fee == null ? 0 : shop.getDoubleValue(fee)) + nm.getDoubleValue("goods_price") * n + shop.getDoubleValue("freight");
            o.putAll(obj("goods_name", seed.getJSONObject("gas").get("goods_name"), "goods_img", seed.getJSONObject("gas").get("goods_img"),
                    "norms", nm.get("norms"), "goods_number", n));
            for (String k : new String[]{"gas_type", "buy_type", "invoice", "invoice_title", "send_time"}) o.put(k, s(p, k));
        } else if ("3".equals(type) || "1".equals(type)) {
            List<JSONObject[]> rows = new ArrayList<>();
            if ("3".equals(type)) {
                JSONObject g = find(goods, "id", s(p, "goods_id"));
                if (g == null) throw fail("商品不存在");
                rows.add(new JSONObject[]{g, find(g.getJSONArray("norms"), "id", s(p, "norms_id")),
                        obj("goods_number", num(p, "goods_number"))});
            } else {
                for (String id : s(p, "id").split(",")) {
                    JSONObject c = find(mine(carts, u), "id", id.trim());
                    if (c == null) throw fail("购物车商品不存在");
                    JSONObject g = find(goods, "id", c.getString("goods_id"));
                    rows.add(new JSONObject[]{g, find(g.getJSONArray("norms"), "id", c.getString("norms_id")), c});
                }
                if (rows.isEmpty()) throw fail("请选择商品");
            }
            StringBuilder names = new StringBuilder(), norms = new StringBuilder();
            int count = 0;
            for (JSONObject[] row : rows) {
                int n = row[2].getIntValue("goods_number");
                if (row[1] == null) throw fail("请选择规格");
                if (n < 1) throw fail("请选择数量");
                total += row[1].getDoubleValue("goods_price") * n;
                count += n;
                names.append(names.length() > 0 ? "、" : "").append(row[0].getString("goods_name"));
                norms.append(norms.length() > 0 ? "、" : "").append(row[1].getString("norms"));
                o.getJSONArray("items").add(row[0].getIntValue("id"));
            }
            for (JSONObject[] row : rows) {
                row[0].put("sales", row[0].getIntValue("sales") + row[2].getIntValue("goods_number"));
                carts.remove(row[2]);
            }
            shop = find(shops, "id", rows.get(0)[0].getString("shop_id"));
            o.putAll(obj("goods_name", names.toString(), "goods_img", rows.get(0)[0].get("goods_img"), "norms", norms.toString(), "goods_number", count));
        } else {
            throw fail("订单类型错误");
        }
        o.putAll(obj("shop_id", shop.get("id"), "shop_name", shop.get("shop_name"), "clerk", clerkOf(shop), "total_price", money(total)));
        place(o, a.getString("address") + a.getString("address_detail"), shop);
        orders.add(0, o);
        return obj("order_number", o.get("order_number"), "total_price", o.get("total_price"));
    }

    private JSONObject myOrder(JSONObject u, Map<String, String> p) {
        JSONObject o = find(mine(orders, u), "order_number", s(p, "order_number"));
        if (o == null) throw fail("订单不存在");
        return o;
    }

    /** A goods order in state 0 or a top-up order, still unpaid, for the given total. */
    private JSONObject payable(Map<String, String> p) {
        JSONObject o = find(orders, "order_number", s(p, "order_number"));
        if (o == null) o = find(recharges, "order_number", s(p, "order_number"));
        if (o == null) throw fail("订单不存在");
        if (o.getIntValue("state") != 0) throw fail("该订单已支付或已取消");
        if (Math.abs(dbl(s(p, "total_price")) - o.getDoubleValue("total_price")) > 0.005) throw fail("支付金额与订单不符");
        return o;
    }

    private static void move(JSONObject o, int from, int to, String errMsg) {
        if (o.getIntValue("state") != from) throw fail(errMsg);
        o.put("state", to);
    }

    private String orderNumber() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq);
    }

    /** Orders for the user (state) or for the clerk (state = the clerk's: 1 new, 11 accepted, 12 refused, 2 done). */
    private JSONObject orderView(JSONObject o, boolean clerk) {
        JSONObject v = obj("goods_img", img(o.getString("goods_img")), "state", o.get(clerk ? "cstate" : "state"));
        for (String k : new String[]{"id", "order_number", "type", "shop_name", "goods_name", "norms", "goods_number",
                "total_price", "remark", "create_time"}) {
            v.put(k, o.get(k));
        }
        if (clerk) for (String k : new String[]{"truename", "phone", "address", "house_number", "address_detail", "lng", "lat"}) v.put(k, o.get(k));
        return v;
    }

    /** Repairs for the user (state 0 to repair, 1 repaired and unpaid, 2 done) or the clerk (0 new, 11 accepted, 2 done). */
    private JSONObject repairView(JSONObject r, boolean clerk) {
        JSONObject v = obj("state", r.get(clerk ? "cstate" : "state"));
        for (String k : new String[]{"id", "describe", "time", "comment_lv", "shop_name", "name", "phone", "address", "repair_price"}) {
            v.put(k, r.get(k));
        }
        if (clerk) v.putAll(obj("lng", r.get("lng"), "lat", r.get("lat")));
        return v;
    }

    private static boolean clerkPending(JSONObject x) {
        int c = x.getIntValue("cstate");
        return x.containsKey("order_number") ? x.getIntValue("state") == 1 && (c == 1 || c == 11) : c == 0 || c == 11;
    }

    private JSONObject clerkItem(List<JSONObject> l, JSONObject clerk, Map<String, String> p) {
        JSONObject o = find(l, "id", s(p, "id"));
        if (o == null || o.getIntValue("clerk") != clerk.getIntValue("id")) throw fail("该单不存在");
        if (o.getIntValue("cstate") != 11 || (l == orders && o.getIntValue("state") != 1)) throw fail("请先接单");
        return o;
    }

    private JSONObject addressView(JSONObject a) {
        JSONObject v = obj("id", a.get("id"), "isDefault", a.get("isDefault"));
        for (String k : ADDRESS) v.put(k, a.get(k) == null ? "" : a.get(k));
        return v;
    }

    private void record(JSONObject u, int type, double value, String integral) {
        records.add(0, obj("user", u.get("id"), "time", now(), "type", type, "value", money(value), "integral", integral));
    }

    private void note(int user, String content) {
        messages.add(0, obj("user", user, "content", content, "create_time", now()));
    }

    // ---------------------------------------------------------------- uploads and pages

    private List<String> store(List<Object[]> files) {
        List<String> names = new ArrayList<>();
        for (Object[] f : files) {
            String file = String.valueOf(f[1]);
            String ext = file.substring(Math.max(file.lastIndexOf('.'), 0)).toLowerCase(Locale.ROOT);
            String name = "upload/" + (++seq) + (ext.matches("\\.[a-z0-9]{1,5}") ? ext : ".jpg");
            uploads.put(name, (byte[]) f[2]);
            names.add(name);
        }
        return names;
    }

    private synchronized String signaturePage(String query) {
        Map<String, String> p = new HashMap<>();
        if (query != null) form(query, p);
        JSONObject u = keys.get(s(p, "key"));
        JSONObject r = find(repairs, "id", s(p, "id"));
        String info = u == null || r == null || r.getIntValue("clerk") != u.getIntValue("id") ? "未找到该维修单"
                : "维修单" + r.get("id") + "：" + esc(r.getString("describe")) + "<br>维修费用："
                + (r.get("repair_price") == null ? "待定" : r.get("repair_price") + "元");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>付款人签字</title></head><body>"
                + "<h3>付款人签字</h3><p>" + info + "</p><div style=\"border:1px solid #999;height:160px\"></div></body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A plain 64x64 PNG of one colour. */
    private static byte[] png(int rgb) {
        int w = 64, h = 64, row = 1 + w * 3;
        byte[] raw = new byte[h * row];
        for (int i = 0; i < raw.length; i++) {
            int x = i % row;
            if (x > 0) raw[i] = (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    // ---------------------------------------------------------------- small helpers

    private String img(String path) {
        return path == null || path.isEmpty() ? "" : path.startsWith("http") ? path : baseUrl() + path;
    }

    private List<JSONObject> list(String name) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : seed.getJSONArray(name)) l.add((JSONObject) o);
        return l;
    }

    private static JSONObject find(List<?> l, String field, String value) {
        for (Object o : l) {
            JSONObject j = (JSONObject) o;
            if (j.get(field) != null && String.valueOf(j.get(field)).equals(value)) return j;
        }
        return null;
    }

    private static List<JSONObject> mine(List<JSONObject> l, JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject j : l) if (j.getIntValue("user") == u.getIntValue("id")) out.add(j);
        return out;
    }

    private static JSONObject own(List<JSONObject> l, JSONObject u, String id, String errMsg) {
        JSONObject j = find(mine(l, u), "id", id);
        if (j == null) throw fail(errMsg);
        return j;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    /** page and length (1-based); without them (or 0) the whole list. */
    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int page = num(p, "page"), length = num(p, "length");
        if (page < 1 || length < 1) return all;
        int from = Math.min((page - 1) * length, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + length, all.size())));
    }

    private static String s(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static int num(Map<String, String> p, String key) {
        double d = dbl(s(p, key));
        return Double.isNaN(d) ? 0 : (int) d;
    }

    private static double dbl(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String text, Map<String, String> p) {
        try {
            for (String kv : text.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw fail("请求格式错误");
        }
    }

    /** multipart/form-data: plain parts go to p, file parts to files as {name, filename, bytes}. */
    private static void multipart(byte[] body, String boundary, Map<String, String> p, List<Object[]> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (filename == null) {
                p.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                files.add(new Object[]{name, filename, content});
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
