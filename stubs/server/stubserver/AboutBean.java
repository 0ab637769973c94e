// Stands in for the backend bean zhuangxiuabouthttpservice: app version entries from seed "about".
package stubserver;

final class AboutBean {
	static void register(StubServer s) {
		// Every call returns the seed list "about" as it is, and reads no request parameter.
		s.on("zhuangxiuabouthttpservice", "getAboutMessage", q -> Reply.ok(s.getStore().seedList("about"), "操作成功"));
	}
}
