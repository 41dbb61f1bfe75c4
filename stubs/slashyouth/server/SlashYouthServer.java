/* Stand-in for the app's backend (which can't be had), written for this project from the app's callers: HTTP on ports 5556 (tasks) and 8809 (users). */
package slashyouth.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import slashyouth.server.Store.Claim;
import slashyouth.server.Store.Task;
import slashyouth.server.Store.User;

/**
 * Runs two JDK HttpServer instances that share one cached thread pool: one on port 5556 for task
 * endpoints and one on 8809 for user endpoints, and both send every request to handle. handle
 * serves paths under /upload/ and /head/ as files. For any other path it flattens the JSON or
 * multipart body into a string map, writing uploaded parts to a temp directory under random hex
 * names, then dispatches on the path while holding the Store's monitor. The result is wrapped as
 * code/data JSON, with 404 for an unknown path and 500 when an exception is thrown. start keeps
 * one process-wide instance, lastCode reads the newest SMS code from the most recently constructed
 * store, and stop shuts down the servers and pool and deletes the uploaded files.
 */
public final class SlashYouthServer {

    private static final int[] POINTS = {1, 1, 2, 2, 4, 4, 6};
    private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static SlashYouthServer running;
    private static volatile Store lastStore;

    private final Store store = new Store();
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final File dir;
    private final HttpServer tasks, users;

