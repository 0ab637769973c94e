// Stands in for the backend bean appuserinfohttpservice: accounts and profiles.
// Table "users": userid, mobile, pswd, username, headimg, signature, money, isRole, groupid (the
// current group; its name is the "groupname" of that row in table "groups").
package stubserver;

import java.util.Map;

/**
 * Registers handlers for the bean's actions on StubServer, working on the store's "users" rows: a
 * handler looks a row up by mobile or userid, replies fail when the lookup or a check fails, else
 * may add or edit rows in place or return model's view, with groupname from "groups".
 */
final class UserBean {
	static final String BEAN = "appuserinfohttpservice";

	static void register(StubServer s) {
		Store st = s.getStore();
		s.on(BEAN, "userRegister", q -> {
			if (st.first("users", "mobile", q.get("mobile")) != null) return Reply.fail("该手机号已注册");
			Map<String, Object> u = st.add("users", "userid", "mobile", q.get("mobile"), "pswd", q.get("userpswd"),
					"username", q.get("mobile"), "headimg", "", "signature", "", "money", "0", "isRole", "0", "groupid", "");
			return Reply.ok(model(st, u), "注册成功");
		});
		s.on(BEAN, "userLogin", q -> {
			Map<String, Object> u = st.first("users", "mobile", q.get("mobile"));
			if (u == null) return Reply.fail("该手机号未注册");
			if (!q.get("userpswd").equals(u.get("pswd"))) return Reply.fail("密码错误，找回或重置密码");
			return Reply.ok(model(st, u), "登录成功");
		});
		s.on(BEAN, "forgetPSWD", q -> {
			Map<String, Object> u = st.first("users", "mobile", q.get("mobile"));
			if (u == null) return Reply.fail("该手机号未注册");
			u.put("pswd", q.get("userpswd"));
			return Reply.ok(null, "密码重置成功");
		});
		s.on(BEAN, "sendMobileVerificationCode", q -> {
			boolean known = st.first("users", "mobile", q.get("mobile")) != null;
			if (known && q.get("requesttype").equals("1")) return Reply.fail("该手机号已注册");
			if (!known && q.get("requesttype").equals("2")) return Reply.fail("该手机号未注册");
			return Reply.ok(null, "验证码已发送");
		});
		s.on(BEAN, "getUserInfo", q -> {
			Map<String, Object> u = st.get("users", q.get("userid"));
			return u == null ? Reply.fail("用户不存在") : Reply.ok(model(st, u), "操作成功");
		});
		s.on(BEAN, "modifyUserName", q -> set(st, q, "username", q.get("username")));
		s.on(BEAN, "modifySignature", q -> set(st, q, "signature", q.get("signature")));
		s.on(BEAN, "modifyPSWD", q -> {
			Map<String, Object> u = st.get("users", q.get("userid"));
			if (u == null) return Reply.fail("用户不存在");
			if (!q.get("olduserpswd").equals(u.get("pswd"))) return Reply.fail("原密码错误");
			return set(st, q, "pswd", q.get("userpswd"));
		});
		s.on(BEAN, "editHeadImg", q -> {
			Map<String, Object> u = st.get("users", q.get("userid"));
			if (u == null) return Reply.fail("用户不存在");
			if (q.files.get("headimg") == null) return Reply.fail("请选择头像");
			u.put("headimg", q.files.get("headimg"));
			return Reply.ok(model(st, u), "头像修改成功");
		});
	}

	/** Sets one value of the requesting user (userid). */
	private static Reply set(Store st, StubServer.Req q, String key, String value) {
		Map<String, Object> u = st.get("users", q.get("userid"));
		if (u == null) return Reply.fail("用户不存在");
		u.put(key, value);
		return Reply.ok(null, "修改成功");
	}

	/** The UserModel of a users row. */
	static Map<String, Object> model(Store st, Map<String, Object> u) {
		Map<String, Object> m = Store.pick(u, "userid", "username", "headimg", "signature", "money", "isRole", "mobile", "groupid");
		m.put("groupname", Store.str(st.get("groups", Store.str(u, "groupid")), "groupname"));
		return m;
	}
}
