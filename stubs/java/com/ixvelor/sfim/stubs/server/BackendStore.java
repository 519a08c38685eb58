// Data and endpoint logic of the stand-in for the app's backend server: seeded from one JSON file, kept in memory.
package com.ixvelor.sfim.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Every endpoint method is called with the store locked by BackendServer, one request at a time. */
final class BackendStore {
    // The user fields each reply carries, exactly as the app's parsing code reads them.
    static final String LOGIN_FIELDS = "account birthday email gender userId imgUrl isDeleted mobile name deptId pinyin signature telephone deptName";
    static final String FRIEND_FIELDS = "account pinyin name gender birthday signature mobile telephone email deptId deptName post revision imgUrl";
    static final String CONTACT_FIELDS = "isDeleted account name imgUrl gender birthday mobile telephone email pinyin py revision deptId deptName post signature";
    static final Set<String> INT_FIELDS = new HashSet<String>(Arrays.asList("gender", "userId", "isDeleted", "deptId", "revision"));

    final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
    final Map<Integer, JSONObject> depts = new LinkedHashMap<Integer, JSONObject>();
    final Map<String, Set<String>> friends = new HashMap<String, Set<String>>();
    final Map<String, List<JSONObject>> applies = new HashMap<String, List<JSONObject>>();
    final Map<String, String> sessions = new HashMap<String, String>();
    final List<JSONObject> notices = new ArrayList<JSONObject>();
    final List<JSONObject> events = new ArrayList<JSONObject>();
    final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    final JSONObject permissions;
    final JSONObject version;
    int nextSourceId = 1;
    String origin = "http://127.0.0.1";

