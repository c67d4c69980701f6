package backend;

import backend.Backend.Req;
import backend.Model.Account;
import backend.Model.Answer;
import backend.Model.Article;
import backend.Model.Draw;
import backend.Model.Msg;
import backend.Model.Opt;
import backend.Model.Rec;
import backend.Model.Section;
import backend.Model.Task;
import backend.Model.Upload;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/** One handler per ac= the app calls. Every scalar goes out as a JSON string; lists are [] when empty. */
final class Api {
    static final int PAGE = 10;
    private static final Set<String> LOGIN_ONLY = new HashSet<>(Arrays.asList(
            "task_favs", "task_addAnswer", "task_doFeedback", "myDone_list", "myDone_prepare",
            "my_index", "my_details", "my_profile", "my_updateImg", "my_feedback", "my_changePwd",
            "my_systemMsg", "my_read", "my_detailed", "my_inviteRecord",
            "setup_identityShow", "setup_reVerification", "setup_identityYz", "setup_show", "setup_update", "setup_list",
            "withdrawal_show", "withdrawal_apply", "withdrawal_record"));
    private static final String MOBILE = "1\\d{10}";

    final Model m;
    private final Random rnd = new Random();

    Api(Model m) {
        this.m = m;
    }

    /** A refused request: answered with code ERROR and this message. */
    static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    static void need(boolean ok, String msg) {
        if (!ok) throw new Fail(msg);
    }

    static Map<String, Object> env(String code, String msg, Object data) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("code", code);
        e.put("msg", msg);
        e.put("data", data);
        return e;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    Map<String, Object> call(String ac, Req r) {
        Account me = session(r);
        if (LOGIN_ONLY.contains(ac) && me == null) return env("NO_LOGIN", "请先登录", null);
        try {
            Object d;
            switch (ac) {
                case "user_getCode": d = getCode(r); break;
                case "user_login": d = login(r); break;
                case "user_register": d = register(r); break;
                case "user_forget": d = forget(r); break;
                case "user_thirdLogin": return thirdLogin(r);
                case "user_binding": d = binding(r); break;
                case "index_visitLog": d = visitLog(r); break;
                case "index_homePage": d = homePage(me); break;
                case "index_search": d = search(r); break;
                case "index_searchIng": d = searchIng(r); break;
                case "task_taskType": d = taskType(); break;
                case "task_list": d = taskList(r); break;
                case "task_regTasks": d = regTasks(r, me); break;
                case "task_favs": d = favs(r, me); break;
                case "task_addAnswer": d = addAnswer(r, me); break;
                case "task_doFeedback": d = doFeedback(r, me); break;
                case "myDone_list": d = doneList(r, me); break;
                case "myDone_prepare": d = prepare(r, me); break;
                case "study_cate": d = m.study.cates; break;
                case "download_cate": d = m.download.cates; break;
                case "study_getList": d = articles(m.study, r); break;
                case "download_getList": d = articles(m.download, r); break;
                case "setup_getVersion": d = version(r); break;
                case "my_index": d = myIndex(me); break;
                case "my_details": d = details(me); break;
                case "my_identity": d = m.identity; break;
                case "my_profile": d = profile(r, me); break;
                case "my_updateImg": d = updateImg(r, me); break;
                case "my_feedback": d = feedback(r, me); break;
                case "my_changePwd": d = changePwd(r, me); break;
                case "my_systemMsg": d = systemMsg(r, me); break;
                case "my_read": d = read(me); break;
                case "my_detailedType": d = m.detailedType; break;
                case "my_detailed": d = detailed(r, me); break;
                case "my_service": d = map("qq", m.service); break;
                case "my_inviteRecord": d = inviteRecord(r, me); break;
                case "setup_identityShow": d = identityShow(me); break;
                case "setup_reVerification": d = reVerification(me); break;
                case "setup_identityYz": d = identityYz(r, me); break;
                case "setup_show": d = setupShow(me); break;
                case "setup_update": d = setupUpdate(r, me); break;
                case "setup_list": d = map("pay", me.alipay.isEmpty() && me.bank_num.isEmpty() ? "未绑定" : "已绑定", "name_v", cardText(me.is_card)); break;
                case "withdrawal_show": d = withdrawalShow(me); break;
                case "withdrawal_apply": d = apply(r, me); break;
                case "withdrawal_record": d = withdrawalRecord(r, me); break;
                default: return env("ERROR", "未知接口: " + ac, null);
            }
            return env("SUCCESS", "ok", d);
        } catch (Fail f) {
            return env("ERROR", f.getMessage(), null);
        }
    }

