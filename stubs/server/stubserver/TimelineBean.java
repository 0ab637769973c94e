// Stands in for the group timeline of the backend bean zhuangxiutopichttpservice (getGroup, getTopicList,
// getTopicListOfNull, releaseTopic, delTopic, addMark) and for zhuangxiuhomehttpservice's getHomeList and
// getOtherInfo. Owns table "topics" (DecorationModel fields, topicpic [{spicurl}]); reads "groups",
// "members", "invites", "messages", "homehidden" (rows the user deleted from the home list, by acskey: the groupid,
// or the row type "2"/"3"), seed "templets"/"checks"; writes users.point and users.browse.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TimelineBean {
	static void register(StubServer s) {
		Store st = s.getStore();
		s.on(ContentBean.TOPIC, "getGroup", q -> Reply.ok(first(st, q.get("userid"), groups(st, q.get("userid"))), "操作成功"));
		s.on(ContentBean.HOME, "getHomeList", q -> {
			List<Map<String, Object>> rows = groups(st, q.get("userid")), cases = new ArrayList<>(st.table("groups").values()),
					msgs = st.find("messages", "userid", q.get("userid"));
			Map<String, Object> g = cases.isEmpty() ? null : cases.get(cases.size() - 1), m = msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
			rows.add(row("2", "", "装修案例", "共" + cases.size() + "个装修案例", "", Store.str(g, "createtime"), "0"));
			rows.add(row("3", "", "消息", "", Store.str(m, "content"), Store.str(m, "adddate"),
					String.valueOf(st.find("messages", "userid", q.get("userid"), "read", "0").size())));
			rows.removeIf(r -> st.first("homehidden", "userid", q.get("userid"), "acskey", r.get("acskey")) != null);
			return Reply.ok(first(st, q.get("userid"), rows), "操作成功");
		});
		s.on(ContentBean.TOPIC, "getTopicList", q -> {
			Map<String, Object> g = st.get("groups", q.get("groupid"));
			if (g == null) return Reply.fail("装修组不存在");
			Map<String, Object> head = head(st, g, q.get("userid")), r = new LinkedHashMap<>();
			r.put("adddate", g.get("createtime"));
			r.put("ispic", head.get("ispic"));
			r.put("ishomer", head.get("ishomer"));
			r.put("topics", q.page(topics(st, st.find("topics", "groupid", q.get("groupid")), q.get("userid"))));
			r.put("topicnull", head);
			return Reply.ok(r, "操作成功");
		});
		s.on(ContentBean.TOPIC, "getTopicListOfNull", q -> {
			Map<String, Object> g = st.get("groups", q.get("groupid"));
			return g == null ? Reply.fail("装修组不存在") : Reply.ok(head(st, g, q.get("userid")), "操作成功");
		});
		s.on(ContentBean.TOPIC, "releaseTopic", q -> {
			Map<String, Object> u = st.get("users", q.get("userid"));
			String gid = Store.str(u, "groupid"), type = q.get("type");
			Map<String, Object> me = GroupBean.member(st, gid, q.get("userid")), step = null, task = null;
			if (me == null) return Reply.fail("请先加入装修组");
			if (!type.equals("4") && !"1".equals(me.get("ispic")) && !"1".equals(me.get("isleader"))) return Reply.fail("组长尚未允许您拍照");
			if (type.equals("1") || type.equals("2")) {
				Map<String, Object> t = GroupBean.templet(st, type.equals("1") ? "templets" : "checks", st.get("groups", gid));
				for (Map<String, Object> max : Store.list(t, "maxterm"))
					for (Map<String, Object> min : Store.list(max, "minterm"))
						if (q.get("detailid").equals(min.get("acskey"))) {
							step = max;
							task = min;
						}
				if (task == null) return Reply.fail("施工步骤不存在");
			}
			List<Map<String, Object>> pics = new ArrayList<>();
			for (int i = 0; q.files.containsKey("headimg" + i); i++) pics.add(new LinkedHashMap<>(Map.of("spicurl", q.files.get("headimg" + i))));
			st.add("topics", "topicid", "groupid", gid, "userid", u.get("userid"), "username", u.get("username"), "headimg", u.get("headimg"),
					"descr", q.get("descr"), "adddate", Store.now(), "type", type, "detailid", Store.str(task, "acskey"),
					"detailname", Store.str(task, "detailname"), "detaildescr", Store.str(step, "name"), "ispass", type.equals("2") ? "0" : "",
					"point", "0", "homername", "", "passtime", "", "topicpic", pics);
			return Reply.ok(null, "发布成功");
		});
		s.on(ContentBean.TOPIC, "delTopic", q -> {
			Map<String, Object> t = st.get("topics", q.get("topicid"));
			if (t == null) return Reply.fail("帖子不存在");
			if (!q.get("userid").equals(t.get("userid")) && !leads(st, t, q.get("userid"))) return Reply.fail("只能删除自己的帖子");
			st.table("topics").remove(q.get("topicid"));
			return Reply.ok(null, "删除成功");
		});
		s.on(ContentBean.TOPIC, "addMark", q -> {
			Map<String, Object> t = st.get("topics", q.get("topicid"));
			if (t == null) return Reply.fail("帖子不存在");
			if (!leads(st, t, q.get("userid"))) return Reply.fail("只有组长可以操作");
			if (q.get("type").equals("2")) {
				t.put("ispass", "1");
				t.put("homername", Store.str(st.get("users", q.get("userid")), "username"));
				t.put("passtime", Store.now());
				return Reply.ok(null, "审批通过");
			}
			int point = num(q.get("point"));
			Map<String, Object> author = st.get("users", Store.str(t, "userid"));
			if (author != null) author.put("point", String.valueOf(num(Store.str(author, "point")) + point - num(Store.str(t, "point"))));
			t.put("point", String.valueOf(point));
			return Reply.ok(null, "评分成功");
		});
		s.on(ContentBean.HOME, "getOtherInfo", q -> {
			Map<String, Object> o = st.get("users", q.get("otherid"));
			if (o == null) return Reply.fail("用户不存在");
			o.put("browse", String.valueOf(num(Store.str(o, "browse")) + 1));
			List<Map<String, Object>> posts = st.find("topics", "userid", o.get("userid"));
			Map<String, Object> r = Store.pick(o, "userid", "username", "headimg", "mobile", "signature", "browse");
			r.put("acskey", o.get("userid"));
			r.put("topic", String.valueOf(posts.size()));
			r.put("project", String.valueOf(st.find("members", "userid", o.get("userid")).size()));
			r.put("point", Store.str(o, "point").isEmpty() ? "暂无评分" : o.get("point"));
			r.put("isshopkeeper", "1".equals(o.get("isshopkeeper")) ? "1" : "0");
			r.put("shopkeepermoney", Store.str(o, "price1").isEmpty() ? "0" : o.get("price1"));
			r.put("topicList", topics(st, posts, q.get("userid")));
			return Reply.ok(r, "操作成功");
		});
	}

	/** The Group1stModel: rows plus "0" or the number of the user's pending invites. */
	private static Map<String, Object> first(Store st, String userid, List<Map<String, Object>> rows) {
		long n = GroupBean.invites(st, userid).stream().filter(i -> "0".equals(i.get("status"))).count();
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("message", n == 0 ? "0" : n + "条新邀请");
		r.put("resultList", rows);
		return r;
	}

	/** The user's groups as GroupModel rows (type "1"), pinned first, then by latest activity. */
	private static List<Map<String, Object>> groups(Store st, String userid) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> m : st.find("members", "userid", userid)) {
			String gid = Store.str(m, "groupid");
			List<Map<String, Object>> posts = st.find("topics", "groupid", gid);
			Map<String, Object> g = st.get("groups", gid), t = posts.isEmpty() ? null : posts.get(posts.size() - 1);
			String text = Store.str(t, "descr").isEmpty() ? Store.str(t, "detailname").isEmpty() ? "[图片]" : Store.str(t, "detailname") : Store.str(t, "descr");
			Map<String, Object> r = row("1", gid, Store.str(g, "groupname"), t == null ? "" : t.get("username") + "：" + text, Store.str(t, "descr"),
					t == null ? Store.str(g, "createtime") : Store.str(t, "adddate"), "0");
			r.put("istop", m.get("istop"));
			r.put("groupimg", GroupBean.heads(st, gid));
			out.add(r);
		}
		out.sort(Comparator.comparing((Map<String, Object> r) -> !"1".equals(r.get("istop")))
				.thenComparing(r -> Store.str(r, "showtime"), Comparator.reverseOrder()));
		return out;
	}

	/** A GroupModel row; firstmessage is a HomeMessageModel {title, content}. */
	private static Map<String, Object> row(String type, String groupid, String name, String title, String content, String time, String message) {
		Map<String, Object> r = new LinkedHashMap<>(), first = new LinkedHashMap<>();
		first.put("title", title);
		first.put("content", content);
		r.put("acskey", groupid.isEmpty() ? type : groupid);
		r.put("groupid", groupid);
		r.put("type", type);
		r.put("groupname", name);
		r.put("firstmessage", first);
		r.put("showtime", time);
		r.put("message", message);
		r.put("istop", "0");
		r.put("groupimg", new ArrayList<>());
		return r;
	}

	/** The ListNullModel of a group: its leader and creation time, with the viewer's own flags. */
	private static Map<String, Object> head(Store st, Map<String, Object> g, String viewer) {
		Map<String, Object> leader = st.get("users", Store.str(g, "leader")), me = GroupBean.member(st, g.get("groupid"), viewer);
		Map<String, Object> r = Store.pick(leader == null ? g : leader, "userid", "username", "headimg");
		r.put("time", g.get("createtime"));
		r.put("descr", g.get("groupname"));
		for (String k : new String[] {"isleader", "ispic", "ishomer"}) r.put(k, me == null ? "0" : me.get(k));
		return r;
	}

	/** DecorationModels of topic rows, newest first, with their comments as seen by viewer. */
	private static List<Map<String, Object>> topics(Store st, List<Map<String, Object>> rows, String viewer) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> t : rows) {
			String id = Store.str(t, "topicid");
			Map<String, Object> m = new LinkedHashMap<>(t);
			m.put("acskey", id);
			m.put("topiccomment", ContentBean.comments(st, id, viewer));
			m.put("comment", ContentBean.count(st, "comments", id));
			m.put("praise", ContentBean.count(st, "praises", id));
			m.put("ispraise", ContentBean.has(st, "praises", viewer, id) ? "1" : "0");
			out.add(0, m);
		}
		return out;
	}

	private static boolean leads(Store st, Map<String, Object> topic, String userid) {
		Map<String, Object> m = GroupBean.member(st, topic.get("groupid"), userid);
		return m != null && "1".equals(m.get("isleader"));
	}

	/** A stored number as an int ("" = 0). */
	private static int num(String v) {
		return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
	}
}