    BackendStore(String seedPath) {
        JSONObject seed;
        try {
            seed = JSON.parseObject(new String(Files.readAllBytes(new File(seedPath).toPath()), BackendServer.UTF8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read backend seed " + new File(seedPath).getAbsolutePath(), e);
        }
        for (Object o : seed.getJSONArray("departments")) {
            depts.put(((JSONObject) o).getInteger("deptId"), (JSONObject) o);
        }
        for (Object o : seed.getJSONArray("users")) {
            users.put(((JSONObject) o).getString("account"), (JSONObject) o);
        }
        for (Object o : seed.getJSONArray("friends")) {
            link(((JSONArray) o).getString(0), ((JSONArray) o).getString(1));
        }
        for (Object o : seed.getJSONArray("friendApplies")) {
            JSONObject a = (JSONObject) o;
            apply(a.getString("from"), a.getString("to"), a.getString("content"));
        }
        for (Object o : seed.getJSONArray("notices")) {
            notices.add((JSONObject) o);
        }
        permissions = seed.getJSONObject("permissions");
        version = seed.getJSONObject("version");
    }

    // ---- reply helpers

    static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    static JSONObject ok(JSONObject body) {
        return body == null ? obj("msgCode", 200) : obj("msgCode", 200, "body", body);
    }

    static JSONObject fail(int code, String message) {
        return obj("msgCode", code, "msgString", message);
    }

    static String str(String s) {
        return s == null ? "" : s;
    }

    /** The user's fields named in {@code fields}, ints as ints, strings never null. */
    JSONObject pick(JSONObject user, String fields) {
        JSONObject o = new JSONObject(true);
        for (String f : fields.split(" ")) {
            if (f.equals("deptName")) {
                JSONObject dept = depts.get(user.getIntValue("deptId"));
                o.put(f, dept == null ? "" : str(dept.getString("name")));
            } else if (INT_FIELDS.contains(f)) {
                o.put(f, user.getIntValue(f));
            } else {
                o.put(f, str(user.getString(f)));
            }
        }
        return o;
    }

    JSONArray pickAll(Iterable<JSONObject> list, String fields) {
        JSONArray a = new JSONArray();
        for (JSONObject u : list) {
            a.add(pick(u, fields));
        }
        return a;
    }

    Set<String> friendsOf(String account) {
        Set<String> set = friends.get(account);
        if (set == null) {
            set = new LinkedHashSet<String>();
            friends.put(account, set);
        }
        return set;
    }

    void link(String a, String b) {
        friendsOf(a).add(b);
        friendsOf(b).add(a);
    }

    boolean areFriends(String a, String b) {
        return friendsOf(a).contains(b);
    }

    List<JSONObject> appliesTo(String account) {
        List<JSONObject> list = applies.get(account);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            applies.put(account, list);
        }
        return list;
    }

    JSONObject findApply(String to, String from) {
        for (JSONObject a : appliesTo(to)) {
            if (a.getString("account").equals(from)) {
                return a;
            }
        }
        return null;
    }

    void apply(String from, String to, String content) {
        List<JSONObject> list = appliesTo(to);
        list.remove(findApply(to, from));
        JSONObject msg = obj("content", content, "serverTime", (int) (System.currentTimeMillis() / 1000));
        list.add(obj("account", from, "userId", users.get(from).getIntValue("userId"), "msg", msg));
    }

    JSONArray permissionsOf(String account) {
        Map<String, Object> merged = new LinkedHashMap<String, Object>(permissions.getJSONObject("default"));
        JSONObject own = permissions.getJSONObject(account);
        if (own != null) {
            merged.putAll(own);
        }
        JSONArray a = new JSONArray();
        for (Map.Entry<String, Object> e : merged.entrySet()) {
            a.add(obj("name", e.getKey(), "switchType", e.getValue()));
        }
        return a;
    }

    // ---- 9081 sfplat: account

    JSONObject login(JSONObject q) {
        JSONObject user = users.get(q.getString("account"));
        if (user == null || user.getIntValue("isDeleted") == 1) {
            return fail(201, "账号不存在");
        }
        if (!user.getString("password").equals(q.getString("password"))) {
            return fail(302, "密码错误");
        }
        String account = user.getString("account");
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(account, token);
        BackendServer.registerNimToken(account, token);
        JSONObject contactInfo = pick(user, LOGIN_FIELDS);
        contactInfo.put("token", token);
        JSONObject company = depts.get(user.getIntValue("deptId")); // the top department of the user's chain
        while (company != null && depts.containsKey(company.getIntValue("parentDeptId"))) {
            company = depts.get(company.getIntValue("parentDeptId"));
        }
        contactInfo.put("companyId", company == null ? 0 : company.getIntValue("deptId"));
        contactInfo.put("companyName", company == null ? "" : company.getString("name"));
        JSONObject reply = ok(obj("contactInfo", contactInfo));
        reply.put("permissions", permissionsOf(account)); // top level: LoginCallbackAdapter reads it there
        return reply;
    }

    JSONObject logout(JSONObject q) {
        JSONObject user = users.get(q.getString("account"));
        if (user == null) {
            return fail(201, "账号不存在");
        }
        if (!user.getString("password").equals(q.getString("password"))) {
            return fail(302, "密码错误");
        }
        sessions.remove(user.getString("account"));
        return ok(null);
    }

    JSONObject getUserPermissions(JSONObject q) {
        String account = q.getString("userAccount");
        return users.containsKey(account) ? ok(obj("permissions", permissionsOf(account))) : fail(201, "账号不存在");
    }

    // ---- 9081 sfplat: friends

    JSONObject getFriendApplyNotify(JSONObject q) {
        String account = q.getString("userAccount");
        if (!users.containsKey(account)) {
            return fail(201, "账号不存在");
        }
        return ok(obj("friendApplyNotify", new JSONArray(new ArrayList<Object>(appliesTo(account)))));
    }

    JSONObject getFriends(JSONObject q) {
        String account = q.getString("userAccount");
        if (!users.containsKey(account)) {
            return fail(201, "账号不存在");
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (String f : friendsOf(account)) {
            list.add(users.get(f));
        }
        return ok(obj("friends", pickAll(list, FRIEND_FIELDS)));
    }

    JSONObject addFriend(JSONObject q) {
        String me = q.getString("userAccount");
        String other = q.getString("friendAccount");
        if (!users.containsKey(me) || !users.containsKey(other)) {
            return fail(201, "账号不存在");
        }
        if (me.equals(other)) {
            return fail(202, "不能添加自己为好友");
        }
        if (areFriends(me, other)) {
            return fail(203, "对方已经是您的好友");
        }
        apply(me, other, users.get(me).getString("name") + "请求添加您为好友");
        return ok(null);
    }

    JSONObject confirmFriend(JSONObject q) {
        String me = q.getString("userAccount");
        String requester = q.getString("friendAccount");
        JSONObject request = users.containsKey(me) ? findApply(me, requester) : null;
        if (request == null) {
            return fail(204, "没有该好友申请");
        }
        appliesTo(me).remove(request);
        if (q.getIntValue("confirmFlag") != 1) {
            return ok(null);
        }
        link(me, requester);
        return ok(pick(users.get(requester), FRIEND_FIELDS + " userId"));
    }

    JSONObject delFriend(JSONObject q) {
        String me = q.getString("userAccount");
        String other = q.getString("friendAccount");
        if (!users.containsKey(me) || !areFriends(me, other)) {
            return fail(205, "对方不是您的好友");
        }
        friendsOf(me).remove(other);
        friendsOf(other).remove(me);
        return ok(null);
    }

    // ---- 9081 contacts and profile

    JSONObject contlist(JSONObject q) {
        int deptId = q.getIntValue("deptId");
        List<JSONObject> people = new ArrayList<JSONObject>();
        for (JSONObject u : users.values()) {
            if (u.getIntValue("deptId") == deptId) {
                people.add(u);
            }
        }
        JSONArray deptList = new JSONArray();
        for (JSONObject d : depts.values()) {
            if (d.getIntValue("parentDeptId") == deptId) {
                deptList.add(obj("isDeleted", 0, "deptId", d.getIntValue("deptId"), "parentDeptId", deptId, "name", d.getString("name")));
            }
        }
        return ok(obj("contactList", pickAll(people, CONTACT_FIELDS), "deptList", deptList));
    }

    JSONObject searchContact(JSONObject q) {
        String key = str(q.getString("keyword")).trim().toLowerCase();
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject u : users.values()) {
            for (String f : new String[] {"account", "name", "pinyin", "py", "mobile", "telephone", "email"}) {
                if (!key.isEmpty() && u.getIntValue("isDeleted") == 0 && str(u.getString(f)).toLowerCase().contains(key)) {
                    found.add(u);
                    break;
                }
            }
        }
        return ok(obj("contactList", pickAll(found, CONTACT_FIELDS)));
    }

    /** 9081 /platform/.../getUserInfo: {userId, account, loginWay} -> the user's fields as body. */
    JSONObject getUserInfo(JSONObject q) {
        JSONObject user = users.get(q.getString("account"));
        return user == null ? fail(201, "账号不存在") : ok(pick(user, FRIEND_FIELDS));
    }

    /** 8080 /api/getUserInfo (the second API host): [{"uid": account}, ...] -> body.friends. */
    JSONObject apiGetUserInfo(JSONObject q) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray list = q.getJSONArray("list");
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject user = users.get(list.getJSONObject(i).getString("uid"));
            if (user != null) {
                found.add(user);
            }
        }
        return ok(obj("friends", pickAll(found, FRIEND_FIELDS)));
    }

    JSONObject updContact(JSONObject q) {
        JSONObject user = users.get(q.getString("userAccount"));
        if (user == null) {
            return fail(201, "账号不存在");
        }
        for (String f : new String[] {"gender", "birthday", "imgUrl", "signature"}) {
            if (q.containsKey(f)) {
                user.put(f, f.equals("gender") ? (Object) q.getIntValue(f) : str(q.getString(f)));
            }
        }
        user.put("revision", user.getIntValue("revision") + 1);
        return ok(null);
    }

    /** 9182: presence, 1 (online) while a login is not followed by a logout, else 0 (offline). */
    JSONObject getUsersState(JSONObject q) {
        JSONArray states = new JSONArray();
        JSONArray accounts = q.getJSONArray("userAccounts");
        for (int i = 0; accounts != null && i < accounts.size(); i++) {
            String account = accounts.getString(i);
            if (users.containsKey(account)) {
                states.add(obj("userAccount", account, "useState", sessions.containsKey(account) ? 1 : 0));
            }
        }
        return ok(obj("users", states));
    }

    // ---- 9081 notices and app update

    JSONObject getNotices(JSONObject q) {
        long ts;
        try {
            ts = Long.parseLong(str(q.getString("timeStamp")));
        } catch (NumberFormatException e) {
            ts = 0;
        }
        int size = q.getIntValue("size") > 0 ? q.getIntValue("size") : 10;
        boolean older = q.getIntValue("type") == 2;
        List<JSONObject> sorted = new ArrayList<JSONObject>(notices);
        Collections.sort(sorted, (a, b) -> Long.compare(b.getLongValue("timeStamp"), a.getLongValue("timeStamp")));
        JSONArray out = new JSONArray();
        for (JSONObject n : sorted) {
            long t = n.getLongValue("timeStamp");
            if (out.size() < size && (older ? t < ts : ts <= 0 || t > ts)) {
                out.add(n);
            }
        }
        return ok(obj("notices", out));
    }

    String noticePage(String id) {
        for (JSONObject n : notices) {
            if (n.getString("noticeId").equals(id)) {
                return "<html><head><meta charset=\"UTF-8\"><title>" + n.getString("title") + "</title></head><body><h3>"
                        + n.getString("title") + "</h3><p>" + n.getString("author") + "</p><p>" + n.getString("content") + "</p></body></html>";
            }
        }
        return null;
    }

    JSONObject version(JSONObject q) {
        String latest = version.getString("versionName");
        int isUpdate = compareVersions(latest, str(q.getString("version"))) > 0 ? (version.getBooleanValue("force") ? 2 : 1) : 0;
        return ok(obj("curVersion", latest, "explain", version.getString("explain"), "isUpdate", isUpdate,
                "url", origin + "/platform/apk/" + apkName()));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(number(x, i), number(y, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("[^0-9]", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    String apkName() {
        return new File(version.getString("apk")).getName();
    }

    byte[] apkBytes() {
        try {
            return Files.readAllBytes(new File(version.getString("apk")).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    // ---- 8080 uploaded files

    String putFile(String name, byte[] data) {
        String id = UUID.randomUUID().toString().substring(0, 8) + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(id, data);
        return id;
    }

    byte[] getFile(String id) {
        return files.get(id);
    }

    // ---- 9183 moments

    JSONObject event(String uuid) {
        for (JSONObject e : events) {
            if (e.getString("uuid").equals(uuid)) {
                return e;
            }
        }
        return null;
    }

    /** Own events always; a friend's unless its privilege is "2" (myself only). */
    boolean visible(JSONObject event, String viewer) {
        String author = event.getString("userAccount");
        return author.equals(viewer) || (!"2".equals(event.getString("privilege")) && areFriends(viewer, author));
    }

    JSONObject addEvent(JSONObject q) {
        String account = q.getString("userAccount");
        if (!users.containsKey(account)) {
            return fail(201, "未知用户: " + account);
        }
        String uuid = q.getString("uuid");
        if (uuid == null || event(uuid) != null) {
            return fail(206, "动态标识为空或重复");
        }
        JSONObject content = q.getJSONObject("content");
        long ts = q.containsKey("timeStamp") ? q.getLongValue("timeStamp") : System.currentTimeMillis();
        events.add(obj("uuid", uuid, "userAccount", account, "privilege", str(q.getString("privilege")),
                "content", content == null ? new JSONObject() : content, "timeStamp", ts, "opType", 1,
                "likes", new JSONArray(), "comments", new JSONArray(), "sourceId", nextSourceId++));
        return ok(null);
    }

    JSONObject getFollowEvents(JSONObject q) {
        return page(q, null);
    }

    JSONObject getSelfEventsByTime(JSONObject q) {
        return page(q, str(q.getString("account")));
    }

    /** Newest first; type 2 with a sourceId pages back from it. Body: events, minTs, minSourceId. */
    JSONObject page(JSONObject q, String author) {
        String viewer = q.getString("userAccount");
        if (!users.containsKey(viewer)) {
            return fail(201, "账号不存在");
        }
        int count = q.getIntValue("count") > 0 ? q.getIntValue("count") : 15;
        int before = q.getIntValue("type") == 2 && q.getIntValue("sourceId") > 0 ? q.getIntValue("sourceId") : Integer.MAX_VALUE;
        long minTs = q.getLongValue("ts");
        int minSourceId = q.getIntValue("sourceId");
        JSONArray out = new JSONArray();
        for (int i = events.size() - 1; i >= 0 && out.size() < count; i--) {
            JSONObject e = events.get(i);
            if (e.getIntValue("sourceId") < before && visible(e, viewer) && (author == null || author.equals(e.getString("userAccount")))) {
                out.add(obj("uuid", e.get("uuid"), "userAccount", e.get("userAccount"), "timeStamp", e.get("timeStamp"),
                        "opType", e.get("opType"), "content", e.get("content"), "likes", e.get("likes"), "comments", e.get("comments")));
                minTs = e.getLongValue("timeStamp");
                minSourceId = e.getIntValue("sourceId");
            }
        }
        return ok(obj("events", out, "minTs", minTs, "minSourceId", minSourceId));
    }

    JSONObject deleteEvent(JSONObject q) {
        JSONObject e = event(q.getString("uuid"));
        if (e == null) {
            return fail(207, "动态不存在");
        }
        if (!e.getString("userAccount").equals(q.getString("userAccount"))) {
            return fail(208, "只能删除自己的动态");
        }
        events.remove(e);
        return ok(null);
    }

    /** Comment, like or unlike ("action"), see BackendServer's top comment for the body. */
    JSONObject addComment(JSONObject q) {
        String account = q.getString("userAccount");
        JSONObject e = event(q.getString("uuid"));
        if (e == null || !users.containsKey(account) || !visible(e, account)) {
            return fail(207, "动态不存在");
        }
        String action = str(q.getString("action"));
        JSONArray likes = e.getJSONArray("likes");
        if (action.equals("like")) {
            if (!likes.contains(account)) {
                likes.add(account);
            }
        } else if (action.equals("unlike")) {
            likes.remove(account);
        } else {
            JSONObject comment = obj("cmtUUID", q.containsKey("cmtUUID") ? q.getString("cmtUUID") : UUID.randomUUID().toString(),
                    "account", account, "atAccount", str(q.getString("atAccount")));
            if (q.getJSONObject("voice") != null) {
                comment.put("voice", q.getJSONObject("voice"));
            } else if (!str(q.getString("text")).isEmpty()) {
                comment.put("text", q.getString("text"));
            } else {
                return fail(209, "评论内容为空");
            }
            e.getJSONArray("comments").add(comment);
        }
        return ok(null);
    }

    JSONObject deleteComment(JSONObject q) {
        String account = q.getString("userAccount");
        JSONObject e = event(q.getString("uuid"));
        if (e == null) {
            return fail(207, "动态不存在");
        }
        JSONArray comments = e.getJSONArray("comments");
        for (int i = 0; i < comments.size(); i++) {
            JSONObject c = comments.getJSONObject(i);
            if (c.getString("cmtUUID").equals(q.getString("cmtUUID"))) {
                if (!account.equals(c.getString("account")) && !account.equals(e.getString("userAccount"))) {
                    return fail(208, "只能删除自己的评论");
                }
                comments.remove(i);
                return ok(null);
            }
        }
        return fail(207, "评论不存在");
    }
}
