package xdbackend;

/** The web pages the app shows in a WebView (help, user agreement, level rules). */
final class Pages {

	private Pages() {
	}

	static String of(String route) {
		switch (route) {
		case "Setting/help":
			return page("心动帮助", "<p>心动是一个结识附近朋友的社交应用。</p><p>在“附近”查看身边的人，在“动态”分享生活，"
					+ "参加“活动”认识新朋友。每日签到可获得心动币，心动币可用于购买礼物、表情和VIP。</p>");
		case "Setting/agreement":
			return page("心动用户协议", "<p>欢迎使用心动。注册即表示您同意遵守本协议。</p><p>请文明交友，不得发布违法、"
					+ "色情、暴力或侵犯他人权益的内容。我们会保护您的个人信息，仅用于提供服务。</p>");
		case "Setting/level":
			StringBuilder rows = new StringBuilder("<table border=\"1\"><tr><th>等级</th><th>所需经验</th></tr>");
			for (int level = 1; level <= 10; level++) {
				rows.append("<tr><td>LV").append(level).append("</td><td>").append(Store.minExp(level)).append("</td></tr>");
			}
			rows.append("</table><p>每日签到可获得").append(Store.SIGN_EXP).append("点经验。LV3及以上可使用符号表情。</p>");
			return page("等级说明", rows.toString());
		default:
			return null;
		}
	}

	private static String page(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
				+ body + "</body></html>";
	}
}
