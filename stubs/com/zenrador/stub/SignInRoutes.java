/* Stand-in server (see StubServer): the calls of the sign-in and registration screens. A plain
   stand-in: each member of data/members.json takes one sign-in route (ActionName: 1 security
   questions, 2 text-message code, 3 e-mail code, 4 KBA, 5 password only, 6 blocked), and the
   answers, codes, KBA choices and passwords sent are checked against the member's data; wrong ones
   are refused. The password step opens a session only after the member's route was passed.
   "Settings" (not a member) holds the lowest app version served and the address states that every
   session gets. */
package com.zenrador.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

final class SignInRoutes {

    private static final int QUESTIONS = 1, NONE = 5, BLOCKED = 6;
    private static final String[] ACTIONS = {null, "QUESTIONS", "OOB_SMS", "OTP_EMAIL", "KBA"};
    /** Wrong answers (questions, KBA, registration password) allowed before the member is locked. */
    private static final int ATTEMPTS = 3;
    private static final String[] SESSION_FIELDS = {"TpaId", "Features", "Access", "Actions", "Config",
        "FilterName", "States", "Claims"};

    private SignInRoutes() {
    }

    static void register(StubServer server) {
        Set<String> passed = new HashSet<>();
        server.route("logon", call -> {
            if (!served(call))
                return StubServer.Reply.error(426, 426, "This version of the app is no longer supported");
            return call.string("Password") == null ? analyze(call, passed) : logon(call, passed);
        });
        server.route("logon/questions", call -> {
            JsonObject m = member(call);
            if (m == null || !m.has("Questions"))
                return StubServer.Reply.error(404, 404, "No security questions for this online ID");
            JsonArray questions = new JsonArray();
            for (JsonElement q : m.getAsJsonArray("Questions")) {
                JsonObject shown = new JsonObject();
                shown.add("Content", q.getAsJsonObject().get("Content"));
                questions.add(shown);
            }
            return StubServer.Reply.ok(questions);
        });
        server.route("logon/answers", call -> {
            JsonObject m = member(call);
            if (m == null || !m.has("Questions") || !call.body.has("Questions"))
                return StubServer.Reply.error(404, 404, "No security questions for this online ID");
            for (JsonElement given : call.body.getAsJsonArray("Questions")) {
                if (!rightAnswer(m.getAsJsonArray("Questions"), given.getAsJsonObject())) {
                    failed(m);
                    return StubServer.Reply.error(401, 12005, "The answers are not correct");
                }
            }
            m.addProperty("Failures", 0);
            if (m.has("PasswordChange") && m.get("PasswordChange").getAsBoolean())
                return StubServer.Reply.error(403, 12007, "The password must be changed");
            passed.add(call.string("UserName"));
            return StubServer.Reply.ok("true");
        });
        server.route("logon/userinfo", call -> {
            JsonObject m = member(call);
            if (m == null)
                return StubServer.Reply.error(404, 404, "Unknown online ID");
            JsonObject info = new JsonObject();
            for (String field : new String[] {"Phone", "MobileNum", "Email"})
                if (m.has(field))
                    info.add(field, m.get(field));
            return StubServer.Reply.ok(info);
        });
        server.route("logon/kba", call -> {
            JsonObject m = member(call);
            if (m == null || !m.has("KbaQuestions"))
                return StubServer.Reply.error(404, 404, "No questions for this online ID");
            JsonArray questions = new JsonArray();
            for (JsonElement q : m.getAsJsonArray("KbaQuestions")) {
                JsonObject shown = q.getAsJsonObject().deepCopy();
                shown.remove("Right");
                questions.add(shown);
            }
            return StubServer.Reply.ok(questions);
        });
        server.route("logon/kba/answers", call -> {
            JsonObject m = member(call);
            if (m == null || !m.has("KbaQuestions"))
                return StubServer.Reply.error(404, 404, "No questions for this online ID");
            JsonObject given = call.body.getAsJsonObject("AuthData").getAsJsonObject("Answers");
            boolean right = true;
            for (JsonElement q : m.getAsJsonArray("KbaQuestions")) {
                JsonObject question = q.getAsJsonObject();
                JsonElement answer = given.get(question.get("QuestionId").getAsString());
                right &= answer != null && question.get("Right").getAsString()
                    .equals(answer.getAsJsonObject().get("AnswerId").getAsString());
            }
            JsonObject status = new JsonObject();
            if (right) {
                m.addProperty("Failures", 0);
                passed.add(call.string("UserName"));
                status.addProperty("Status", "SUCCESS");
            } else if (failed(m)) {
                status.addProperty("Status", "EXPIRED");
                status.addProperty("ErrDesc", "Your identity could not be verified. Please call us.");
            } else {
                status.addProperty("Status", "FAILED");
            }
            return StubServer.Reply.ok(status);
        });
        server.route("logon/token", call -> {
            JsonObject m = member(call);
            if (m == null || !m.has("Code"))
                return StubServer.Reply.error(404, 404, "No one-time code for this online ID");
            String to;
            if ("OOB_SMS".equals(call.string("ActionType"))) {
                to = call.string("Phone");
                String numbers = ";" + text(m, "Phone") + ";" + text(m, "MobileNum") + ";";
                if (to == null || !numbers.replace(" ", "").contains(";" + to.replace(" ", "") + ";"))
                    return StubServer.Reply.error(400, 400, "This phone number is not on file");
            } else {
                to = text(m, "Email");
            }
            m.addProperty("CodeSent", System.currentTimeMillis());
            return StubServer.Reply.ok(to);
        });
        server.route("logon/code", call -> {
            JsonObject m = member(call);
            if (m == null || !m.has("CodeSent"))
                return StubServer.Reply.error(401, 12008, "No code was sent");
            String code = URLDecoder.decode(call.string("Code"), StandardCharsets.UTF_8.name());
            if (!code.equals(text(m, "Code")))
                return StubServer.Reply.error(401, 12008, "The code is not valid");
            JsonObject status = new JsonObject();
            long age = System.currentTimeMillis() - m.get("CodeSent").getAsLong();
            if (age > (m.has("CodeMinutes") ? m.get("CodeMinutes").getAsLong() : 10) * 60000) {
                status.addProperty("Status", "EXPIRED");
                status.addProperty("ErrDesc", "The code has expired. Please ask for a new one.");
            } else {
                m.remove("CodeSent");
                passed.add(call.string("UserName"));
                status.addProperty("Status", "SUCCESS");
            }
            return StubServer.Reply.ok(status);
        });
        registration(server, passed);
    }

