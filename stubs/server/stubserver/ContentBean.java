// Stands in for the backend's content side: zhuangxiuhomehttpservice (banners, home topics), the praise,
// collect and comment methods of zhuangxiuhomehttpservice / zhuangxiutopichttpservice /
// zhuangxiutemplethttpservice / zhuangxiucheckhttpservice, getMyCollectTopicList, and
// zhuangxiugeneralhttpservice (topic details, comment lists).
// Seed "banners", "hometopics" (-> table "hometopics"); reads "users", "topics" and seed "templets"/"checks";
// owns tables "comments", "praises", "collects"; writes "messages".
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ContentBean {
	static final String HOME = "zhuangxiuhomehttpservice", TOPIC = "zhuangxiutopichttpservice", GENERAL = "zhuangxiugeneralhttpservice";
	/**
	 * Keys a PostModel copies from a topic row; post() then overwrites acskey with topicid and
	 * type with the requested type.
	 */
	private static final String[] POST = {"acskey", "topicid", "type", "title", "descr", "userid", "username", "headimg", "spicurl",
			"spicwidth", "spicheight", "adfileurl", "adddate", "shareurl"};
	/**
	 * Keys of the getTopicInfo answer; acskey and topicid are overwritten with the requested id
	 * whatever the row held.
	 */
	private static final String[] INFO = {"acskey", "topicid", "title", "descr", "userid", "username", "headimg", "spicurl", "adfileurl",
			"adddate", "shareurl", "content"};
	/**
	 * Keys of each entry of topicdetail; the picks for group topics and minterms build maps with
	 * only some of these keys.
	 */
	private static final String[] ITEM = {"title", "content", "spicurl", "spicwidth", "spicheight", "adfileurl"};

	static void register(StubServer s) {
		Store st = s.getStore();
		// Each seeded home topic is copied into a new map keyed by topicid, so changes to table
		// rows never reach the seed list.
		for (Map<String, Object> t : st.seedList("hometopics")) st.table("hometopics").put(Store.str(t, "topicid"), new LinkedHashMap<>(t));
		s.on(HOME, "getBanner", q -> Reply.ok(st.seedList("banners"), "操作成功"));
		s.on(HOME, "getHomeTopicList", q -> {
			List<Map<String, Object>> out = new ArrayList<>();
			// An empty type keeps every category. The search is a substring test on title or
			// descr, so an empty search keeps every topic because contains("") is true.
			for (Map<String, Object> t : st.table("hometopics").values())
				if ((q.get("type").isEmpty() || q.get("type").equals(t.get("category")))
						&& (Store.str(t, "title").contains(q.get("search")) || Store.str(t, "descr").contains(q.get("search"))))
					out.add(post(st, t, "1", q.get("userid")));
			return Reply.ok(q.page(out), "操作成功");
		});
		// The type code passed here is stored as targettype on comments and collects, and target()
		// uses it to find the row again: "1" home topic, "2" group topic, "3"/"4" minterm.
		family(s, st, HOME, "homeTopic", "delHomeTopicComment", "hometopicid", "1");
		family(s, st, TOPIC, "topic", "delTopicComment", "topicid", "2");
		family(s, st, "zhuangxiutemplethttpservice", "templetDetail", "deltempletDetailComment", "detailid", "3");
		family(s, st, "zhuangxiucheckhttpservice", "checkDetail", "delCheckDetailComment", "detailid", "4");
		s.on(TOPIC, "getMyCollectTopicList", q -> {
			// Only collects are read here; a collect whose topic was since removed is skipped
			// below because target() gives null.
			List<Map<String, Object>> cs = st.find("collects", "userid", q.get("userid")), out = new ArrayList<>();
			Collections.reverse(cs);
			for (Map<String, Object> c : cs) {
				Map<String, Object> t = target(st, Store.str(c, "target"), Store.str(c, "targettype"));
				if (t != null) out.add(post(st, t, Store.str(c, "targettype"), q.get("userid")));
			}
			return Reply.ok(q.page(out), "操作成功");
		});
		s.on(GENERAL, "getTopicInfo", q -> {
			String id = q.get("topicid"), type = q.get("type");
			Map<String, Object> t = target(st, id, type);
			if (t == null) return Reply.fail("帖子不存在");
			Map<String, Object> m = Store.pick(t, INFO);
			List<Map<String, Object>> items = new ArrayList<>();
			// Each type keeps its text under other keys: a group topic's body is descr, a
			// minterm's name is detailname and its text is content. They are moved to the keys of
			// INFO, and the entries of topicdetail are built from topicpic, templetreference or
			// topicdetail rows.
			if (type.equals("2")) {
				m.put("title", title(t));
				m.put("content", t.get("descr"));
				for (Map<String, Object> p : Store.list(t, "topicpic")) items.add(Store.pick(Map.of("spicurl", Store.str(p, "spicurl")), ITEM));
			} else if (type.equals("3") || type.equals("4")) {
				m.put("title", t.get("detailname"));
				m.put("descr", t.get("content"));
				for (Map<String, Object> r : Store.list(t, "templetreference"))
					items.add(Store.pick(Map.of("title", Store.str(r, "spicname"), "spicurl", Store.str(r, "spicurl"), "adfileurl", Store.str(r, "adfileurl")), ITEM));
			} else {
				for (Map<String, Object> d : Store.list(t, "topicdetail")) items.add(Store.pick(d, ITEM));
			}
			// Set after the pick, so a minterm, whose row has no topicid, still answers with the
			// id it was asked for.
			m.put("acskey", id);
			m.put("topicid", id);
			m.put("topicdetail", items);
			// Counts are keyed by the requested id, the same value comments, praises and collects
			// store as target.
			counts(st, m, id, q.get("userid"));
			return Reply.ok(m, "操作成功");
		});
		s.on(GENERAL, "getCommentList", q -> Reply.ok(q.page(comments(st, q.get("topicid"), q.get("userid"))), "操作成功"));
	}

	/** Praise, cancel praise, comment and delete comment (plus collect for types "1" and "2") of one bean. */
	private static void family(StubServer s, Store st, String bean, String p, String del, String idKey, String type) {
		s.on(bean, p + "Praise", q -> {
			// With a commentid the praise targets that comment, else the post named by idKey; both
			// share table "praises" and tell them apart only by the id.
			String t = q.get("commentid").isEmpty() ? q.get(idKey) : q.get("commentid");
			// A second praise by the same user on the same target adds no row, so the count rises
			// at most once per user.
			if (!has(st, "praises", q.get("userid"), t)) st.add("praises", "id", "userid", q.get("userid"), "target", t);
			return Reply.ok(null, "点赞成功");
		});
		s.on(bean, p + "CancelPraise", q -> {
			String t = q.get("commentid").isEmpty() ? q.get(idKey) : q.get("commentid");
			// Removes every matching row, and succeeds even when there is none.
			st.find("praises", "userid", q.get("userid"), "target", t).forEach(r -> st.table("praises").remove(Store.str(r, "id")));
			return Reply.ok(null, "已取消点赞");
		});
		s.on(bean, p + "Comment", q -> comment(st, q, q.get(idKey), type));
		// The comments table is keyed by the comment's acskey, which comment() also stores as
		// commentid, so the client's commentid removes it directly.
		s.on(bean, del, q -> st.table("comments").remove(q.get("commentid")) == null ? Reply.fail("评论不存在") : Reply.ok(null, "删除成功"));
		// Templet and check minterms ("3", "4") get no collect methods; the methods below store
		// targettype, which getMyCollectTopicList needs to rebuild the post.
		if (type.equals("3") || type.equals("4")) return;
		s.on(bean, p + "Collect", q -> {
			if (!has(st, "collects", q.get("userid"), q.get(idKey)))
				st.add("collects", "id", "userid", q.get("userid"), "target", q.get(idKey), "targettype", type);
			return Reply.ok(null, "收藏成功");
		});
		s.on(bean, p + "CancelCollect", q -> {
			st.find("collects", "userid", q.get("userid"), "target", q.get(idKey)).forEach(r -> st.table("collects").remove(Store.str(r, "id")));
			return Reply.ok(null, "已取消收藏");
		});
	}

	/** Stores a comment (a reply when commentid names a parent), notifies the authors and returns the CommentModel. */
	private static Reply comment(Store st, StubServer.Req q, String target, String type) {
		// The checks run in order user, target, content, so a missing user is reported even when
		// the target is also missing.
		Map<String, Object> u = st.get("users", q.get("userid")), t = target(st, target, type);
		if (u == null) return Reply.fail("用户不存在");
		if (t == null) return Reply.fail("帖子不存在");
		// Trimming first makes content of only spaces count as empty.
		if (q.get("content").trim().isEmpty()) return Reply.fail("评论内容不能为空");
		// parent is null when commentid is empty or names no stored comment; the comment is then a
		// top-level one.
		Map<String, Object> parent = st.get("comments", q.get("commentid"));
		Map<String, Object> c = st.add("comments", "acskey", "target", target, "targettype", type, "userid", u.get("userid"),
				"username", u.get("username"), "headimg", u.get("headimg"), "content", q.get("content"), "adddate", Store.now(),
				"commenteduserid", Store.str(parent, "userid"), "commentedusername", Store.str(parent, "username"));
		// commentid mirrors the generated acskey so that replies, deletes and praises can all name
		// the comment by the one id.
		c.put("commentid", c.get("acskey"));
		String author = Store.str(t, "userid"), parentAuthor = Store.str(parent, "userid");
		notify(st, u, parentAuthor, "3", target, type, q.get("content"));
		// The post's author gets a type "1" message unless they already got the type "3" reply
		// message, so nobody is notified twice. For example, B replying to A's comment on A's own
		// topic sends A a single "3" message.
		if (!author.equals(parentAuthor)) notify(st, u, author, "1", target, type, q.get("content"));
		return Reply.ok(model(st, c, q.get("userid")), "评论成功");
	}

	private static void notify(Store st, Map<String, Object> from, String to, String type, String topicid, String topictype, String content) {
		// No message is written for an empty recipient or when users reply to themselves.
		if (to.isEmpty() || to.equals(from.get("userid"))) return;
		st.add("messages", "acskey", "userid", to, "type", type, "topicid", topicid, "topictype", topictype, "content", content,
				"headimg", from.get("headimg"), "username", from.get("username"), "senderid", from.get("userid"), "adddate", Store.now(), "read", "0");
	}

	/** What a comment of this type targets: home topic, group topic ("2") or templet/check minterm ("3"/"4"); null if gone. */
	private static Map<String, Object> target(Store st, String id, String type) {
		// Any type other than "2", "3" or "4", including "1", falls back to the home topics.
		if (type.equals("2")) return st.get("topics", id);
		if (!type.equals("3") && !type.equals("4")) return st.get("hometopics", id);
		// Types "3" and "4" both search templets and then checks, minterm by minterm, and return
		// the first whose acskey matches id.
		for (String key : new String[] {"templets", "checks"})
			for (Map<String, Object> t : st.seedList(key))
				for (Map<String, Object> max : Store.list(t, "maxterm"))
					for (Map<String, Object> min : Store.list(max, "minterm")) if (id.equals(Store.str(min, "acskey"))) return min;
		return null;
	}

	/** A PostModel of a home topic (type "1") or a group topic ("2") as seen by viewer. */
	private static Map<String, Object> post(Store st, Map<String, Object> t, String type, String viewer) {
		Map<String, Object> m = Store.pick(t, POST);
		m.put("acskey", t.get("topicid"));
		m.put("type", type);
		// A group topic has no title or cover of its own: the title comes from title() and the
		// cover is its first topicpic, or "" when it has none.
		if (type.equals("2")) {
			List<Map<String, Object>> pics = Store.list(t, "topicpic");
			m.put("title", title(t));
			m.put("spicurl", pics.isEmpty() ? "" : Store.str(pics.get(0), "spicurl"));
		}
		counts(st, m, Store.str(t, "topicid"), viewer);
		return m;
	}

	/** A group topic's title: its step name, or 自由发表 for a free post. */
	private static String title(Map<String, Object> t) {
		return Store.str(t, "detailname").isEmpty() ? "自由发表" : Store.str(t, "detailname");
	}

	private static void counts(Store st, Map<String, Object> m, String id, String viewer) {
		// The comment count includes replies, since every comment on the post stores the post's id
		// as target; praises on comments target the comment ids and are not counted here.
		m.put("praise", count(st, "praises", id));
		m.put("comment", count(st, "comments", id));
		m.put("collect", count(st, "collects", id));
		// Counts are strings; the viewer flags are "1" or "0".
		m.put("ispraise", has(st, "praises", viewer, id) ? "1" : "0");
		m.put("iscollect", has(st, "collects", viewer, id) ? "1" : "0");
	}

	private static Map<String, Object> model(Store st, Map<String, Object> c, String viewer) {
		Map<String, Object> m = Store.pick(c, "acskey", "commentid", "userid", "username", "headimg", "content", "adddate",
				"commenteduserid", "commentedusername");
		m.put("type", c.get("targettype"));
		// A comment's praises are those whose target is its acskey.
		m.put("praise", count(st, "praises", Store.str(c, "acskey")));
		m.put("ispraise", has(st, "praises", viewer, Store.str(c, "acskey")) ? "1" : "0");
		return m;
	}

	/** The CommentModels on target, newest first, with the viewer's ispraise. */
	public static List<Map<String, Object>> comments(Store st, String target, String viewerUserid) {
		List<Map<String, Object>> out = new ArrayList<>();
		// Inserting at index 0 reverses find's order.
		for (Map<String, Object> c : st.find("comments", "target", target)) out.add(0, model(st, c, viewerUserid));
		return out;
	}

	/** The number of rows of table ("comments", "praises", "collects") on target, as text. */
	public static String count(Store st, String table, String target) {
		// The count is of rows whose target equals the id, whichever table wrote it.
		return String.valueOf(st.find(table, "target", target).size());
	}

	public static boolean has(Store st, String table, String userid, String target) {
		return st.first(table, "userid", userid, "target", target) != null;
	}
}