    public static synchronized SlashYouthServer start(String host) {
        if (running == null) {
            try {
                running = new SlashYouthServer(host);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    public static String lastCode(String phone) {
        Store s = lastStore;
        if (s == null) {
            return null;
        }
        synchronized (s) {
            return s.codes.get(phone);
        }
    }

    public static void main(String[] args) {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        start(host);
        System.out.println("listening on " + host + ":5556 (tasks) and " + host + ":8809 (users)");
    }

    private SlashYouthServer(String host) throws IOException {
        tasks = HttpServer.create(new InetSocketAddress(host, 5556), 0);
        try {
            users = HttpServer.create(new InetSocketAddress(host, 8809), 0);
        } catch (IOException e) {
            tasks.stop(0);
            throw e;
        }
        dir = Files.createTempDirectory("slashyouth").toFile();
        tasks.createContext("/", ex -> handle(ex, true));
        users.createContext("/", ex -> handle(ex, false));
        tasks.setExecutor(pool);
        users.setExecutor(pool);
        tasks.start();
        users.start();
        lastStore = store;
    }

    public void stop() {
        synchronized (SlashYouthServer.class) {
            if (running == this) {
                running = null;
            }
        }
        tasks.stop(0);
        users.stop(0);
        pool.shutdownNow();
        for (File f : dir.listFiles()) {
            f.delete();
        }
        dir.delete();
    }

    // ---- plumbing ----

    private void handle(HttpExchange ex, boolean taskPort) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/upload/") || path.startsWith("/head/")) {
                serveFile(ex, path);
                return;
            }
            Map<String, String> in = new HashMap<>();
            List<String> files = new ArrayList<>();
            read(ex, in, files);
            Map<String, Object> out;
            synchronized (store) {
                out = taskPort ? tasks(path, in, files) : users(path, in);
            }
            reply(ex, out == null ? 404 : 200, out == null ? no("没有这个接口") : out);
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, no("服务器错误"));
        }
    }

    private void reply(HttpExchange ex, int status, Map<String, Object> answer) throws IOException {
        byte[] b = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        InputStream is = null;
        if (path.matches("/head/head[34]\\.png")) {
            is = SlashYouthServer.class.getResourceAsStream(path.substring(6));
        } else {
            File f;
            synchronized (store) {
                f = store.uploads.get(path);
            }
            if (f != null) {
                is = new FileInputStream(f);
            }
        }
        if (is == null) {
            reply(ex, 404, no("没有这个文件"));
            return;
        }
        byte[] b = readAll(is);
        String type = URLConnection.guessContentTypeFromName(path);
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = is.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        is.close();
        return out.toByteArray();
    }

    /** JSON or multipart parameters into in (all as strings); uploaded files into files (their paths). */
    private void read(HttpExchange ex, Map<String, String> in, List<String> files) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.toLowerCase().startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) {
                multipart(body, m.group(1), in, files);
            }
        } else if (body.length > 0) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(new String(body, StandardCharsets.UTF_8))
                    .getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (!v.isJsonNull()) {
                    in.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        }
    }

    private void multipart(byte[] body, String boundary, Map<String, String> in, List<String> files) throws IOException {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\""), filename = Pattern.compile("filename=\"([^\"]*)\"");
        for (int pos = indexOf(body, delim, 0); pos >= 0; ) {
            int start = pos + delim.length + 2; // after the delimiter's CRLF
            int next = indexOf(body, delim, start);
            if (body[start - 2] == '-' || next < 0) {
                break;
            }
            int sep = indexOf(body, blank, start);
            String headers = new String(body, start, sep - start, StandardCharsets.UTF_8);
            int from = sep + 4, length = next - 2 - from;
            Matcher n = name.matcher(headers), f = filename.matcher(headers);
            if (f.find()) {
                files.add(save(f.group(1), body, from, length));
            } else if (n.find()) {
                in.put(n.group(1), new String(body, from, length, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private String save(String filename, byte[] body, int from, int length) throws IOException {
        Matcher m = Pattern.compile("\\.([A-Za-z0-9]{1,5})$").matcher(filename);
        String name = randomHex(8) + (m.find() ? "." + m.group(1).toLowerCase() : "");
        File f = new File(dir, name);
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(body, from, length);
        }
        synchronized (store) {
            store.uploads.put("/upload/" + name, f);
        }
        return "/upload/" + name;
    }

    private String randomHex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }

    private static String str(Map<String, String> in, String key) {
        String v = in.get(key);
        return v == null ? "" : v.trim();
    }

    private static double num(Map<String, String> in, String key, double def) {
        try {
            return Double.parseDouble(str(in, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Map<String, Object> answer(int code, Object... keysAndValues) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> ok(Object... keysAndValues) {
        return answer(0, keysAndValues);
    }

    private static Map<String, Object> no(String message) {
        return answer(1, "message", message);
    }

    private static <T> List<T> page(List<T> l, Map<String, String> in) {
        int limit = Math.max(0, (int) num(in, "limit", 10)), offset = (int) num(in, "offset", 1);
        int from = Math.min(l.size(), Math.max(0, (offset - 1) * limit));
        return l.subList(from, Math.min(l.size(), from + limit));
    }

    private static List<Object> tasksJson(List<Task> l) {
        List<Object> out = new ArrayList<>();
        for (Task t : l) {
            out.add(Store.json(t));
        }
        return out;
    }

    private static List<Object> myJson(List<Task> l) {
        List<Object> out = new ArrayList<>();
        for (Task t : l) {
            out.add(Store.myJson(t));
        }
        return out;
    }

    private List<Task> newest() {
        List<Task> l = new ArrayList<>(store.tasks);
        Collections.reverse(l);
        return l;
    }

    /** Central angle between the task and the point: orders like the great-circle distance. */
    private static double distance(Task t, double lat, double lng) {
        double dLat = Math.toRadians(t.latitude - lat), dLng = Math.toRadians(t.longitude - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(t.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.asin(Math.sqrt(Math.min(1, a)));
    }

    // ---- 8809 users ----

    private Map<String, Object> users(String path, Map<String, String> in) {
        String phone = str(in, "phone"), password = str(in, "password");
        User u = store.users.get(phone);
        boolean rightCode = !str(in, "code").isEmpty() && str(in, "code").equals(store.codes.get(phone));
        User me = store.tokens.get(str(in, "token"));
        switch (path) {
            case "/login/codeLoginSms":
                return phone.matches("\\d{11}") ? sms(phone) : no("请输入正确的手机号");
            case "/register/user/updatePwsSendSms":
                return u != null ? sms(phone) : no("该手机号未注册");
            case "/login/codeLogin":
                if (u == null) {
                    return no("该手机号未注册");
                }
                return rightCode ? login(u) : no("验证码错误");
            case "/login/login":
                return u != null && u.password.equals(password) ? login(u) : no("手机号或密码错误");
            case "/register/user/register":
                if (!rightCode) {
                    return no("验证码错误");
                }
                if (u != null) {
                    return no("该手机号已注册");
                }
                if (password.isEmpty()) {
                    return no("请输入密码");
                }
                u = new User();
                u.phone = phone;
                u.password = password;
                store.users.put(phone, u);
                return ok("message", "注册成功");
            case "/register/user/validateCode":
                if (!rightCode) {
                    return no("验证码错误");
                }
                store.verified.add(phone);
                return ok("message", "验证成功");
            case "/register/user/forgetPwass":
                if (u == null || !store.verified.contains(phone)) {
                    return no("请先验证手机号");
                }
                if (password.isEmpty() || !password.equals(str(in, "newPassword"))) {
                    return no("两次输入的密码不一致");
                }
                u.password = password;
                store.verified.remove(phone);
                return ok("message", "修改成功");
            case "/userSign/sign":
                if (me == null) {
                    return no("请登录");
                }
                LocalDate today = LocalDate.now();
                if (today.equals(me.lastSign)) {
                    return no("已经签到");
                }
                me.continueSign = today.minusDays(1).equals(me.lastSign) ? me.continueSign % 7 + 1 : 1;
                me.lastSign = today;
                me.signCount += POINTS[me.continueSign - 1];
                return ok("continueSign", me.continueSign, "signCount", me.signCount);
            case "/my/myInfo":
                return me == null ? no("请登录") : ok("balance", store.balance(me));
            default:
                return null;
        }
    }

    private Map<String, Object> sms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        store.codes.put(phone, code);
        System.out.println("SMS " + phone + " -> " + code);
        return ok("message", "验证码已发送");
    }

    private Map<String, Object> login(User u) {
        String token = randomHex(16);
        store.tokens.put(token, u);
        return ok("token", token, "message", "登录成功");
    }

    // ---- 5556 tasks ----

    private Map<String, Object> tasks(String path, Map<String, String> in, List<String> files) {
        User me = store.tokens.get(str(in, "token"));
        if (me == null && path.matches("/(publishTask/task|index/get|mytask/(myReceiveTaskList|task|myWaitTask))")) {
            return no("请登录");
        }
        List<Task> l = new ArrayList<>();
        switch (path) {
            case "/publishTask/task": {
                Task t = new Task();
                t.name = str(in, "name");
                t.depict = str(in, "depict");
                t.maxNumber = (int) num(in, "maxNumber", 0);
                t.totalReturn = num(in, "totalReturn", 0);
                List<String> missing = new ArrayList<>();
                if (t.name.isEmpty()) {
                    missing.add("任务名称");
                }
                if (t.depict.isEmpty()) {
                    missing.add("任务简介");
                }
                if (t.maxNumber <= 0) {
                    missing.add("任务人数");
                }
                if (t.totalReturn <= 0) {
                    missing.add("任务金额");
                }
                if (!missing.isEmpty()) {
                    return no("请填写" + String.join("、", missing));
                }
                t.id = store.tasks.size() + 1;
                t.publisher = me;
                t.industry = (int) num(in, "industry", 0);
                t.type = (int) num(in, "type", 0);
                t.grade = (int) num(in, "grade", 0);
                t.isFine = (int) num(in, "isFine", 0);
                t.startTime = str(in, "startTime");
                t.endTime = str(in, "endTime");
                t.longitude = num(in, "longitude", 0);
                t.latitude = num(in, "latitude", 0);
                t.fileUrl = String.join(",", files);
                t.created = LocalDateTime.now().format(CREATED);
                store.tasks.add(t);
                return ok("message", "发布成功");
            }
            case "/reward/list": {
                int industry = (int) num(in, "industry", 9);
                boolean open = num(in, "state", 0) == 1;
                for (Task t : newest()) {
                    if ((industry == 9 || t.industry == industry) && (!open || t.num() > 0)) {
                        l.add(t);
                    }
                }
                final double lat = num(in, "latitude", 0), lng = num(in, "longitude", 0);
                Comparator<Task> order = null;
                if (str(in, "order").equals("average")) {
                    order = Comparator.comparingDouble(Task::average);
                } else if (str(in, "order").equals("distances")) {
                    order = Comparator.comparingDouble(t -> distance(t, lat, lng));
                }
                if (order != null) {
                    l.sort(num(in, "desc", 0) == 1 ? order.reversed() : order);
                }
                return ok("list", tasksJson(page(l, in)));
            }
            case "/index/taskRetrieval": {
                String keyword = str(in, "keyword");
                for (Task t : newest()) {
                    if (t.name.contains(keyword) || t.depict.contains(keyword)) {
                        l.add(t);
                    }
                }
                return ok("list", tasksJson(page(l, in)));
            }
            case "/index/fine":
                for (Task t : newest()) {
                    if (t.isFine == 1 || t.grade == 1) {
                        l.add(t);
                    }
                }
                return ok("fineTaskList", tasksJson(l));
            case "/index/swap": {
                List<Object> fileList = new ArrayList<>(), messageList = new ArrayList<>();
                for (Task t : newest()) {
                    if (!t.fileUrl.isEmpty() && fileList.size() < 5) {
                        fileList.add(Collections.singletonMap("fileUrl", t.firstPic()));
                    }
                    if (messageList.size() < 5) {
                        messageList.add(Collections.singletonMap("title", t.name));
                    }
                }
                return ok("fileList", fileList, "messageList", messageList);
            }
            case "/reward/head": {
                int module = (int) num(in, "module", 0);
                if (module == 3) {
                    return ok("pic", "/head/head3.png");
                }
                return module == 4 ? ok("pic", Collections.singletonMap("fileUrl", "/head/head4.png")) : no("没有这个模块");
            }
            case "/index/get": {
                Task t = store.task((int) num(in, "task_id", 0));
                if (t == null) {
                    return no("没有这个任务");
                }
                for (Claim c : t.claims) {
                    if (c.taker == me) {
                        return no("任务已经领取");
                    }
                }
                if (t.num() <= 0) {
                    return no("任务已被领完");
                }
                Claim c = new Claim();
                c.id = store.claims.size() + 1;
                c.task = t;
                c.taker = me;
                t.claims.add(c);
                store.claims.add(c);
                return ok("message", "领取成功");
            }
            case "/mytask/myReceiveTaskList": {
                int status = (int) num(in, "status", 0);
                List<Claim> mine = new ArrayList<>();
                for (int i = store.claims.size() - 1; i >= 0; i--) {
                    Claim c = store.claims.get(i);
                    if (c.taker == me && c.status == status) {
                        mine.add(c);
                    }
                }
                List<Object> out = new ArrayList<>();
                for (Claim c : page(mine, in)) {
                    out.add(Store.receivedJson(c));
                }
                return ok("list", out);
            }
            case "/mytask/uploadTemplate": {
                Claim c = store.claim((int) num(in, "personnelId", 0));
                if (c == null || c.status == 1 || c.status == 3) {
                    return no("该任务不能提交");
                }
                c.describe = str(in, "describe");
                c.proofs = String.join(",", files);
                c.status = 1;
                return ok("message", "提交成功");
            }
            case "/mytask/task": {
                boolean ended = num(in, "audit_status", 0) == 1;
                for (Task t : newest()) {
                    if (t.publisher == me && (t.num() <= 0) == ended) {
                        l.add(t);
                    }
                }
                return ok("list", myJson(page(l, in)));
            }
            case "/mytask/myWaitTask":
                for (Task t : newest()) {
                    for (Claim c : t.claims) {
                        if (t.publisher == me && c.status == 1) {
                            l.add(t);
                            break;
                        }
                    }
                }
                return ok("list", myJson(page(l, in)));
            case "/mytask/auditTaskList": {
                Task t = store.task((int) num(in, "taskId", 0));
                if (t == null) {
                    return no("没有这个任务");
                }
                List<Object> out = new ArrayList<>();
                for (Claim c : page(t.claims, in)) {
                    out.add(Store.auditJson(c));
                }
                return ok("list", out);
            }
            case "/mytask/rejectAndPass": {
                Claim c = store.claim((int) num(in, "personnel_id", 0));
                int status = (int) num(in, "status", 0);
                if (c == null || c.status != 1 || (status != 2 && status != 3)) {
                    return no("该任务不能审核");
                }
                c.status = status;
                return ok("message", "审核成功");
            }
            default:
                return null;
        }
    }
}
