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
        // 注册: a new user with this mobile and password, answered as the login answers it
        on(Constant.Url.Regedit_URL, r -> {
            if (user(r) != null) {
                return fail("该手机号已注册");
            }
            JsonObject user = new JsonObject();
            user.addProperty("userId", nextId("users", "userId"));
            user.addProperty("mobile", r.get("mobile"));
            user.addProperty("password", r.get("password"));
            user.addProperty("invitCode", r.get("invitCode"));
            user.addProperty("type", 1);
            user.addProperty("signature", "none");
            user.addProperty("integral", 0);
            user.addProperty("rebate", 0.0);
            user.addProperty("createTime", now());
            list("users").add(user);
            JsonObject answer = ok(shown(user));
            answer.addProperty("msg", "注册成功");
            return answer;
        });
        // 忘记密码 and 修改登录密码: the mobile's new password; a change needs the old one (oldPassword)
        on(Constant.Url.Forget_URL, newPassword("密码已重置，请重新登录"));
        on(Constant.Url.MODIFTY_LOGIN_PWD, r -> {
            JsonObject user = user(r);
            if (user != null && !text(user, "password").equals(r.get("oldPassword"))) {
                return fail("您输入原密码有误");
            }
            return newPassword("密码修改成功").answer(r);
        });
        // 申请代理商 (multipart): the application with its three photos, waiting for review
        on(Constant.Url.ApplyAgent_URL, r -> {
            JsonObject user = user(r);
            if (user == null) {
                return fail("该手机号未注册");
            }
            JsonObject application = new JsonObject();
            application.addProperty("applicationId", nextId("applications", "applicationId"));
            application.addProperty("userId", user.get("userId").getAsLong());
            for (String field : new String[]{"realname", "mobile", "companyName", "phone", "email", "address", "trade"}) {
                application.addProperty(field, r.get(field));
            }
            for (String file : new String[]{"zm", "fm", "sn"}) {
                String path = r.keep(file, "apply");
                if (path == null) {
                    return fail("请上传身份证正反面照片和营业执照");
                }
                application.addProperty(file, path);
            }
            application.addProperty("status", "0");
            application.addProperty("createTime", now());
            list("applications").add(application);
            return ok("申请已提交，请等待审核");
        });
        // 修改个人信息 (multipart): the fields sent, and the avatar (sign) when one is uploaded
        on(Constant.Url.MODIFY_MOINE_IFO, r -> {
            JsonObject user = user(r);
            if (user == null) {
                return fail("请先登录");
            }
            for (String field : new String[]{"nickname", "realname", "companyName", "phone", "agentName", "email", "qq", "trade"}) {
                if (r.fields.containsKey(field)) {
                    user.addProperty(field, r.get(field));
                }
            }
            String avatar = r.keep("sign", "avatar");
            if (avatar != null) {
                user.addProperty("signature", avatar);
            }
            JsonObject answer = ok(shown(user));
            answer.addProperty("msg", "保存成功");
            return answer;
        });
        // 消息: the user's messages
        on(Constant.Url.messageList_URL, r -> {
            JsonObject user = user(r);
            return user == null ? fail("请先登录") : ok(where("messages", "userId", text(user, "userId")));
        });
    }

    /** Sets the login password of the call's mobile to its password field, answering this msg. */
    private static Handler newPassword(String msg) {
        return r -> {
            JsonObject user = user(r);
            if (user == null) {
                return fail("该手机号未注册");
            }
            user.addProperty("password", r.get("password"));
            return ok(msg);
        };
    }

    /** The user as the app reads it (TdUser): all but the passwords. */
    static JsonObject shown(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        copy.remove("payPasswd");
        return copy;
    }
}
