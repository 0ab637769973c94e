// Stands in for the backend bean zhuangxiugrouphttpservice (groups, members, invites, templets) and for
// zhuangxiumessagehttpservice.getRecentInviteMessage.
// Seed "grouptypes", "templets", "checks" (a templet serves the group types listed in its "grouptype");
// reads "hometopics"; owns tables "groups", "members", "invites" (acskey, mobile of the invitee, senderid,
// groupid, groupname, descr, status "0" pending / "1" agreed / "2" refused, adddate) and "contacts"
// (id, userid, mobile); writes users.groupid and "messages".
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;

final class GroupBean {
	static final String BEAN = "zhuangxiugrouphttpservice";

	static void register(StubServer s) {
		Store st = s.getStore();
		s.on(BEAN, "getGroupType", q -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> t : st.seedList("grouptypes")) out.add(Store.pick(t, "name", "type"));
			return Reply.ok(out, "操作成功");
		});
		s.on(BEAN, "createGroup", q -> {
			Map<String, Object> u = st.get("users", q.get("userid"));
			if (u == null) return Reply.fail("用户不存在");
			// The group's name comes from the username parameter, or the stored username when it
			// is empty, with 的装修组 appended.
			String name = (q.get("username").isEmpty() ? Store.str(u, "username") : q.get("username")) + "的装修组";
			Map<String, Object> g = create(st, u, name, q.get("type"), q.get("area"), q.get("rooms"), q.get("address"), q.get("username"),
					q.get("mobile"), q.get("houseid"));
			// Only the new groupid is returned; create() has already made it the user's current
			// group.
			return Reply.ok(g.get("groupid"), "创建成功");
		});
		s.on(BEAN, "inviteMember", q -> {
			Map<String, Object> u = st.get("users", q.get("userid")), g = st.get("groups", q.get("groupid"));
			if (u == null) return Reply.fail("用户不存在");
			// An empty groupid makes the inviter lead a new group of the first seeded group type
			// before inviting. A non-empty one must name a group the inviter belongs to.
			if (q.get("groupid").isEmpty())
				g = create(st, u, u.get("username") + "的装修组", Store.str(st.seedList("grouptypes").get(0), "type"), "", "", "",
						Store.str(u, "username"), Store.str(u, "mobile"), "");
			else if (g == null || member(st, q.get("groupid"), q.get("userid")) == null) return Reply.fail("您不是该装修组成员");
			// Each comma-separated token is tried as a userid, then as a mobile; a token matching
			// no user is kept as a bare mobile, so a not-yet-registered number can be invited.
			for (String token : q.get("mobiles").split(",")) {
				Map<String, Object> t = st.get("users", token.trim());
				if (t == null) t = st.first("users", "mobile", token.trim());
				String mobile = t == null ? token.trim() : Store.str(t, "mobile");
				// Empty tokens, the inviter and people already in the group are skipped.
				if (mobile.isEmpty() || t == u || t != null && member(st, g.get("groupid"), t.get("userid")) != null) continue;
				// Removing and re-adding the contact moves it to the end, so getRecentMemberList,
				// which reverses the order, lists the last invited person first.
				st.find("contacts", "userid", u.get("userid"), "mobile", mobile).forEach(c -> st.table("contacts").remove(Store.str(c, "id")));
				st.add("contacts", "id", "userid", u.get("userid"), "mobile", mobile);
				// A second invite to the same mobile and group adds nothing while one is still
				// pending, though the contact is still refreshed.
				if (st.first("invites", "mobile", mobile, "groupid", g.get("groupid"), "status", "0") == null)
					st.add("invites", "acskey", "mobile", mobile, "senderid", u.get("userid"), "groupid", g.get("groupid"), "groupname",
							g.get("groupname"), "descr", u.get("username") + "邀请您加入" + g.get("groupname"), "status", "0", "adddate", Store.now());
			}
			return Reply.ok(null, "邀请已发送");
		});
		s.on(BEAN, "getInviteMessageList", q -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> i : q.page(invites(st, q.get("userid")))) out.add(invite(st, i));
			return Reply.ok(out, "操作成功");
		});
		s.on(MessageBean.BEAN, "getRecentInviteMessage", q -> {
			// Gives the newest pending invite, or an empty map (never a failure) when there is
			// none.
			for (Map<String, Object> i : invites(st, q.get("userid"))) if ("0".equals(i.get("status"))) return Reply.ok(invite(st, i), "操作成功");
			return Reply.ok(Collections.emptyMap(), "操作成功");
		});
		s.on(BEAN, "agreeInviteMessage", q -> {
			Map<String, Object> u = st.get("users", q.get("userid")), i = mine(st, q);
			if (i == null) return Reply.fail("邀请不存在");
			Map<String, Object> g = st.get("groups", Store.str(i, "groupid"));
			// Joins as a plain member ("0" gives neither leader nor photo rights) and makes the
			// group current.
			join(st, g, u, "0");
			// Marks every pending invite of this mobile to the same group as agreed, not just the
			// one answered, so duplicates from other inviters disappear from the pending state.
			st.find("invites", "mobile", u.get("mobile"), "groupid", g.get("groupid"), "status", "0").forEach(o -> o.put("status", "1"));
			answer(st, u, i, "同意");
			return Reply.ok(null, "已加入" + g.get("groupname"));
		});
		s.on(BEAN, "refuseInviteMessage", q -> {
			Map<String, Object> i = mine(st, q);
			if (i == null) return Reply.fail("邀请不存在");
			// Only this invite is refused; other pending invites to the same group stay pending.
			i.put("status", "2");
			answer(st, st.get("users", q.get("userid")), i, "拒绝");
			return Reply.ok(null, "已拒绝邀请");
		});
		s.on(BEAN, "delInviteMessage", q -> {
			// Reports success even when the invite is not the user's or does not exist.
			if (mine(st, q) != null) st.table("invites").remove(q.get("inviteid"));
			return Reply.ok(null, "删除成功");
		});
		lead(s, st, "agreeTakePic", (g, q) -> flag(st, g, q.get("memberid"), "ispic", "1", "已允许拍照"));
		lead(s, st, "refuseTakePic", (g, q) -> flag(st, g, q.get("memberid"), "ispic", "0", "已禁止拍照"));
		// Sets one member's ishomer; other members' flags are left as they are.
		lead(s, st, "setHomer", (g, q) -> flag(st, g, q.get("homerid"), "ishomer", "1", "已设置为业主"));
		lead(s, st, "delMember", (g, q) -> {
			// memberid may hold several comma-separated userids; non-members and the leader are
			// skipped, and the remaining member list is returned.
			for (String id : q.get("memberid").split(",")) {
				Map<String, Object> m = member(st, g.get("groupid"), id.trim());
				if (m != null && !"1".equals(m.get("isleader"))) leave(st, m);
			}
			return Reply.ok(members(st, q.get("groupid")), "删除成功");
		});
		lead(s, st, "modifyGroupName", (g, q) -> {
			g.put("groupname", q.get("groupname"));
			return Reply.ok(null, "修改成功");
		});
		lead(s, st, "chooseGroupStyle", (g, q) -> {
			Map<String, Object> h = st.get("hometopics", q.get("houseid"));
			// houseid must name a home topic of category "1", whose title becomes the group's
			// style.
			if (h == null || !"1".equals(h.get("category"))) return Reply.fail("该风格不存在");
			g.put("houseid", q.get("houseid"));
			g.put("style", h.get("title"));
			return Reply.ok(null, "已选择" + h.get("title"));
		});
		s.on(BEAN, "exitGroup", q -> {
			Map<String, Object> m = member(st, q.get("groupid"), q.get("userid"));
			if (m == null) return Reply.fail("您不是该装修组成员");
			leave(st, m);
			// A leaving leader hands the group to the earliest remaining member.
			Map<String, Object> next = st.first("members", "groupid", q.get("groupid"));
			// When the last member leaves, next is null, so the group row stays with its old
			// leader field.
			if ("1".equals(m.get("isleader")) && next != null) {
				next.put("isleader", "1");
				// The new leader also gets photo rights, as create() gives a founder.
				next.put("ispic", "1");
				st.get("groups", q.get("groupid")).put("leader", next.get("userid"));
			}
			return Reply.ok(null, "已退出装修组");
		});
		// Both methods share one body; each captures its own row t, so istop becomes "1" or "0". A
		// non-member gets the success text with nothing changed.
		for (String[] t : new String[][] {{"homeGroupTop", "1", "已置顶"}, {"homeGroupCancelTop", "0", "已取消置顶"}})
			s.on(BEAN, t[0], q -> {
				Map<String, Object> m = member(st, q.get("groupid"), q.get("userid"));
				if (m != null) m.put("istop", t[1]);
				return Reply.ok(null, t[2]);
			});
		s.on(BEAN, "changeGroup", q -> {
			if (member(st, q.get("groupid"), q.get("userid")) == null) return Reply.fail("您不是该装修组成员");
			st.get("users", q.get("userid")).put("groupid", q.get("groupid"));
			return Reply.ok(null, "切换成功");
		});
		s.on(BEAN, "getGroupInfo", q -> {
			Map<String, Object> g = st.get("groups", q.get("groupid"));
			if (g == null) return Reply.fail("装修组不存在");
			Map<String, Object> me = member(st, q.get("groupid"), q.get("userid")), t = templet(st, "templets", g), c = templet(st, "checks", g);
			Map<String, Object> r = Store.pick(g, "groupid", "style", "houseid");
			r.put("name", g.get("groupname"));
			r.put("shareurl", "http://www.server.example/share/group/" + g.get("groupid") + ".html");
			r.put("templetid", Store.str(t, "templetid"));
			r.put("templetname", Store.str(t, "name"));
			r.put("checkid", Store.str(c, "templetid"));
			r.put("checkname", Store.str(c, "name"));
			// A viewer who is not a member gets "0" for each flag.
			for (String k : new String[] {"isleader", "ishomer", "istop"}) r.put(k, me == null ? "0" : me.get(k));
			r.put("groupmember", members(st, q.get("groupid")));
			return Reply.ok(r, "操作成功");
		});
		// Same lookup for construction guides and check lists, failing with the given text when no
		// seeded entry serves the group's type.
		for (String[] k : new String[][] {{"getGroupTempletInfo", "templets", "该装修组暂无施工指引"}, {"getGroupCheckInfo", "checks", "该装修组暂无验收标准"}})
			s.on(BEAN, k[0], q -> {
				Map<String, Object> t = templet(st, k[1], st.get("groups", q.get("groupid")));
				if (t == null) return Reply.fail(k[2]);
				Map<String, Object> r = Store.pick(t, "templetid", "name", "maxterm");
				r.put("acskey", t.get("templetid"));
				return Reply.ok(r, "操作成功");
			});
		s.on(BEAN, "getRecentMemberList", q -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> c : st.find("contacts", "userid", q.get("userid"))) {
				Map<String, Object> u = st.first("users", "mobile", c.get("mobile"));
				// A contact whose mobile matches no user is picked from the contact row, so only
				// userid of those keys can be present, and it is blanked.
				Map<String, Object> r = Store.pick(u == null ? c : u, "userid", "username", "headimg");
				if (u == null) r.put("userid", "");
				r.put("mobile", c.get("mobile"));
				// Inserting at index 0 lists contacts in reverse of find's order.
				out.add(0, r);
			}
			return Reply.ok(out, "操作成功");
		});
		s.on(BEAN, "getHomeInfo", q -> {
			Map<String, Object> g = st.get("groups", q.get("groupid"));
			return g == null ? Reply.fail("装修组不存在") : Reply.ok(Store.pick(g, "area", "rooms", "address", "username", "mobile"), "操作成功");
		});
		s.on(BEAN, "listGroup", q -> {
			List<Map<String, Object>> out = new ArrayList<>();
			// Every group is listed, not only the requester's, with the leader's head image and
			// createtime as adddate, reversed as they are inserted at index 0.
			for (Map<String, Object> g : st.table("groups").values()) {
				Map<String, Object> r = Store.pick(g, "groupid", "groupname", "username", "rooms", "area");
				r.put("acskey", g.get("groupid"));
				r.put("adddate", g.get("createtime"));
				r.put("headimg", Store.str(st.get("users", Store.str(g, "leader")), "headimg"));
				out.add(0, r);
			}
			return Reply.ok(q.page(out), "操作成功");
		});
	}

	/** Registers a leader-only method: f gets the group when the requester leads q's groupid. */
	private static void lead(StubServer s, Store st, String method, BiFunction<Map<String, Object>, StubServer.Req, Reply> f) {
		s.on(BEAN, method, q -> {
			Map<String, Object> m = member(st, q.get("groupid"), q.get("userid"));
			// f is only called for the leader of q's groupid; everyone else, members or not, gets
			// the same failure.
			return m != null && "1".equals(m.get("isleader")) ? f.apply(st.get("groups", q.get("groupid")), q) : Reply.fail("只有组长可以操作");
		});
	}

	private static Reply flag(Store st, Map<String, Object> g, String userid, String key, String value, String text) {
		// The target user must be a member of this group, not just any user.
		Map<String, Object> m = member(st, g.get("groupid"), userid);
		if (m == null) return Reply.fail("该用户不是装修组成员");
		m.put(key, value);
		return Reply.ok(null, text);
	}

	/** A new group led by u, made u's current group. */
	private static Map<String, Object> create(Store st, Map<String, Object> u, String name, String type, String area, String rooms,
			String address, String username, String mobile, String houseid) {
		// style is the title of the home topic houseid names, looked up once at creation.
		Map<String, Object> g = st.add("groups", "groupid", "groupname", name, "leader", u.get("userid"), "createtime", Store.now(), "type", type,
				"area", area, "rooms", rooms, "address", address, "username", username, "mobile", mobile, "houseid", houseid,
				"style", Store.str(st.get("hometopics", houseid), "title"));
		// Joining with "1" makes the founder leader with photo rights.
		join(st, g, u, "1");
		return g;
	}

	/** Makes u a member of g (a leader may take photos) and g u's current group. */
	private static void join(Store st, Map<String, Object> g, Map<String, Object> u, String leader) {
		// No second member row is written for an existing member, but the group still becomes
		// current.
		if (member(st, g.get("groupid"), u.get("userid")) == null)
			st.add("members", "id", "groupid", g.get("groupid"), "userid", u.get("userid"), "isleader", leader, "ispic", leader, "ishomer", "0",
					"istop", "0");
		u.put("groupid", g.get("groupid"));
	}

	/** Removes a member; if it was the user's current group, another of theirs (or none) becomes current. */
	private static void leave(Store st, Map<String, Object> m) {
		// The row is removed before the lookup below, so other can only be another group of the
		// same user.
		st.table("members").remove(Store.str(m, "id"));
		Map<String, Object> u = st.get("users", Store.str(m, "userid")), other = st.first("members", "userid", m.get("userid"));
		if (u != null && Objects.equals(u.get("groupid"), m.get("groupid"))) u.put("groupid", other == null ? "" : other.get("groupid"));
	}

	static Map<String, Object> member(Store st, Object groupid, Object userid) {
		return st.first("members", "groupid", groupid, "userid", userid);
	}

	/** The MemberModels of a group, leader first. */
	static List<Map<String, Object>> members(Store st, String groupid) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> m : st.find("members", "groupid", groupid)) {
			Map<String, Object> u = st.get("users", Store.str(m, "userid")), r = Store.pick(m, "userid", "isleader", "ispic", "ishomer");
			r.put("memberid", m.get("userid"));
			r.put("username", Store.str(u, "username"));
			r.put("headimg", Store.str(u, "headimg"));
			r.put("isshopkeeper", "1".equals(Store.str(u, "isshopkeeper")) ? "1" : "0");
			// The leader goes to index 0 and everyone else is appended in find order.
			out.add("1".equals(m.get("isleader")) ? 0 : out.size(), r);
		}
		return out;
	}

	/** Up to 9 member heads ({headimg, userid}, GroupimgModel): the client composes at most 9. */
	static List<Map<String, Object>> heads(Store st, String groupid) {
		List<Map<String, Object>> out = new ArrayList<>();
		// Because members() puts the leader first, the leader's head is always among the 9.
		for (Map<String, Object> m : members(st, groupid)) if (out.size() < 9) out.add(Store.pick(m, "headimg", "userid"));
		return out;
	}

	/** The templet (key "templets") or check list ("checks") serving the group's type, or null. */
	static Map<String, Object> templet(Store st, String key, Map<String, Object> g) {
		// grouptype is a comma list matched exactly: a templet with "1,3" serves a group of type
		// "3" but not "13". The first match wins.
		for (Map<String, Object> t : st.seedList(key)) if (Arrays.asList(Store.str(t, "grouptype").split(",")).contains(Store.str(g, "type"))) return t;
		return null;
	}

	/** The user's invites, newest first. */
	static List<Map<String, Object>> invites(Store st, String userid) {
		// Invites are found by the user's current mobile, so those sent to a number before it was
		// registered show up once the user has it.
		List<Map<String, Object>> l = st.find("invites", "mobile", Store.str(st.get("users", userid), "mobile"));
		Collections.reverse(l);
		return l;
	}

	/** The invite q.inviteid if it was sent to q.userid, else null. */
	private static Map<String, Object> mine(Store st, StubServer.Req q) {
		Map<String, Object> u = st.get("users", q.get("userid")), i = st.get("invites", q.get("inviteid"));
		return u == null || i == null || !Objects.equals(i.get("mobile"), u.get("mobile")) ? null : i;
	}

	/** The InviteMessageListModel of an invite. */
	private static Map<String, Object> invite(Store st, Map<String, Object> i) {
		Map<String, Object> m = Store.pick(i, "acskey", "descr", "groupid", "status");
		m.put("inviteid", i.get("acskey"));
		// The group name is read from the group now, so a renamed group shows its new name, unlike
		// descr, which was written at invite time.
		m.put("groupname", Store.str(st.get("groups", Store.str(i, "groupid")), "groupname"));
		m.put("groupheadimg", heads(st, Store.str(i, "groupid")));
		return m;
	}

	/** Tells the inviter the answer (message type "4"). */
	private static void answer(Store st, Map<String, Object> u, Map<String, Object> i, String verb) {
		// The message content uses the groupname stored on the invite when it was sent.
		st.add("messages", "acskey", "userid", i.get("senderid"), "type", "4", "topicid", "", "topictype", "", "content",
				u.get("username") + verb + "加入" + i.get("groupname"), "headimg", u.get("headimg"), "username", u.get("username"),
				"senderid", u.get("userid"), "adddate", Store.now(), "read", "0");
	}
}
