package backend;

import com.google.gson.Gson;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The stand-in's state: operator content read from data.json, then accounts, answers and the rest as the app changes them. */
final class Model {
    static final class Opt { String id = "", str = ""; }

    static final class Task {
        String task_id = "", task_type = "", taskname = "", img = "", price = "0.00", top = "0", bidding = "0.00",
                status = "1", is_delete = "0", addtime = "", see_day = "1", auditDate = "", notice = "", uid = "",
                username = "", photo = "", url = "", taskUrl = "";
        int total, complete;
        List<String> tags = new ArrayList<>();
    }

    static final class Cate { String id = "", name = "", pid = "0", mid = ""; }

    static final class Article { String id = "", cid = "", title = "", img = "", info = "", addtime = "", url = ""; }

    static final class Section { List<Cate> cates = new ArrayList<>(); List<Article> articles = new ArrayList<>(); }

    /** uid "" = a message to every account. */
    static final class Msg { String id = "", uid = "", name = "", addtime = "", info = ""; }

    /** A balance record; score = the balance after it. */
    static final class Rec { String task_name = "", action = "", isAdd = "0", jinbi = "0.00", addtime = "", score = ""; }

    /** A withdrawal; status 0 提现中, 1 提现成功, 2 拒绝. */
    static final class Draw { String money = "", typeName = "", addtime = "", status = "0", statusName = "提现中", reason = "", price = "0.00"; }

    /** status 0 pending, 1 passed, 2 rejected. */
    static final class Answer { String uid = "", task_id = "", answer = "", status = "0", reason = "", addtime = ""; List<String> imgs = new ArrayList<>(); }

    static final class Account {
        String uid = "", mobile = "", password = "", token, nickname = "", photo = "", email = "", oicq = "", sex = "",
                age_stages = "", work_natures = "", edu_levels = "", province = "", city = "", area = "", introduce = "",
                is_card = "0", truename = "", card = "", fail_mess = "", alipay = "", bank = "", bank_num = "",
                jinbi = "0.00", regdate = "", inviter = "";
        List<String> third = new ArrayList<>(), cardImgs = new ArrayList<>(), favs = new ArrayList<>();
        List<Rec> records = new ArrayList<>();
        List<Draw> draws = new ArrayList<>();
    }

    static final class Upload { String filename = "", type = ""; byte[] bytes; }

    // operator content (data.json)
    Map<String, String> version = new HashMap<>(), withdrawal = new HashMap<>(), inviteReward = new HashMap<>();
    List<String> banners = new ArrayList<>(), info = new ArrayList<>();
    List<Opt> screen = new ArrayList<>(), taskType = new ArrayList<>(), taskTag = new ArrayList<>();
    List<Task> tasks = new ArrayList<>();
    Section study = new Section(), download = new Section();
    List<Map<String, String>> service = new ArrayList<>();
    Map<String, List<Opt>> identity = new HashMap<>(), detailedType = new HashMap<>();
    List<Msg> messages = new ArrayList<>();
    List<Account> accounts = new ArrayList<>();
    List<Answer> answers = new ArrayList<>();

    // kept only while running
    transient Map<String, String[]> codes = new HashMap<>();   // mobile -> {code, codeType}, until used
    transient Map<String, String> sent = new HashMap<>();      // mobile -> last code sent
    transient Set<String> read = new HashSet<>();              // uid + "/" + message id
    transient Map<String, Upload> files = new HashMap<>();
    transient List<Map<String, String>> feedback = new ArrayList<>(), complaints = new ArrayList<>(), visits = new ArrayList<>();
    transient int msgSeq, lastUid;

    static Model load(File f) {
        try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
            Model m = new Gson().fromJson(r, Model.class);
            for (Msg x : m.messages) x.id = "m" + (++m.msgSeq);
            for (Account a : m.accounts) {
                // the records in the file carry no balance: count it back from the account's balance
                a.records.sort(Comparator.comparing(x -> x.addtime));
                BigDecimal bal = new BigDecimal(a.jinbi);
                for (Rec x : a.records) bal = bal.subtract(signed(x));
                for (Rec x : a.records) x.score = Api.money(bal = bal.add(signed(x)));
            }
            return m;
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    static BigDecimal signed(Rec x) {
        BigDecimal v = new BigDecimal(x.jinbi);
        return "1".equals(x.isAdd) ? v.negate() : v;
    }
}
