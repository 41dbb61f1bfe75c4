/* Stand-in for the app's backend (which can't be had), written for this project from the app's callers: the in-memory data. */
package slashyouth.server;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds all in-memory state (users by phone, login tokens, SMS codes, verified phones, tasks,
 * claims and uploaded files), which the server locks as a whole. Task and claim ids are their
 * 1-based list positions, so task and claim look them up by index. Static helpers turn tasks and
 * claims into response maps, and balance sums a task's rounded per-person reward over a user's
 * status-3 claims.
 */
final class Store {

    static final String[] STATUS = {"待完成", "待审核", "未通过", "已通过"};

    static final class User {
        String phone, password;
        LocalDate lastSign;
        int continueSign, signCount;
    }

    static final class Task {
        int id, industry, type, grade, maxNumber, isFine;
        User publisher;
        String name, depict, startTime, endTime, fileUrl, created;
        double longitude, latitude, totalReturn;
        final List<Claim> claims = new ArrayList<>();

        double average() {
            return Math.round(totalReturn / maxNumber * 100) / 100.0;
        }

        int num() {
            return maxNumber - claims.size();
        }

        String firstPic() {
            return fileUrl.split(",")[0];
        }
    }

    static final class Claim {
        int id, status;
        Task task;
        User taker;
        String describe = "", proofs = "";

        String imgUrl() {
            return proofs.isEmpty() ? task.firstPic() : task.firstPic() + "," + proofs;
        }
    }

    final Map<String, User> users = new HashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Set<String> verified = new HashSet<>();
    final List<Task> tasks = new ArrayList<>();
    final List<Claim> claims = new ArrayList<>();
    final Map<String, File> uploads = new HashMap<>();

    Task task(int id) {
        return id >= 1 && id <= tasks.size() ? tasks.get(id - 1) : null;
    }

    Claim claim(int id) {
        return id >= 1 && id <= claims.size() ? claims.get(id - 1) : null;
    }

    double balance(User u) {
        double sum = 0;
        for (Claim c : claims) {
            if (c.taker == u && c.status == 3) {
                sum += c.task.average();
            }
        }
        return Math.round(sum * 100) / 100.0;
    }

    /** A task as reward/list, index/taskRetrieval and index/fine give it. */
    static Map<String, Object> json(Task t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("task_id", t.id);
        m.put("name", t.name);
        m.put("depict", t.depict);
        m.put("num", t.num());
        m.put("average", t.average());
        m.put("file_url", t.fileUrl);
        m.put("gtm_create", t.created);
        m.put("maxNumber", t.maxNumber);
        m.put("totalReturn", t.totalReturn);
        m.put("industry", t.industry);
        m.put("type", t.type);
        m.put("grade", t.grade);
        m.put("startTime", t.startTime);
        m.put("endTime", t.endTime);
        m.put("longitude", t.longitude);
        m.put("latitude", t.latitude);
        m.put("isFine", t.isFine);
        m.put("ever", t.claims.size());
        return m;
    }

    /** A task as the "my" lists give it: all strings. */
    static Map<String, Object> myJson(Task t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("task_id", String.valueOf(t.id));
        m.put("title", t.name);
        m.put("num", String.valueOf(t.num()));
        m.put("content", t.depict);
        m.put("average", String.valueOf(t.average()));
        m.put("file_url", t.fileUrl);
        m.put("ever", String.valueOf(t.claims.size()));
        return m;
    }

    static Map<String, Object> receivedJson(Claim c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("personnelId", String.valueOf(c.id));
        m.put("task_id", String.valueOf(c.task.id));
        m.put("title", c.task.name);
        m.put("num", String.valueOf(c.task.num()));
        m.put("content", c.task.depict);
        m.put("average", String.valueOf(c.task.average()));
        m.put("status", STATUS[c.status]);
        m.put("imgUrl", c.imgUrl());
        return m;
    }

    static Map<String, Object> auditJson(Claim c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("personnel_id", String.valueOf(c.id));
        m.put("phone", c.taker.phone);
        m.put("status", c.status);
        m.put("imgUrl", c.imgUrl());
        return m;
    }
}
