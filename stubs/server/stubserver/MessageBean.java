// Stands in for the backend bean zhuangxiumessagehttpservice (all but getRecentInviteMessage): the user's
// messages in table "messages" (written by ContentBean's comments and by other beans). Deleting an id that is no
// message hides the home-list row with that acskey: table "homehidden" (id, userid, acskey), read by getHomeList.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class MessageBean {
	static final String BEAN = "zhuangxiumessagehttpservice";

	static void register(StubServer s) {
		Store st = s.getStore();
		s.on(BEAN, "getMyMessage", q -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> m : mine(st, q.get("userid"), "0")) {
				out.add(model(m));
				m.put("read", "1");
			}
			return Reply.ok(out, "操作成功");
		});
		s.on(BEAN, "getMyMessageRead", q -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> m : q.page(mine(st, q.get("userid"), "1"))) out.add(model(m));
			return Reply.ok(out, "操作成功");
		});
		s.on(BEAN, "delMyMessage", q -> {
			Map<String, Object> m = st.get("messages", q.get("messageid"));
			if (m != null && q.get("userid").equals(m.get("userid"))) st.table("messages").remove(q.get("messageid"));
			else if (m == null) st.add("homehidden", "id", "userid", q.get("userid"), "acskey", q.get("messageid"));
			return Reply.ok(null, "删除成功");
		});
		s.on(BEAN, "clearMyMessage", q -> {
			st.table("messages").values().removeIf(m -> q.get("userid").equals(m.get("userid")));
			return Reply.ok(null, "清空成功");
		});
		s.on(BEAN, "getHomeMessage", q -> Reply.ok(Map.of("mymessage", mine(st, q.get("userid"), "0").size(), "zhuangxiumessage", 0), "操作成功"));
	}

	/** The user's messages with this read flag, newest first. */
	private static List<Map<String, Object>> mine(Store st, String userid, String read) {
		List<Map<String, Object>> l = st.find("messages", "userid", userid, "read", read);
		Collections.reverse(l);
		return l;
	}

	/** The MessageModel of a row: userid, username and headimg are the sender's. */
	private static Map<String, Object> model(Map<String, Object> m) {
		Map<String, Object> out = Store.pick(m, "acskey", "type", "topicid", "topictype", "content", "headimg", "username", "adddate");
		out.put("messageid", m.get("acskey"));
		out.put("userid", Store.str(m, "senderid"));
		return out;
	}
}
