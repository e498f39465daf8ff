package cn.soldedor.host;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import cn.soldedor.host.BackendServer.Answer;
import cn.soldedor.host.BackendServer.Call;

/**
 * Stands in for the account part of the app's own backend (capi.example/user/..., message
 * submission): registration by phone or e-mail, log-in, log-in with a QQ/Weibo/Renren id, SMS
 * codes, password reset by phone or e-mail, messages to the developers. Every answer is computed
 * from the request and the users, codes and messages stored here. The SMS codes and reset mails
 * it "sends" are kept in SMS_CODES and MAILS, where a test reads them.
 */
public final class AccountBackend {

	/** One account. */
	public static final class User {
		public String uid;
		public String username;
		public String password;
		public String mobile = "";
		public String email = "";
		public String auth = "";
		/** "" for an own account, else "type|open id". */
		public String openKey = "";
	}

	public static final List<User> USERS = new ArrayList<>();

	/** The last code sent, by "register|phone" or "reset|phone". */
	public static final Map<String, String> SMS_CODES = new HashMap<>();

	/** Addresses a reset mail went to. */
	public static final List<String> MAILS = new ArrayList<>();

	/** Messages users sent: "cid\ttext". */
	public static final List<String> FEEDBACK = new ArrayList<>();

	private static final SecureRandom RANDOM = new SecureRandom();

	private static long lastMessageId;

	private AccountBackend() {
	}

	static void install() {
		BackendServer.route("capi.example/user/register.php", AccountBackend::register);
		BackendServer.route("capi.example/user/login.php", AccountBackend::login);
		BackendServer.route("capi.example/user/open_login.php", AccountBackend::openLogin);
		BackendServer.route("capi.example/user/sms.php", AccountBackend::sms);
		BackendServer.route("capi.example/user/bind.php", AccountBackend::verifyCode);
		BackendServer.route("capi.example/user/profile.php", AccountBackend::newPassword);
		BackendServer.route("capi.example/user/reset_password.php", AccountBackend::resetMail);
		BackendServer.route("capi.example/message/submit.php", AccountBackend::submitMessage);
	}

	/** The code last sent to a phone for "register" or "reset", or null. */
	public static synchronized String smsCode(String purpose, String phone) {
		return SMS_CODES.get(purpose + "|" + phone);
	}

	static User find(String account) {
		for (User user : USERS) {
			if (!account.isEmpty() && (account.equals(user.username) || account.equals(user.mobile)
					|| account.equals(user.email))) {
				return user;
			}
		}
		return null;
	}

	static Answer fail(String key, String text) throws Exception {
		return Answer.json(new JSONObject().put("status", "fail")
				.put("msg", new JSONObject().put(key, text).toString()));
	}

	static Answer ok() throws Exception {
		return Answer.json(new JSONObject().put("status", "ok"));
	}

	/** The account's answer to a log-in, with a fresh auth. */
	static Answer account(User user) throws Exception {
		user.auth = BackendServer.md5(user.uid + "|" + user.password + "|" + System.nanoTime());
		return Answer.json(new JSONObject().put("status", "ok").put("auth", user.auth).put("uid", user.uid)
				.put("username", user.username).put("mobile", user.mobile).put("email", user.email)
				.put("avatar", "").put("mobile_check", user.mobile.isEmpty() ? "0" : "1")
				.put("email_check", user.email.isEmpty() ? "0" : "1"));
	}

	static User newUser(String username, String password) {
		User user = new User();
		user.uid = String.valueOf(10001 + USERS.size());
		user.username = username;
		user.password = password;
		USERS.add(user);
		return user;
	}

	/** u, p, m (phone, or e-mail when no code c is sent), c. */
	static synchronized Answer register(Call call) throws Exception {
		String username = call.param("u");
		String password = call.param("p");
		String mobile = call.param("m");
		boolean byPhone = call.params.containsKey("c");
		if (username.isEmpty() || find(username) != null) {
			return fail("username", "该昵称已被使用");
		}
		if (!password.matches("[0-9A-Za-z]{6,20}")) {
			return fail("password", "密码须为6-20位字母或数字");
		}
		if (byPhone) {
			if (!mobile.matches("\\d+") || find(mobile) != null) {
				return fail("mobile", "该手机号不可用");
			}
			if (!call.param("c").equals(smsCode("register", mobile))) {
				return fail("captcha", "验证码错误");
			}
			SMS_CODES.remove("register|" + mobile);
		} else if (!mobile.contains("@") || find(mobile) != null) {
			return fail("email", "该邮箱不可用");
		}
		User user = newUser(username, password);
		if (byPhone) {
			user.mobile = mobile;
		} else {
			user.email = mobile;
		}
		return ok();
	}