    /** The online id's state; a remembered device lets a member with a route go straight on. */
    private static StubServer.Reply analyze(StubServer.Call call, Set<String> passed) {
        JsonObject m = member(call);
        JsonObject reply = new JsonObject();
        if (m == null) {
            reply.addProperty("ActionName", NONE);
            reply.addProperty("ActionCode", "NONE");
            reply.addProperty("IsRSAEnabled", false);
            reply.addProperty("UserExists", false);
            return StubServer.Reply.ok(reply);
        }
        String user = call.string("UserName");
        passed.remove(user);
        if (m.has("Password") && "REDIRECT_COLLECT".equals(text(m, "ActionCode"))
                && !call.body.get("IsRegistration").getAsBoolean()) {
            // A registration started (the password is chosen) and not finished: the password step
            // says so.
            reply.addProperty("ActionName", NONE);
            reply.addProperty("ActionCode", "NONE");
            reply.addProperty("IsRSAEnabled", true);
            reply.addProperty("UserExists", true);
            return StubServer.Reply.ok(reply);
        }
        int action = m.get("ActionName").getAsInt();
        boolean known = action < NONE && m.has("Devices") && call.string("DeviceId") != null
            && m.getAsJsonArray("Devices").contains(call.body.get("DeviceId"));
        if (known)
            passed.add(user);
        reply.addProperty("ActionName", known ? NONE : action);
        reply.addProperty("ActionCode", known ? "NONE" : text(m, "ActionCode"));
        reply.addProperty("IsRSAEnabled", known || m.get("IsRSAEnabled").getAsBoolean());
        reply.addProperty("UserExists", true);
        return StubServer.Reply.ok(reply);
    }

