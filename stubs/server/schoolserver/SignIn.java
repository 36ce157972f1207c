/*
 * Part of the school server stand-in (see SchoolServer): signing in and the user's menu.
 * EmpLoginVerfication checks user id and password and issues a fresh 4-digit verification code (the SMS
 * gateway is a device, not rebuilt: the code is printed on the console and kept for tests); Login checks it.
 */
package schoolserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.*;

class SignIn {
    /** Wrong codes allowed before the code is voided with "AT". */
    static final int ATTEMPTS = 3;

    static final class Code {
        final String value;
        final long issued = System.currentTimeMillis();
        int wrong;

        Code(String value) {
            this.value = value;
        }
    }

    static void register(SchoolServer s) {
        Map<String, Code> codes = new HashMap<>();
        SecureRandom random = new SecureRandom();
        s.codes = codes;

        s.on("EmpLoginVerfication", q -> {
            JsonObject user = s.row("Employees", "LoginName", q.get("Userid"));
            String message;
            if (user == null) message = "N";
            else if (!user.get("Password").getAsString().equals(q.get("Password"))) message = "P";
            else {
                Code code = new Code(String.format("%04d", random.nextInt(10000)));
                codes.put(q.get("Userid"), code);
                System.out.println("school server: verification code for " + q.get("Userid") + " is " + code.value);
                message = "Success";
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("Message", message);
            return SchoolServer.list(List.of(answer));
        });

        s.on("Login", q -> {
            JsonObject user = s.row("Employees", "LoginName", q.get("Userid"));
            Code code = codes.get(q.get("Userid"));
            String message;
            if (user == null || code == null || !user.get("Password").getAsString().equals(q.get("Password"))) {
                message = "Invalid";
            } else if (System.currentTimeMillis() - code.issued > s.codeLifetime) {
                codes.remove(q.get("Userid"));
                message = "TIME";
            } else if (!code.value.equals(q.get("VerificationCode"))) {
                message = ++code.wrong >= ATTEMPTS ? "AT" : "Invalid";
                if (code.wrong >= ATTEMPTS) codes.remove(q.get("Userid"));
            } else {
                codes.remove(q.get("Userid"));
                return answerUser(user);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("Message", message);
            return SchoolServer.list(List.of(answer));
        });

        s.on("Authentication", q -> {
            JsonObject user = s.row("Employees", "LoginName", q.get("Userid"));
            if (user == null) return SchoolServer.NO_DATA;
            if (!user.get("Password").getAsString().equals(q.get("Password"))) {
                JsonObject answer = new JsonObject();
                answer.addProperty("Message", "P");
                return SchoolServer.list(List.of(answer));
            }
            return answerUser(user);
        });

        s.on("WebPage", q -> {
            JsonObject user = s.row("Employees", "UserID", q.get("EmployeeID"));
            if (user == null) return SchoolServer.NO_DATA;
            return SchoolServer.list(SchoolServer.pick(s.rows("NavigationItems", "UserTypeID",
                    user.get("UserTypeID").getAsString()), "MAPID", "Applicable", "PageReference", "New"));
        });
    }

    static String answerUser(JsonObject user) {
        JsonObject answer = user.deepCopy();
        answer.addProperty("Message", "Success");
        return SchoolServer.list(List.of(answer));
    }
}