	/** u (nickname, phone or e-mail), p. */
	static synchronized Answer login(Call call) throws Exception {
		User user = find(call.param("u"));
		if (user == null || !user.openKey.isEmpty()) {
			return fail("not_exist", "用户不存在");
		}
		if (!user.password.equals(call.param("p"))) {
			return fail("incrrect_password", "密码错误");
		}
		return account(user);
	}

	/** type (0 QQ, 1 Weibo, 2 Renren), openid (the platform's id of the user), nickname. */
	static synchronized Answer openLogin(Call call) throws Exception {
		String openKey = call.param("type") + "|" + call.param("openid");
		if (!call.param("type").matches("[012]") || call.param("openid").isEmpty()) {
			return fail("error", "登录信息不完整");
		}
		User user = null;
		for (User each : USERS) {
			if (openKey.equals(each.openKey)) {
				user = each;
			}
		}
		if (user == null) {
			user = newUser(call.param("nickname"), "");
			user.openKey = openKey;
		}
		return account(user);
	}

	/** m, t (register: a 6-digit code, reset: a 4-digit code). */
	static synchronized Answer sms(Call call) throws Exception {
		String mobile = call.param("m");
		String purpose = call.param("t");
		if (!mobile.matches("\\d+") || !purpose.matches("register|reset")) {
			return fail("mobile", "手机号不正确");
		}
		int digits = purpose.equals("register") ? 6 : 4;
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < digits; i++) {
			code.append(RANDOM.nextInt(10));
		}
		SMS_CODES.put(purpose + "|" + mobile, code.toString());
		return ok();
	}

	/** m, c: the reset code of a registered phone. */
	static synchronized Answer verifyCode(Call call) throws Exception {
		String mobile = call.param("m");
		if (find(mobile) == null || !mobile.equals(find(mobile).mobile)) {
			return fail("mobile", "该手机号未注册");
		}
		if (!call.param("c").equals(smsCode("reset", mobile))) {
			return fail("captcha", "验证码错误");
		}
		return ok();
	}

	/** m, c, p, pc: a new password for the phone whose reset code is c. */
	static synchronized Answer newPassword(Call call) throws Exception {
		String mobile = call.param("m");
		User user = find(mobile);
		if (user == null || !mobile.equals(user.mobile)) {
			return fail("user", "该手机号未注册");
		}
		if (!call.param("c").equals(smsCode("reset", mobile))) {
			return fail("captcha", "验证码错误");
		}
		if (!call.param("p").matches("[0-9A-Za-z]{6,20}")) {
			return fail("pass", "密码须为6-20位字母或数字");
		}
		if (!call.param("p").equals(call.param("pc"))) {
			return fail("passcfm", "两次输入的密码不一致");
		}
		user.password = call.param("p");
		SMS_CODES.remove("reset|" + mobile);
		return ok();
	}

	/** a: the e-mail of an account, which gets a reset mail. */
	static synchronized Answer resetMail(Call call) throws Exception {
		String email = call.param("a");
		User user = find(email);
		if (user == null || !email.equals(user.email)) {
			return fail("email", "该邮箱未注册");
		}
		MAILS.add(email);
		return ok();
	}

	/** c: a message to the developers; the developers' reply joins the client's message list. */
	static Answer submitMessage(Call call) throws Exception {
		String text = call.param("c");
		List<JSONObject> messages = BackendServer.client(call.param("cid"));
		if (text.isEmpty() || messages == null) {
			return Answer.json(new JSONObject().put("state", "0"));
		}
		long id;
		synchronized (BackendServer.class) {
			id = Math.max(System.currentTimeMillis() / 1000, lastMessageId + 1);
			lastMessageId = id + 1;
			FEEDBACK.add(call.param("cid") + "\t" + text);
			messages.add(new JSONObject().put("mid", id + 1).put("c", "已收到您的留言：" + text).put("t", 1));
		}
		return Answer.json(new JSONObject().put("state", "1").put("msg", id));
	}
}