    /** The password step: the session (with the member's accounts) for the right password. */
    private static StubServer.Reply logon(StubServer.Call call, Set<String> passed) {
        String user = call.string("UserName");
        JsonObject m = member(call);
        if (m == null || !call.string("Password").equals(text(m, "Password")))
            return StubServer.Reply.error(401, 12003, "The online ID or password you entered is not correct.");
        int action = m.get("ActionName").getAsInt();
        if (action == BLOCKED)
            return StubServer.Reply.error(403, 12010, "Your account is locked.");
        if (action < NONE && !passed.contains(user))
            return StubServer.Reply.error(401, 12004, "Please verify your identity first.");
        if ("REDIRECT_COLLECT".equals(text(m, "ActionCode")))
            return StubServer.Reply.error(403, 12046, "Please finish your registration first.");
        if (call.body.has("SaveOnlineId") && call.body.get("SaveOnlineId").getAsBoolean() && call.string("DeviceId") != null) {
            if (!m.has("Devices"))
                m.add("Devices", new JsonArray());
            m.getAsJsonArray("Devices").add(call.string("DeviceId"));
        }
        JsonObject session = new JsonObject();
        session.addProperty("SessionToken", call.server.openSession(user));
        JsonObject data = m.getAsJsonObject("Session");
        for (String field : SESSION_FIELDS)
            if (data.has(field))
                session.add(field, data.get(field));
        if (!session.has("States"))
            session.add("States", settings(call.server).get("States"));
        JsonObject accounts = call.server.member("accounts", user);
        session.add("Accounts", accounts != null && accounts.has("Accounts") ? accounts.get("Accounts") : new JsonArray());
        if (accounts != null && accounts.has("FilterName"))
            session.add("FilterName", accounts.get("FilterName"));
        return StubServer.Reply.ok(session);
    }