    // ---- helpers ----

    private Account session(Req r) {
        Account a = byUid(r.uid);
        return a != null && a.token != null && a.token.equals(r.token) ? a : null;
    }

    private Account byUid(String uid) {
        for (Account a : m.accounts) if (a.uid.equals(uid)) return a;
        return null;
    }

    private Account byMobile(String mobile) {
        for (Account a : m.accounts) if (!mobile.isEmpty() && a.mobile.equals(mobile)) return a;
        return null;
    }

    private Task task(String id) {
        for (Task t : m.tasks) if (t.task_id.equals(id)) return t;
        return null;
    }

    private Answer answer(Account a, String taskId) {
        for (Answer x : m.answers) if (x.uid.equals(a.uid) && x.task_id.equals(taskId)) return x;
        return null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static int pageNo(Req r) {
        try {
            return Math.max(1, Integer.parseInt(r.get("page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    static <T> List<T> page(List<T> all, Req r) {
        int from = (pageNo(r) - 1) * PAGE;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    static String mask(String s, int head, int tail) {
        if (s.length() <= head + tail) return s;
        StringBuilder b = new StringBuilder(s.substring(0, head));
        for (int i = head; i < s.length() - tail; i++) b.append('*');
        return b.append(s.substring(s.length() - tail)).toString();
    }

    private static String name(Account a) {
        return !a.nickname.isEmpty() ? a.nickname : mask(a.mobile, 3, 4);
    }

    private void newToken(Account a) {
        a.token = Long.toHexString(rnd.nextLong()) + Long.toHexString(System.nanoTime());
    }

    private Account newAccount() {
        int max = Math.max(10000, m.lastUid);
        for (Account a : m.accounts) max = Math.max(max, Integer.parseInt(a.uid));
        Account a = new Account();
        a.uid = String.valueOf(m.lastUid = max + 1);
        a.regdate = now();
        m.accounts.add(a);
        return a;
    }

    private void checkCode(String mobile, String code, String codeType) {
        need(!code.isEmpty(), "请输入验证码");
        String[] c = m.codes.get(mobile);
        need(c != null && c[0].equals(code) && c[1].equals(codeType), "验证码错误");
        m.codes.remove(mobile);
    }

    private String store(Upload u, Req r) {
        String name = (m.files.size() + 1) + "_" + u.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        m.files.put(name, u);
        return r.base + "files/" + name;
    }

    private void credit(Account a, BigDecimal amount, String name, String action, boolean add) {
        BigDecimal bal = new BigDecimal(a.jinbi).add(add ? amount : amount.negate());
        a.jinbi = money(bal);
        Rec x = new Rec();
        x.task_name = name;
        x.action = action;
        x.isAdd = add ? "0" : "1";
        x.jinbi = money(amount);
        x.addtime = now();
        x.score = a.jinbi;
        a.records.add(x);
    }

    private void notify(Account a, String name, String info) {
        Msg x = new Msg();
        x.id = "m" + (++m.msgSeq);
        x.uid = a.uid;
        x.name = name;
        x.info = info;
        x.addtime = now();
        m.messages.add(x);
    }

    private List<Msg> messages(Account a) {
        List<Msg> l = new ArrayList<>();
        for (Msg x : m.messages) if (x.uid.isEmpty() || x.uid.equals(a.uid)) l.add(x);
        l.sort(Comparator.comparing((Msg x) -> x.addtime).reversed());
        return l;
    }

    private String unread(Account a) {
        int n = 0;
        for (Msg x : messages(a)) if (!m.read.contains(a.uid + "/" + x.id)) n++;
        return String.valueOf(n);
    }

    private String label(String kind, String id) {
        List<Opt> l = m.identity.get(kind);
        if (l != null) for (Opt o : l) if (o.id.equals(id)) return o.str;
        return "";
    }

    private String typeName(String taskType) {
        for (Opt o : m.taskType) if (o.id.equals(taskType)) return o.str;
        return "";
    }

    private static boolean live(Task t) {
        return "1".equals(t.status) && !"1".equals(t.is_delete);
    }

    private List<Task> liveTasks() {
        List<Task> l = new ArrayList<>();
        for (Task t : m.tasks) if (live(t)) l.add(t);
        l.sort(Comparator.comparing((Task t) -> t.addtime).reversed());
        return l;
    }

    private static String sure(Task t) {
        return String.valueOf(Math.max(0, t.total - t.complete));
    }

    /** A task row (TaskListBean, HomeBean.TaskBean in list and "saved" mode). */
    private Map<String, Object> row(Task t) {
        return map("task_id", t.task_id, "task_type", t.task_type, "taskname", t.taskname, "img", t.img,
                "type", typeName(t.task_type), "price", t.price, "sure", sure(t), "complete", String.valueOf(t.complete),
                "top", t.top, "bidding", t.bidding, "isFinish", t.total > t.complete ? "0" : "1",
                "status", t.status, "is_delete", t.is_delete);
    }

    private List<Object> rows(List<Task> l) {
        List<Object> out = new ArrayList<>();
        for (Task t : l) out.add(row(t));
        return out;
    }

    private boolean newbieDone(Account a) {
        return "1".equals(infoFinish(a)) && "1".equals(firstTask(a)) && "2".equals(a.is_card);
    }

    private static String infoFinish(Account a) {
        for (String s : new String[]{a.nickname, a.sex, a.age_stages, a.work_natures, a.edu_levels, a.province})
            if (s.isEmpty()) return "0";
        return "1";
    }

    private String firstTask(Account a) {
        for (Answer x : m.answers) if (x.uid.equals(a.uid)) return "1";
        return "0";
    }

    private static String cardText(String isCard) {
        switch (isCard) {
            case "1": return "审核中";
            case "2": return "已认证";
            case "3": case "4": return "认证失败";
            default: return "未认证";
        }
    }

    // ---- user_ ----

    private Object getCode(Req r) {
        String mobile = r.get("mobile"), type = r.get("codeType");
        need(mobile.matches(MOBILE), "请输入正确的手机号");
        need(Arrays.asList("1", "2", "3", "4").contains(type), "验证码类型错误");
        if (type.equals("1")) need(byMobile(mobile) == null, "该手机号已注册");
        if (type.equals("2") || type.equals("3")) need(byMobile(mobile) != null, "该手机号未注册");
        String code = String.format("%06d", rnd.nextInt(1000000));
        m.codes.put(mobile, new String[]{code, type});
        m.sent.put(mobile, code);
        System.out.println("[backend] SMS to " + mobile + ": 验证码 " + code + " (codeType " + type + ")");
        return null;
    }

    private Object login(Req r) {
        String tel = r.get("telephone");
        need(!tel.isEmpty(), "请输入手机号");
        Account a = byMobile(tel);
        if (r.get("type").equals("2")) {
            need(a != null, "该手机号未注册");
            checkCode(tel, r.get("code").isEmpty() ? r.get("password") : r.get("code"), "2");
        } else {
            need(!r.get("password").isEmpty(), "请输入密码");
            need(a != null && !a.password.isEmpty() && a.password.equalsIgnoreCase(r.get("password")), "手机号或密码错误");
        }
        newToken(a);
        return map("uid", a.uid, "token", a.token, "uname", a.mobile, "nickname", name(a), "mobile", a.mobile,
                "province", a.province, "city", a.city, "area", a.area, "password", a.password);
    }

    private Object register(Req r) {
        String mobile = r.get("mobile"), inviter = r.get("id");
        need(mobile.matches(MOBILE), "请输入正确的手机号");
        need(byMobile(mobile) == null, "该手机号已注册");
        need(!r.get("pwd").isEmpty(), "请输入密码");
        Account by = byUid(inviter);
        need(inviter.isEmpty() || by != null, "邀请人不存在");
        checkCode(mobile, r.get("code"), "1");
        Account a = newAccount();
        a.mobile = mobile;
        a.password = r.get("pwd").toUpperCase();
        a.nickname = mask(mobile, 3, 4);
        a.inviter = inviter;
        if (by != null) credit(by, new BigDecimal(m.inviteReward.get("amount")), m.inviteReward.get("name"), m.inviteReward.get("action"), true);
        return map("uid", a.uid);
    }

    private Object forget(Req r) {
        String mobile = r.get("mobile");
        Account a = byMobile(mobile);
        need(a != null, "该手机号未注册");
        need(!r.get("newpass").isEmpty(), "请输入新密码");
        checkCode(mobile, r.get("code"), "3");
        a.password = r.get("newpass").toUpperCase();
        return map();
    }

    /** Third-party accounts are keyed by from:unionid and from:openid; one without a phone must bind one first. */
    private Map<String, Object> thirdLogin(Req r) {
        String from = r.get("from");
        List<String> keys = new ArrayList<>();
        for (String k : new String[]{r.get("unionid"), r.get("openid")}) if (!k.isEmpty()) keys.add(from + ":" + k);
        if (from.isEmpty() || keys.isEmpty()) return env("ERROR", "授权信息不完整", null);
        Account a = null;
        for (Account x : m.accounts) if (!Collections.disjoint(x.third, keys)) a = x;
        if (a == null) {
            a = newAccount();
            a.nickname = r.get("userName");
            a.sex = label("sex", r.get("gender")).isEmpty() ? "" : r.get("gender");
        }
        for (String k : keys) if (!a.third.contains(k)) a.third.add(k);
        if (a.mobile.isEmpty()) return env("BINDPHONE", "请先绑定手机号", map("uid", a.uid));
        newToken(a);
        return env("SUCCESS", "ok", map("uid", a.uid, "token", a.token));
    }

    /** Binds a phone to the third-party account in the uid header; a phone that has an account takes its keys. */
    private Object binding(Req r) {
        Account a = byUid(r.uid);
        need(a != null && !a.third.isEmpty(), "账号不存在");
        need(a.mobile.isEmpty(), "该账号已绑定手机号");
        String mobile = r.get("mobile");
        need(mobile.matches(MOBILE), "请输入正确的手机号");
        checkCode(mobile, r.get("code"), "4");
        Account p = byMobile(mobile);
        if (p != null) {
            p.third.addAll(a.third);
            m.accounts.remove(a);
            a = p;
        } else {
            a.mobile = mobile;
            if (!r.get("pwd").isEmpty()) a.password = r.get("pwd").toUpperCase();
        }
        newToken(a);
        return map("mobile", a.mobile, "token", a.token, "uid", a.uid);
    }

    // ---- index_ / setup_getVersion ----

    private Object visitLog(Req r) {
        Map<String, String> v = new LinkedHashMap<>();
        for (String k : new String[]{"deviceType", "deviceName", "version", "clientType", "uuid"}) v.put(k, r.get(k));
        v.put("uid", r.uid);
        v.put("addtime", now());
        m.visits.add(v);
        return null;
    }

    private Object version(Req r) {
        Map<String, Object> v = new LinkedHashMap<>(m.version);
        String soft = m.version.get("softPath");
        if (soft != null && soft.startsWith("/")) v.put("softPath", r.base + soft.substring(1));
        return v;
    }

    void setVersion(int code, boolean force) {
        m.version.put("versionCode", String.valueOf(code));
        m.version.put("version", "1." + (code - 1) + ".0");
        m.version.put("is_force", force ? "1" : "0");
    }

    /** The package named by softPath: a few bytes standing in for the APK. */
    byte[] softFile(String path) {
        if (!path.equals(m.version.get("softPath"))) return null;
        return ("爱运营 " + m.version.get("version") + " (versionCode " + m.version.get("versionCode") + ") stand-in package\n")
                .getBytes(StandardCharsets.UTF_8);
    }

    private Object homePage(Account me) {
        List<Object> pics = new ArrayList<>(), info = new ArrayList<>(), hot = new ArrayList<>();
        for (String b : m.banners) pics.add(map("photo", b));
        for (String s : m.info) info.add(map("status", s));
        List<Task> live = liveTasks(), byDone = new ArrayList<>(live);
        byDone.sort(Comparator.comparingInt((Task t) -> t.complete).reversed());
        for (Task t : byDone.subList(0, Math.min(6, byDone.size())))
            hot.add(map("task_id", t.task_id, "task_type", t.task_type, "taskname", t.taskname, "img", t.img, "price", t.price));
        return map("picsAry", pics, "numberMsg", me == null ? "0" : unread(me), "bieTask", me != null && newbieDone(me) ? "0" : "1",
                "listTask", hot, "task", rows(live.subList(0, Math.min(PAGE, live.size()))), "info", info);
    }

    private List<Task> matching(String kw) {
        List<Task> l = new ArrayList<>();
        if (!kw.isEmpty()) for (Task t : liveTasks()) if (t.taskname.toLowerCase().contains(kw.toLowerCase())) l.add(t);
        return l;
    }

    private Object search(Req r) {
        need(!r.get("keyword").isEmpty(), "请输入搜索内容");
        List<Task> l = matching(r.get("keyword"));
        return map("taskResult", String.valueOf(l.size()), "data", rows(l));
    }

    private Object searchIng(Req r) {
        List<String> out = new ArrayList<>();
        for (Task t : matching(r.get("keyword"))) if (out.size() < PAGE && !out.contains(t.taskname)) out.add(t.taskname);
        return out;
    }

    // ---- task_ / myDone_ ----

    private Object taskType() {
        Map<String, Object> o = new LinkedHashMap<>();
        String[] keys = {"screen", "taskType", "taskTag"};
        List<List<Opt>> lists = Arrays.asList(m.screen, m.taskType, m.taskTag);
        for (int i = 0; i < 3; i++) {
            List<Object> l = new ArrayList<>();
            for (Opt x : lists.get(i)) l.add(map("id", x.id, "str", x.str, "status", "1"));
            o.put(keys[i], l);
        }
        return o;
    }

    /** sort: 0 综合 (pinned first, then newest), 1 newest, 2 highest price, 3 most done; type = task_type; sing = tag. */
    private Object taskList(Req r) {
        String sort = r.get("sort"), type = r.get("type"), sing = r.get("sing");
        List<Task> l = new ArrayList<>();
        for (Task t : liveTasks())
            if ((type.isEmpty() || type.equals("0") || t.task_type.equals(type)) && (sing.isEmpty() || sing.equals("0") || t.tags.contains(sing)))
                l.add(t);
        if (sort.equals("2")) l.sort(Comparator.comparing((Task t) -> new BigDecimal(t.price)).reversed());
        else if (sort.equals("3")) l.sort(Comparator.comparingInt((Task t) -> t.complete).reversed());
        else if (!sort.equals("1")) l.sort(Comparator.comparing((Task t) -> t.top).reversed());
        return rows(page(l, r));
    }

    private Object regTasks(Req r, Account me) {
        Task t = task(r.get("id"));
        need(t != null, "任务不存在");
        Answer a = me == null ? null : answer(me, t.task_id);
        Map<String, Object> o = map("title", t.taskname, "taskUrl", t.taskUrl, "type", t.task_type, "uid", t.uid,
                "price", t.price, "no_done_total", sure(t), "complete", String.valueOf(t.complete), "see_day", t.see_day,
                "img", t.img, "photo", t.photo, "username", t.username, "auditDate", t.auditDate,
                "taskImg", a == null ? new ArrayList<>() : a.imgs, "taskAnswer", a == null ? "" : a.answer);
        if (a != null) o.put("u_status", a.status);
        o.put("msg", a == null ? "" : a.status.equals("0") ? "审核中" : a.status.equals("1") ? "审核通过" : "审核未通过");
        o.put("reason", a == null ? "" : a.reason);
        boolean closed = !live(t) || (a == null && t.complete >= t.total) || (a != null && a.status.equals("1"));
        o.put("dayStatus", closed ? "2" : "1");
        o.put("notice", t.notice);
        o.put("collect", me != null && me.favs.contains(t.task_id) ? "1" : "0");
        o.put("url", t.url);
        return o;
    }

    /** Toggles the task in the account's saved list; true = saved now. */
    private Object favs(Req r, Account me) {
        Task t = task(r.get("id"));
        need(t != null, "任务不存在");
        if (me.favs.remove(t.task_id)) return false;
        me.favs.add(0, t.task_id);
        return true;
    }

    private Object addAnswer(Req r, Account me) {
        Task t = task(r.get("task_id"));
        need(t != null, "任务不存在");
        need(live(t), "任务已结束");
        Answer a = answer(me, t.task_id);
        if (a != null) {
            need(!a.status.equals("1"), "该任务已审核通过");
            need(r.get("update").equals("update"), "您已提交过该任务");
        } else {
            need(t.complete < t.total, "任务名额已满");
        }
        need(!r.get("answer").isEmpty() || !r.files.isEmpty(), "请填写答案或上传截图");
        if (a == null) {
            a = new Answer();
            a.uid = me.uid;
            a.task_id = t.task_id;
            m.answers.add(a);
            t.complete++;
        }
        a.answer = r.get("answer");
        if (!r.files.isEmpty()) {
            a.imgs = new ArrayList<>();
            for (Upload u : r.files.values()) a.imgs.add(store(u, r));
        }
        a.status = "0";
        a.reason = "";
        a.addtime = now();
        return null;
    }

    void auditAnswer(String mobile, String taskId, boolean pass, String reason) {
        Account me = byMobile(mobile);
        Answer a = me == null ? null : answer(me, taskId);
        if (a == null || !a.status.equals("0")) throw new IllegalStateException("no pending answer of " + mobile + " to task " + taskId);
        Task t = task(taskId);
        a.status = pass ? "1" : "2";
        a.reason = pass ? "" : reason;
        if (pass) credit(me, new BigDecimal(t.price), t.taskname, "2", true);
        notify(me, "审核通知", "您提交的任务「" + t.taskname + "」" + (pass ? "已审核通过，奖励 " + t.price + " 元已到账" : "未通过审核：" + reason));
    }

    private Object doFeedback(Req r, Account me) {
        need(!r.get("content").isEmpty(), "请输入内容");
        Map<String, String> f = new LinkedHashMap<>();
        for (String k : new String[]{"content", "name", "aid", "type", "tasktype"}) f.put(k, r.get(k));
        f.put("uid", me.uid);
        f.put("addtime", now());
        m.complaints.add(f);
        return null;
    }

    /** Submitted answers, newest first; type 0/1/2 = that audit state, anything else = all. */
    private Object doneList(Req r, Account me) {
        String type = r.get("type");
        List<Answer> l = new ArrayList<>();
        for (Answer a : m.answers)
            if (a.uid.equals(me.uid) && (!Arrays.asList("0", "1", "2").contains(type) || a.status.equals(type))) l.add(a);
        l.sort(Comparator.comparing((Answer a) -> a.addtime).reversed());
        List<Object> out = new ArrayList<>();
        for (Answer a : page(l, r)) {
            Task t = task(a.task_id);
            out.add(map("task_id", t.task_id, "task_type", t.task_type, "taskname", t.taskname, "imgUrl", t.img,
                    "typeName", typeName(t.task_type), "price", t.price, "addtime", a.addtime, "status", a.status,
                    "task_status", t.status, "is_delete", t.is_delete, "isFinish", a.status.equals("1") ? "1" : "0"));
        }
        return out;
    }

    private Object prepare(Req r, Account me) {
        List<Task> l = new ArrayList<>();
        for (String id : me.favs) if (task(id) != null) l.add(task(id));
        return rows(page(l, r));
    }

    private Object articles(Section s, Req r) {
        List<Article> l = new ArrayList<>();
        for (Article a : s.articles) if (a.cid.equals(r.get("id"))) l.add(a);
        l.sort(Comparator.comparing((Article a) -> a.addtime).reversed());
        return page(l, r);
    }

    // ---- my_ ----

    private Object myIndex(Account me) {
        BigDecimal today = BigDecimal.ZERO, all = BigDecimal.ZERO, out = BigDecimal.ZERO;
        String day = now().substring(0, 10);
        for (Rec x : me.records) {
            if (x.isAdd.equals("1")) continue;
            all = all.add(new BigDecimal(x.jinbi));
            if (x.addtime.startsWith(day)) today = today.add(new BigDecimal(x.jinbi));
        }
        for (Draw d : me.draws) if (!d.status.equals("2")) out = out.add(new BigDecimal(d.money));
        return map("row", map("photo", me.photo, "username", name(me), "introduce", me.introduce, "jinbi", me.jinbi),
                "delMoney", money(today), "inputMoney", money(all), "applyMoney", money(out), "numberMsg", unread(me));
    }

    private Object details(Account me) {
        return map("photo", me.photo, "nickname", name(me), "telephone", me.mobile, "email", me.email, "oicq", me.oicq,
                "sex", label("sex", me.sex), "age_stages", label("age", me.age_stages),
                "work_natures", label("work_nature", me.work_natures), "edu_levels", label("edu_level", me.edu_levels),
                "province", me.province, "city", me.city, "area", me.area, "introduce", me.introduce,
                "is_card", me.is_card, "information_finish", infoFinish(me), "first_task", firstTask(me));
    }

    private String option(String kind, String id) {
        need(!label(kind, id).isEmpty(), "请选择正确的选项");
        return id;
    }

    /** type 1 nickname, 2 email, 3 QQ, 4 sex, 5 age, 6 work, 7 education (option ids), 8 introduction, 9 location. */
    private Object profile(Req r, Account me) {
        String kw = r.get("keyword");
        switch (r.get("type")) {
            case "1": need(!kw.isEmpty() && kw.length() <= 20, "请输入1-20个字的昵称"); me.nickname = kw; break;
            case "2": need(kw.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "请输入正确的邮箱"); me.email = kw; break;
            case "3": need(kw.matches("[1-9]\\d{4,11}"), "请输入正确的QQ号"); me.oicq = kw; break;
            case "4": me.sex = option("sex", kw); break;
            case "5": me.age_stages = option("age", kw); break;
            case "6": me.work_natures = option("work_nature", kw); break;
            case "7": me.edu_levels = option("edu_level", kw); break;
            case "8": need(kw.length() <= 100, "简介不能超过100字"); me.introduce = kw; break;
            case "9":
                need(!r.get("province").isEmpty(), "请选择地区");
                me.province = r.get("province");
                me.city = r.get("city");
                me.area = r.get("area");
                break;
            default: throw new Fail("修改类型错误");
        }
        return null;
    }

    private Object updateImg(Req r, Account me) {
        Upload u = r.files.get("fileImg");
        need(u != null && u.bytes.length > 0, "请选择头像");
        me.photo = store(u, r);
        return me.photo;
    }

    private Object feedback(Req r, Account me) {
        need(!r.get("content").isEmpty(), "请输入反馈内容");
        Map<String, String> f = new LinkedHashMap<>();
        f.put("uid", me.uid);
        f.put("content", r.get("content"));
        f.put("addtime", now());
        m.feedback.add(f);
        return null;
    }

    private Object changePwd(Req r, Account me) {
        String pwd = r.get("newpass");
        need(!r.get("pwd").isEmpty() && !pwd.isEmpty(), "请输入密码");
        need(pwd.equals(r.get("confirmPwd")), "两次输入的密码不一致");
        need(me.password.equalsIgnoreCase(r.get("pwd")), "原密码错误");
        me.password = pwd.toUpperCase();
        return null;
    }

    private Object systemMsg(Req r, Account me) {
        List<Object> out = new ArrayList<>();
        for (Msg x : page(messages(me), r))
            out.add(map("name", x.name, "addtime", x.addtime, "to_name", name(me), "info", x.info,
                    "status", m.read.contains(me.uid + "/" + x.id) ? "1" : "2"));
        return out;
    }

    private Object read(Account me) {
        for (Msg x : messages(me)) m.read.add(me.uid + "/" + x.id);
        return null;
    }

    /** Day groups, newest first, 10 days a page; a chip id (income or pay, "0" = all) keeps records of that action. */
    private Object detailed(Req r, Account me) {
        Set<String> want = new HashSet<>();
        for (String k : new String[]{r.get("income"), r.get("pay")}) if (!k.isEmpty() && !k.equals("0")) want.add(k);
        List<Rec> l = new ArrayList<>();
        for (Rec x : me.records) if (want.isEmpty() || want.contains(x.action)) l.add(x);
        l.sort(Comparator.comparing((Rec x) -> x.addtime).reversed());
        Map<String, List<Object>> days = new LinkedHashMap<>();
        for (Rec x : l) {
            days.computeIfAbsent(x.addtime.substring(0, 10), k -> new ArrayList<>()).add(map("task_name", x.task_name,
                    "score", x.score, "addtime_n", x.addtime.substring(11), "action", x.action, "isAdd", x.isAdd, "jinbi", x.jinbi));
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : days.entrySet()) out.add(map("day", e.getKey(), "list", e.getValue()));
        return page(out, r);
    }

    private Object inviteRecord(Req r, Account me) {
        List<Account> l = new ArrayList<>();
        for (Account a : m.accounts) if (a.inviter.equals(me.uid)) l.add(a);
        l.sort(Comparator.comparing((Account a) -> a.regdate).reversed());
        BigDecimal got = BigDecimal.ZERO;
        for (Rec x : me.records) if (x.action.equals(m.inviteReward.get("action"))) got = got.add(new BigDecimal(x.jinbi));
        List<Object> rows = new ArrayList<>();
        for (Account a : page(l, r)) rows.add(map("photo", a.photo, "username", name(a), "regdate", a.regdate.substring(0, 10)));
        return map("friends", String.valueOf(l.size()), "money", money(got), "data", rows);
    }

    // ---- setup_ (identity, payout accounts) ----

    private Object identityShow(Account me) {
        String msg = me.is_card.equals("4") ? "认证失败，请联系客服" : cardText(me.is_card);
        return map("is_card", me.is_card, "truenameShow", mask(me.truename, 1, 0), "cardShow", mask(me.card, 4, 4),
                "fail_mess", me.fail_mess, "msg", msg);
    }

    private Object reVerification(Account me) {
        need(me.is_card.equals("3"), "当前状态无需重新认证");
        me.is_card = "5";
        me.fail_mess = "";
        return null;
    }

    private Object identityYz(Req r, Account me) {
        need(!me.is_card.equals("1"), "实名认证审核中");
        need(!me.is_card.equals("2"), "您已完成实名认证");
        need(!r.get("username").isEmpty(), "请输入真实姓名");
        need(r.get("card").matches("\\d{17}[\\dXx]|\\d{15}"), "请输入正确的身份证号");
        Upload f1 = r.files.get("file1"), f2 = r.files.get("file2");
        need(f1 != null && f2 != null, "请上传身份证正反面照片");
        me.truename = r.get("username");
        me.card = r.get("card").toUpperCase();
        me.cardImgs = new ArrayList<>(Arrays.asList(store(f1, r), store(f2, r)));
        me.is_card = "1";
        me.fail_mess = "";
        return null;
    }

    void auditIdentity(String mobile, boolean pass, String reason) {
        Account me = byMobile(mobile);
        if (me == null || !me.is_card.equals("1")) throw new IllegalStateException("no pending identity of " + mobile);
        me.is_card = pass ? "2" : "3";
        me.fail_mess = pass ? "" : reason;
        notify(me, "认证通知", pass ? "您的实名认证已通过" : "您的实名认证未通过：" + reason);
    }

    private Object setupShow(Account me) {
        return map("truenameShow", mask(me.truename, 1, 0), "cardShow", mask(me.card, 4, 4), "alipayShow", me.alipay,
                "bank", me.bank, "bank_numShow", me.bank_num);
    }

    private Object setupUpdate(Req r, Account me) {
        need(me.is_card.equals("2"), "请先完成实名认证");
        if (r.get("type").equals("1")) {
            need(!r.get("alipay").isEmpty(), "请输入支付宝账号");
            me.alipay = r.get("alipay");
        } else if (r.get("type").equals("2")) {
            need(!r.get("bank_num").isEmpty() && !r.get("bank").isEmpty(), "请输入银行卡号和开户行");
            me.bank_num = r.get("bank_num");
            me.bank = r.get("bank");
        } else throw new Fail("请选择提现账号");
        return null;
    }

    // ---- withdrawal_ ----

    private BigDecimal fee(BigDecimal amount) {
        return amount.multiply(new BigDecimal(m.withdrawal.get("rate"))).setScale(2, RoundingMode.HALF_UP);
    }

    private Object withdrawalShow(Account me) {
        BigDecimal bal = new BigDecimal(me.jinbi), min = new BigDecimal(m.withdrawal.get("min"));
        return map("alipay", mask(me.alipay, 3, 4), "bank_num", mask(me.bank_num, 4, 4), "money", me.jinbi,
                "s_Charge", money(fee(bal)), "content", m.withdrawal.get("content"),
                "msg", bal.compareTo(min) >= 0 ? "立即提现" : "余额不足");
    }

    /** payType 1 Alipay, 2 bank; jinbi is taken from the balance, the fee is worked out here. */
    private Object apply(Req r, Account me) {
        boolean ali = r.get("payType").equals("1");
        need(ali || r.get("payType").equals("2"), "请选择提现方式");
        need(!(ali ? me.alipay : me.bank_num).isEmpty(), ali ? "请先绑定支付宝账号" : "请先绑定银行卡");
        BigDecimal amt;
        try {
            amt = new BigDecimal(r.get("jinbi"));
        } catch (NumberFormatException e) {
            throw new Fail("提现金额错误");
        }
        need(amt.compareTo(new BigDecimal(m.withdrawal.get("min"))) >= 0, "最低提现" + m.withdrawal.get("min") + "元");
        need(amt.compareTo(new BigDecimal(me.jinbi)) <= 0, "余额不足");
        credit(me, amt, "提现", m.withdrawal.get("action"), false);
        Draw d = new Draw();
        d.money = money(amt);
        d.price = money(fee(amt));
        d.typeName = ali ? "支付宝" : "银行卡";
        d.addtime = now();
        me.draws.add(d);
        return null;
    }

    private Object withdrawalRecord(Req r, Account me) {
        List<Draw> l = new ArrayList<>(me.draws);
        l.sort(Comparator.comparing((Draw d) -> d.addtime).reversed());
        List<Object> out = new ArrayList<>();
        for (Draw d : page(l, r))
            out.add(map("money", d.money, "typeName", d.typeName, "addtime", d.addtime, "status", d.status,
                    "statusName", d.statusName, "reason", d.reason));
        return out;
    }
}
