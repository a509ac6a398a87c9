/*
 * Stand-in server, the account: registration, login, forgotten password, agent application, profile, login password, messages.
 * Its calls are registered by StandInServer.start().
 */
package server;

import cn.cyletra.card.constant.Constant;

import com.google.gson.JsonObject;

import static server.StandInServer.*;

final class Account {

    static void register() {
        // 登录: the user without the passwords
        on(Constant.Url.Login_URL, r -> {
            JsonObject user = user(r);
            if (user == null) {
                return fail("该手机号未注册");
            }
            if (!text(user, "password").equals(r.get("password"))) {
                return fail("密码错误");
            }
            JsonObject answer = ok(shown(user));
            answer.addProperty("msg", "登录成功");
            return answer;
        });
    }

    /** The user as the app reads it (TdUser): all but the passwords. */
    static JsonObject shown(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        copy.remove("payPasswd");
        return copy;
    }
}