    /** Registration: create the account, check its password when one was started, enrol it. */
    private static void registration(StubServer server, Set<String> passed) {
        server.route("users/create", call -> {
            String user = call.string("UserName");
            JsonObject m = member(call);
            if (m != null && m.has("Password"))
                return StubServer.Reply.error(409, 12046, "A registration for this user ID was started already");
            JsonObject reply = new JsonObject();
            if (m != null && !(same(m, call.body, "EmployeeId")
                    && (same(m, call.body, "EmployerId") || same(m, call.body, "CardNumber")))) {
                reply.addProperty("Status", 1);
                return StubServer.Reply.ok(reply);
            }
            if (m == null) {
                m = new JsonObject();
                m.addProperty("ActionName", NONE);
                m.addProperty("ActionCode", "REDIRECT_COLLECT");
                m.addProperty("IsRSAEnabled", false);
                m.add("Session", members(server).getAsJsonObject("jsmith").getAsJsonObject("Session").deepCopy());
                for (String field : new String[] {"Features", "Access", "Actions", "Config"})
                    m.getAsJsonObject("Session").addProperty(field, 0);
                members(server).add(user, m);
            }
            for (String field : new String[] {"Password", "Email", "FirstName", "LastName", "EmployeeId"})
                m.add(field, call.body.get(field));
            JsonObject response = new JsonObject();
            response.addProperty("ActionName", action(text(m, "EnrollAction")));
            response.addProperty("ActionCode", "REDIRECT_COLLECT");
            response.addProperty("UserExists", true);
            reply.addProperty("Status", 0);
            reply.add("Response", response);
            return StubServer.Reply.ok(reply);
        });
        server.route("users/validate", call -> {
            JsonObject m = member(call);
            if (m == null || !m.has("Password"))
                return StubServer.Reply.error(500, 12002, "Invalid User ID");
            if (m.has("Locked"))
                return StubServer.Reply.error(403, 12010, "The account is locked");
            if (!call.string("Password").equals(text(m, "Password"))) {
                if (!failed(m))
                    return StubServer.Reply.error(400, 12003, "Invalid password");
                m.addProperty("Locked", true);
                return StubServer.Reply.error(403, 12011, "Too many attempts: the account is locked");
            }
            m.addProperty("Failures", 0);
            return StubServer.Reply.ok("true");
        });
        server.route("users/data", call -> {
            JsonObject m = member(call);
            if (m == null)
                return StubServer.Reply.error(404, 12002, "Invalid User ID");
            JsonObject data = new JsonObject();
            for (String field : new String[] {"FirstName", "LastName", "Email"})
                data.add(field, m.get(field));
            return StubServer.Reply.ok(data);
        });
        server.route("users/enroll", call -> {
            String user = call.string("UserId");
            JsonObject m = call.server.member("members", user);
            if (m == null || !call.string("password").equals(text(m, "Password")))
                return StubServer.Reply.error(401, 12003, "Invalid password");
            if (!"REDIRECT_COLLECT".equals(text(m, "ActionCode")))
                return StubServer.Reply.error(409, 12046, "This user ID is registered already");
            for (String field : new String[] {"Email", "FirstName", "LastName", "Questions"})
                if (call.body.has(field))
                    m.add(field, call.body.get(field));
            m.addProperty("ActionName", action(call.string("secureLogonActionType")));
            m.addProperty("ActionCode", "NONE");
            passed.add(user);
            return StubServer.Reply.ok("true");
        });
    }

    /** Whether the app's version is at least the lowest one served (Settings.MinimumAppVersion). */
    private static boolean served(StubServer.Call call) {
        String[] minimum = text(settings(call.server), "MinimumAppVersion").split("\\.");
        String[] version = String.valueOf(call.string("AppVersion")).split("\\.");
        for (int i = 0; i < minimum.length; i++) {
            int have = i < version.length && version[i].matches("\\d+") ? Integer.parseInt(version[i]) : 0;
            if (have != Integer.parseInt(minimum[i]))
                return have > Integer.parseInt(minimum[i]);
        }
        return true;
    }

    /** Counts a wrong try; true when it was the last one allowed (the member is then blocked). */
    private static boolean failed(JsonObject m) {
        int failures = (m.has("Failures") ? m.get("Failures").getAsInt() : 0) + 1;
        m.addProperty("Failures", failures);
        if (failures >= ATTEMPTS)
            m.addProperty("ActionName", BLOCKED);
        return failures >= ATTEMPTS;
    }

    private static boolean rightAnswer(JsonArray questions, JsonObject given) {
        for (JsonElement q : questions) {
            JsonObject question = q.getAsJsonObject();
            if (question.get("Content").getAsString().equals(text(given, "Content")))
                return question.get("Answer").getAsString().trim().equalsIgnoreCase(String.valueOf(text(given, "Answer")).trim());
        }
        return false;
    }

    private static int action(String name) {
        for (int i = 1; i < ACTIONS.length; i++)
            if (ACTIONS[i].equals(name))
                return i;
        return QUESTIONS;
    }

    private static boolean same(JsonObject m, JsonObject body, String field) {
        return m.has(field) && body.has(field) && text(m, field).equalsIgnoreCase(text(body, field));
    }

    private static JsonObject settings(StubServer server) {
        return members(server).getAsJsonObject("Settings");
    }

    private static JsonObject members(StubServer server) {
        return server.data("members").getAsJsonObject();
    }

    private static JsonObject member(StubServer.Call call) {
        return call.server.member("members", call.string("UserName"));
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
