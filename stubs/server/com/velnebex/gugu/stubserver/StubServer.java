// Stand-in for the app's own server, which can't be had here: it serves every call of ZHApiAA
// over HTTP on 127.0.0.1, from seed.json beside this file and from what clients send, and a
// company's web page at company/detail/<id> (the path of the app's share links).
package com.velnebex.gugu.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The wire protocol: a POST (or GET) to http://host/&lt;path&gt; with form parameters, plus the
 * common parameters token and uid. The reply is {"code":0,"msg":"ok","data":...}; a non-zero code
 * is one of lib.ZHServiceCode. Users are known by the token that user/login returns. Lists come
 * in pages of PAGE items, {"data":[...],"has_more":true,"max_id":"1"}, where max_id is the number
 * of the next page (none or "0" asks for the first). Image URLs in replies are absolute, built from
 * the request's Host header, and the images are served at /images/&lt;name&gt;; the apk of an
 * offered update is served at the URL that app/upgrade names (/files/...).
 * <p>
 * A test starts it with new StubServer(0) (any free port), points the app at it with
 * System.setProperty("gugu.host", server.host()), reads the SMS codes from sentSms() and ends with
 * stop(). It reads its files from DIR, so it runs from the project root (as under mvn test).
 */
public class StubServer {

	/** Where seed.json and images/ are, relative to the project root. */
	public static final Path DIR = Paths.get("stubs/server/com/velnebex/gugu/stubserver");

	/**
	 * Items per page of a list reply: page n holds items n*PAGE up to (n+1)*PAGE, so page 1 is
	 * items 10 to 19.
	 */
	static final int PAGE = 10;

	/** The app sends -10000 (lists) or 0,0 (zan) for a location it does not know. */
	static final double UNKNOWN = -10000;

	/**
	 * Format of a new comment's ctime, in the server's local time to the second.
	 */
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** An SMS the server has "sent". */
	public record Sms(String phone, String code) {
	}

	// The data, as seed.json holds it. Transient fields are the server's own: they are read from
	// the seed but not sent.

	static class Seed {
		/**
		 * Each map holds category ids (as text) as keys and names as values; categoryName takes
		 * the first map that has the id.
		 */
		List<Map<String, String>> categories;
		List<User> users;
		List<Company> companies;
	}

	static class User {
		long uid;
		/**
		 * contacts is the text that user/contacts last stored; commentJson searches it for a
		 * comment author's mobile.
		 */
		String nickname, mobile, password, avatar, contacts;
		/**
		 * An id that no category map holds gives a null sub_category_name in replies.
		 */
		int sub_category_id;
	}

	static class Company {
		long id;
		String name, comname, city, inneed, avatar, cover, intro, cominfo, email, phone;
		/**
		 * These defaults stay when seed.json leaves the key out, since Gson builds a Company with
		 * its no-argument constructor.
		 */
		String address = "";
		String subway_station, subway_station_distance, bus_station, bus_station_distance;
		String[] imgs = {};
		List<Map<String, String>> base_info = new ArrayList<>();
		List<Payment> payment_info = new ArrayList<>();
		/**
		 * The four ratings users give; addComment keeps each the running mean of the seed value
		 * and every later rating, to one decimal.
		 */
		float star_3, star_4, star_5, star_6, payment_socre, traffic_score;
		double lat, lon;
		Map<String, String> the_text = new LinkedHashMap<>();
		/**
		 * Read from the seed; replies send it only inside category_info.profession.
		 */
		transient int sub_category_id;
		/**
		 * Marks the companies that company/selected lists.
		 */
		transient boolean selected;
		/**
		 * Uids of the users who zan the company, newest first; each uid must belong to a user for
		 * companyJson to find an avatar.
		 */
		transient List<Long> zan_uids = new ArrayList<>();
		/** Its replies leave zan_info out while nobody zans it (the app reads that as no zans). */
		transient boolean no_zan_info;
		/**
		 * Jobs are listed in seed order; comments newest first, since addComment puts each new one
		 * at the front.
		 */
		transient List<Job> jobs = new ArrayList<>();
		transient List<Comment> comments = new ArrayList<>();

		/** The overall score: the mean of the four that users rate. */
		float star() {
			// Example: 4.2, 3.8, 4.5 and 4.0 sum to 16.5, a mean of 4.125, which round1 makes 4.1.
			return round1((star_3 + star_4 + star_5 + star_6) / 4);
		}
	}

	static class Payment {
		int id;
		String name, detail;
	}

	static class Job {
		long id;
		String title, pay, info, time;
	}

	static class Comment {
		/**
		 * Comment ids are unique over all companies, so comment/agree finds a comment by id alone;
		 * anonymous 1 hides the author.
		 */
		long id, uid;
		String content, ctime;
		int anonymous;
		List<Long> agree_uids = new ArrayList<>();
	}

	/** A failed call: its code and message go into the reply. */
	static class Fail extends RuntimeException {
		/**
		 * Goes into the reply's code; the HTTP status of a failed call is still 200.
		 */
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/**
	 * A plain Gson leaves transient and static fields out, so replies carry only the fields meant
	 * to be sent.
	 */
	private final Gson gson = new Gson();
	private final HttpServer http;
	/**
	 * Draws the six-digit SMS codes.
	 */
	private final Random random = new Random();
	private final List<Map<String, String>> categories;
	private final List<User> users;
	private final List<Company> companies;
	/**
	 * Token to user. Each login adds a token and nothing removes one, so a user's earlier tokens
	 * keep working.
	 */
	private final Map<String, User> sessions = new HashMap<>();
	/**
	 * Phone to the last code sent: a new sms/send replaces the old code, and a check does not use
	 * it up, so one code serves several calls.
	 */
	private final Map<String, String> codes = new HashMap<>();
	private final List<Sms> sentSms = new ArrayList<>();
	private final List<String> feedback = new ArrayList<>();
	/**
	 * The reply of app/upgrade, with its url kept relative; upgradeInfo makes it absolute for each
	 * caller.
	 */
	private final JsonObject upgrade = new JsonObject();
	/** The files that offerUpgrade serves, by path. */
	private final Map<String, byte[]> files = new HashMap<>();
	/**
	 * The highest comment id so far; each new comment takes the next one.
	 */
	private long lastCommentId;
	/**
	 * Path to the parameters of its last call.
	 */
	private final Map<String, Map<String, String>> calls = new HashMap<>();
	/** Host header of the call being served, for the image URLs. */
	private String host;

	/** Starts serving on 127.0.0.1:port; port 0 takes any free port. */
	public StubServer(int port) throws IOException {
		// Excluding only static fields replaces Gson's default, which also drops transient ones,
		// so the seed can set the transient fields while the plain gson still leaves them out of
		// replies.
		Seed seed = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create()
				.fromJson(Files.readString(DIR.resolve("seed.json")), Seed.class);
		categories = seed.categories;
		users = seed.users;
		companies = seed.companies;
		// Starts from the highest comment id in the seed, or 0 with no comments, so new ids never
		// clash with seeded ones.
		lastCommentId = companies.stream().flatMap(c -> c.comments.stream())
				.mapToLong(m -> m.id).max().orElse(0);
		// Updatetype 0 offers no update until offerUpgrade is called.
		upgrade.addProperty("updatetype", 0);
		// Bound to the loopback address only; a backlog of 0 takes the system's default.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		// One context for the root, so every path, images and files included, reaches handle.
		http.createContext("/", this::handle);
		http.start();
	}

	public static void main(String[] args) throws IOException {
		// Without an argument it takes port 8089.
		StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("Stand-in server at http://" + server.host()
				+ "/ - run the app with -Dgugu.host=" + server.host());
	}

	public int port() {
		// With port 0 this is the port the system picked, so host() is only right once the server
		// is bound.
		return http.getAddress().getPort();
	}

	/** host:port, the value for the app's gugu.host property. */
	public String host() {
		return "127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
	}

	/** The SMS sent so far, oldest first. */
	public synchronized List<Sms> sentSms() {
		// A copy, taken under the same lock sendSms adds under, so it does not change as more
		// codes are sent.
		return new ArrayList<>(sentSms);
	}

	/** The feedback received so far, oldest first. */
	public synchronized List<String> feedback() {
		return new ArrayList<>(feedback);
	}

	/** The parameters of the last call to path, as the server's log has them; null if none. */
	public synchronized Map<String, String> lastCall(String path) {
		// Only the last call of each path is kept, and it is recorded before the call runs, so a
		// failed or unknown call also counts.
		return calls.get(path);
	}

	/** From now on, app/upgrade offers this version (updatetype 1), whose apk the server serves. */
	public synchronized void offerUpgrade(String version, String desc, byte[] apk) {
		// Example: version 2.0 gives files/gugu-2.0.apk; an earlier offer's file stays served at
		// its own path.
		String path = "files/gugu-" + version + ".apk";
		files.put(path, apk);
		upgrade.addProperty("updatetype", 1);
		upgrade.addProperty("new_version", version);
		upgrade.addProperty("url", path);
		upgrade.addProperty("desc", desc);
	}

	/**
	 * Image, apk and company-page paths are checked in that order and answered raw; every other
	 * path is a JSON call, and the finally closes the exchange even if writing fails.
	 */
	private void handle(HttpExchange ex) throws IOException {
		try {
			// Drops the leading slash, so /user/login becomes user/login, the key that call
			// switches on.
			String path = ex.getRequestURI().getPath().substring(1);
			if (path.startsWith("images/")) {
				// Only the last segment of the path is kept, so any folder in the request is
				// ignored; every image is sent as image/png.
				Path file = DIR.resolve("images").resolve(Paths.get(path).getFileName());
				if (Files.isRegularFile(file)) {
					send(ex, 200, "image/png", Files.readAllBytes(file));
				} else {
					send(ex, 404, "text/plain", "no such image".getBytes(UTF_8));
				}
				return;
			}
			if (path.startsWith("files/")) {
				byte[] file = file(path);
				send(ex, file == null ? 404 : 200, "application/vnd.android.package-archive",
						file == null ? "no such file".getBytes(UTF_8) : file);
				return;
			}
			if (path.startsWith("company/detail/")) {
				// The rest of the path is the id as text: company/detail/12 gives 12, while 012
				// matches no company.
				String page = companyPage(path.substring("company/detail/".length()));
				send(ex, page == null ? 404 : 200, "text/html; charset=UTF-8",
						(page == null ? "no such company" : page).getBytes(UTF_8));
				return;
			}
			JsonObject reply = new JsonObject();
			try {
				// Parameters come from the query and the body; the Host header decides the image
				// URLs of the reply.
				JsonElement data = call(path, params(ex), ex.getRequestHeaders().getFirst("Host"));
				reply.addProperty("code", 0);
				reply.addProperty("msg", "ok");
				reply.add("data", data);
			} catch (Fail f) {
				reply.addProperty("code", f.code);
				reply.addProperty("msg", f.getMessage());
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply.addProperty("code", 10000);
				reply.addProperty("msg", e.toString());
			}
			// Plain Gson writes no null members, so a data of JsonNull and any null property, such
			// as an unknown sub_category_name, are left out of the reply.
			send(ex, 200, "application/json; charset=UTF-8", gson.toJson(reply).getBytes(UTF_8));
		} finally {
			ex.close();
		}
	}

	/**
	 * Synchronized, so every change to users, sessions, codes and companies happens under one
	 * lock, and host stays the caller's until the reply is built.
	 */
	private synchronized JsonElement call(String path, Map<String, String> p, String host) {
		this.host = host;
		calls.put(path, p);
		return switch (path) {
		case "user/login" -> login(p);
		case "sms/send" -> sendSms(need(p, "phone"));
		case "sms/check" -> checkCode(need(p, "phone"), need(p, "code"));
		case "user/register" -> register(p);
		case "user/reset" -> reset(p);
		case "user/nick" -> setNick(p);
		case "user/phone" -> setPhone(p);
		case "user/industry" -> setIndustry(p);
		case "user/contacts" -> setContacts(p);
		case "feedback/add" -> addFeedback(p);
		case "app/upgrade" -> upgradeInfo();
		case "category/list" -> gson.toJsonTree(categories);
		case "company/list" -> listCompanies(p);
		case "company/search" -> searchCompanies(p);
		case "company/selected" -> selectedCompanies(p);
		case "company/zan" -> zan(p);
		case "job/list" -> listJobs(p);
		case "comment/list" -> listComments(p);
		case "comment/add" -> addComment(p);
		case "comment/agree" -> agree(p);
		default -> throw new Fail(10005, "no such call: " + path);
		};
	}

	// ---- users

	private JsonElement login(Map<String, String> p) {
		String account = need(p, "account");
		// The account may be a mobile or a nickname; the first user in list order that matches is
		// taken.
		User u = find(users, x -> account.equals(x.mobile) || account.equals(x.nickname));
		// A missing password never matches, so it fails with the same code as a wrong one.
		if (u == null || !u.password.equals(p.get("password"))) {
			throw new Fail(10003, "账号或密码错误");
		}
		String token = UUID.randomUUID().toString();
		sessions.put(token, u);
		JsonObject o = userJson(u);
		o.addProperty("token", token);
		return o;
	}

	private JsonElement sendSms(String phone) {
		// Six digits with leading zeros, so 42 gives 000042.
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		// Kept for sentSms() and printed, since no real SMS goes out.
		sentSms.add(new Sms(phone, code));
		System.out.println("SMS to " + phone + ": " + code);
		return JsonNull.INSTANCE;
	}

	/** The code must be the last one sent to the phone. */
	private JsonElement checkCode(String phone, String code) {
		// A phone that was never sent a code has none to match, so it always fails.
		if (!code.equals(codes.get(phone))) {
			throw new Fail(10004, "验证码错误");
		}
		return JsonNull.INSTANCE;
	}

	private JsonElement register(Map<String, String> p) {
		String phone = need(p, "phone");
		String nick = need(p, "nickname");
		// The code is checked before anything changes, so a wrong code adds no user.
		checkCode(phone, need(p, "code"));
		// A phone or a nickname already taken fails with 10006, either one alone being enough.
		if (find(users, x -> phone.equals(x.mobile) || nick.equals(x.nickname)) != null) {
			throw new Fail(10006, "用户已存在");
		}
		User u = new User();
		// The highest uid plus one: uids 1, 2 and 5 give 6, and no users give 1.
		u.uid = users.stream().mapToLong(x -> x.uid).max().orElse(0) + 1;
		u.mobile = phone;
		u.nickname = nick;
		u.password = need(p, "password");
		u.avatar = "images/avatar_default.png";
		// Required and numeric; a decimal such as 3.7 is cut to 3 by the cast.
		u.sub_category_id = (int) num(p, "sub_category_id");
		// Users live only in memory; nothing here writes seed.json.
		users.add(u);
		return userJson(u);
	}

	private JsonElement reset(Map<String, String> p) {
		String phone = need(p, "phone");
		checkCode(phone, need(p, "code"));
		User u = find(users, x -> phone.equals(x.mobile));
		if (u == null) {
			throw new Fail(10007, "用户不存在");
		}
		u.password = need(p, "password");
		return JsonNull.INSTANCE;
	}

	private JsonElement setNick(Map<String, String> p) {
		User me = me(p);
		String nick = need(p, "nickname");
		// Other users only, so keeping one's own nickname passes.
		if (find(users, x -> x != me && nick.equals(x.nickname)) != null) {
			throw new Fail(10006, "用户名已存在");
		}
		me.nickname = nick;
		return userJson(me);
	}

	private JsonElement setPhone(Map<String, String> p) {
		User me = me(p);
		String phone = need(p, "phone");
		// The code must be the one sent to the new phone.
		checkCode(phone, need(p, "code"));
		if (find(users, x -> x != me && phone.equals(x.mobile)) != null) {
			throw new Fail(10006, "手机号已被使用");
		}
		me.mobile = phone;
		return userJson(me);
	}

	private JsonElement setIndustry(Map<String, String> p) {
		User me = me(p);
		me.sub_category_id = (int) num(p, "sub_category_id");
		return userJson(me);
	}

	private JsonElement setContacts(Map<String, String> p) {
		// Replaces any contacts stored before.
		me(p).contacts = need(p, "contacts");
		return JsonNull.INSTANCE;
	}

	private synchronized byte[] file(String path) {
		return files.get(path);
	}

	/** The update on offer, its file's path made a URL. */
	private JsonElement upgradeInfo() {
		// A copy, so the stored relative url is not replaced by one caller's absolute URL.
		JsonObject o = upgrade.deepCopy();
		if (o.has("url")) {
			o.addProperty("url", url(o.get("url").getAsString()));
		}
		return o;
	}

	private JsonElement addFeedback(Map<String, String> p) {
		// Needs no token, so feedback may be sent without logging in.
		feedback.add(need(p, "content"));
		return JsonNull.INSTANCE;
	}

	/** The caller, known by the token; writes need one. */
	private User me(Map<String, String> p) {
		// A missing token looks up the null key, which HashMap allows and finds empty, so it fails
		// as not logged in.
		User me = sessions.get(p.get("token"));
		if (me == null) {
			throw new Fail(10002, "请先登录");
		}
		return me;
	}

	private JsonObject userJson(User u) {
		JsonObject o = new JsonObject();
		o.addProperty("uid", u.uid);
		o.addProperty("nickname", u.nickname);
		o.addProperty("avatar", url(u.avatar));
		o.addProperty("mobile", u.mobile);
		o.addProperty("sub_category_name", categoryName(u.sub_category_id));
		return o;
	}

	private String categoryName(int id) {
		Map<String, String> m = find(categories, x -> x.containsKey(String.valueOf(id)));
		return m == null ? null : m.get(String.valueOf(id));
	}

	// ---- companies

	/** By city, category (0 = all) and distance (dist_type 1-4: within 2, 5, 10, 20 km). */
	private JsonElement listCompanies(Map<String, String> p) {
		String city = need(p, "city");
		double lat = num(p, "lat"), lon = num(p, "lon");
		int category = (int) num(p, "sub_category_id");
		int distType = (int) num(p, "dist_type");
		// dist_type 2 gives 5000 metres; a value outside 1 to 4 gives 0, meaning no distance
		// limit.
		double within = distType >= 1 && distType <= 4 ? new double[] { 2000, 5000, 10000, 20000 }[distType - 1] : 0;
		// Rating sorts are highest first by negating the value; any other sort_type keeps all
		// equal, leaving the order to the id.
		Comparator<Company> order = switch ((int) num(p, "sort_type")) {
		case 1 -> Comparator.comparingDouble(c -> dist(c, lat, lon));
		case 2 -> Comparator.comparingDouble(c -> -c.star());
		case 13 -> Comparator.comparingDouble(c -> -c.star_3);
		case 14 -> Comparator.comparingDouble(c -> -c.star_4);
		case 15 -> Comparator.comparingDouble(c -> -c.star_5);
		case 16 -> Comparator.comparingDouble(c -> -c.star_6);
		default -> (a, b) -> 0;
		};
		List<Company> list = companies.stream()
				.filter(c -> c.city.equals(city))
				.filter(c -> category == 0 || c.sub_category_id == category)
				// Without a location (dist -1) there is no distance to filter by.
				.filter(c -> within == 0 || dist(c, lat, lon) <= within)
				.sorted(order.thenComparingLong(c -> c.id))
				.toList();
		// The token is optional here: without a session is_zan is 0.
		return page(list, p, c -> companyJson(c, sessions.get(p.get("token")), lat, lon));
	}

	private JsonElement searchCompanies(Map<String, String> p) {
		String city = need(p, "city");
		// Case is ignored, and a missing or empty keyword matches every company of the city;
		// results keep seed order.
		String keyword = p.getOrDefault("keyword", "").toLowerCase();
		List<Company> list = companies.stream()
				.filter(c -> c.city.equals(city))
				.filter(c -> c.name.toLowerCase().contains(keyword) || c.comname.toLowerCase().contains(keyword))
				.toList();
		// lat and lon are read per company, so they are required only when the page holds at least
		// one company.
		return page(list, p, c -> companyJson(c, sessions.get(p.get("token")), num(p, "lat"), num(p, "lon")));
	}

	/** The city's 精选 companies. */
	private JsonElement selectedCompanies(Map<String, String> p) {
		String city = need(p, "city");
		List<Company> list = companies.stream().filter(c -> c.selected && c.city.equals(city)).toList();
		return page(list, p, c -> companyJson(c, sessions.get(p.get("token")), num(p, "lat"), num(p, "lon")));
	}

	/** Toggles the caller's zan; the newest zan comes first. */
	private JsonElement zan(Map<String, String> p) {
		User me = me(p);
		Company c = company(p);
		// remove takes the boxed uid, so it removes by value; when it finds none, the zan is added
		// instead, so a second call takes it back.
		if (!c.zan_uids.remove(Long.valueOf(me.uid))) {
			c.zan_uids.add(0, me.uid);
		}
		return companyJson(c, me, num(p, "lat"), num(p, "lon"));
	}

	/** The company's web page, titled with its name; null if there is no such company. */
	private synchronized String companyPage(String id) {
		Company c = find(companies, x -> id.equals(String.valueOf(x.id)));
		return c == null ? null
				: "<html><head><title>" + c.name + "</title></head><body><h1>" + c.name + "</h1><p>" + c.intro
						+ "</p></body></html>";
	}

	private Company company(Map<String, String> p) {
		// A decimal comid is cut to a whole number by the cast.
		long id = (long) num(p, "comid");
		Company c = find(companies, x -> x.id == id);
		if (c == null) {
			throw new Fail(10005, "no such company: " + id);
		}
		return c;
	}

	/** The company as the app reads it, with the fields that depend on the caller and the place. */
	private JsonObject companyJson(Company c, User me, double lat, double lon) {
		// Built from the non-transient fields, then the relative image paths are replaced with
		// absolute URLs.
		JsonObject o = gson.toJsonTree(c).getAsJsonObject();
		o.addProperty("avatar", url(c.avatar));
		o.addProperty("cover", url(c.cover));
		JsonArray imgs = new JsonArray();
		for (String img : c.imgs) {
			imgs.add(url(img));
		}
		o.add("imgs", imgs);
		o.addProperty("star", c.star());
		JsonObject profession = new JsonObject();
		profession.addProperty("id", String.valueOf(c.sub_category_id));
		profession.addProperty("name", categoryName(c.sub_category_id));
		JsonObject category = new JsonObject();
		category.add("profession", profession);
		o.add("category_info", category);
		JsonArray zanInfo = new JsonArray();
		for (long uid : c.zan_uids) {
			JsonObject z = new JsonObject();
			z.addProperty("uid", uid);
			z.addProperty("avatar", url(find(users, u -> u.uid == uid).avatar));
			zanInfo.add(z);
		}
		// zan_info is left out only for a company marked no_zan_info while its zan list is empty.
		if (!c.no_zan_info || !c.zan_uids.isEmpty()) {
			o.add("zan_info", zanInfo);
		}
		o.addProperty("zan", c.zan_uids.size());
		o.addProperty("is_zan", me != null && c.zan_uids.contains(me.uid) ? 1 : 0);
		// the_text here is the reply's own tree, so zan_text is never stored in the company and
		// always matches the current count.
		o.getAsJsonObject("the_text").addProperty("zan_text", c.zan_uids.size() + "人推荐了这家公司");
		o.addProperty("comment_count", c.comments.size());
		o.addProperty("job_count", c.jobs.size());
		o.addProperty("dist", dist(c, lat, lon));
		return o;
	}

	/** Metres from lat, lon to the company, or -1 for an unknown location. */
	static float dist(Company c, double lat, double lon) {
		// Either coordinate at -10000, or both at 0, counts as unknown.
		if (lat == UNKNOWN || lon == UNKNOWN || (lat == 0 && lon == 0)) {
			return -1;
		}
		// The haversine distance on a sphere of radius 6378137 metres: 0.01 degree of latitude
		// comes to about 1113 metres.
		double dLat = Math.toRadians(c.lat - lat), dLon = Math.toRadians(c.lon - lon);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(c.lat)) * Math.pow(Math.sin(dLon / 2), 2);
		return (float) (2 * 6378137.0 * Math.asin(Math.sqrt(a)));
	}

	// ---- jobs and comments

	private JsonElement listJobs(Map<String, String> p) {
		Company c = company(p);
		return page(c.jobs, p, j -> {
			JsonObject o = gson.toJsonTree(j).getAsJsonObject();
			// Job has no company field, so the company's id is added to each job.
			o.addProperty("comid", c.id);
			return o;
		});
	}

	/** Newest first. */
	private JsonElement listComments(Map<String, String> p) {
		Company c = company(p);
		User me = sessions.get(p.get("token"));
		// Without a token, friend_mark and is_agree are 0 for every comment.
		return page(c.comments, p, m -> commentJson(m, c, me));
	}

	/**
	 * Adds the caller's comment; each rating joins its average (payment and traffic scores follow
	 * star_3 and star_5). The reply is the updated company.
	 */
	private JsonElement addComment(Map<String, String> p) {
		User me = me(p);
		Company c = company(p);
		// n counts the comments before this one, so the current value weighs as n ratings: 4.0
		// with n 3 and a new 5 gives 17/4 = 4.25, which round1 makes 4.3.
		int n = c.comments.size();
		c.star_3 = round1((c.star_3 * n + (float) num(p, "star_3")) / (n + 1));
		c.star_4 = round1((c.star_4 * n + (float) num(p, "star_4")) / (n + 1));
		c.star_5 = round1((c.star_5 * n + (float) num(p, "star_5")) / (n + 1));
		c.star_6 = round1((c.star_6 * n + (float) num(p, "star_6")) / (n + 1));
		c.payment_socre = c.star_3;
		c.traffic_score = c.star_5;
		Comment m = new Comment();
		// Ids run over all companies, which agree needs to find a comment by id alone.
		m.id = ++lastCommentId;
		m.uid = me.uid;
		m.content = need(p, "content");
		m.ctime = LocalDateTime.now().format(TIME);
		// All four ratings and anonymous are required; only 1 hides the author.
		m.anonymous = (int) num(p, "anonymous");
		c.comments.add(0, m);
		// No location is sent with a comment, so dist in this reply is -1.
		return companyJson(c, me, UNKNOWN, UNKNOWN);
	}

	/** Toggles the caller's agree on a comment. */
	private JsonElement agree(Map<String, String> p) {
		User me = me(p);
		long id = (long) num(p, "id");
		Comment m = companies.stream().flatMap(c -> c.comments.stream())
				.filter(x -> x.id == id).findFirst()
				.orElseThrow(() -> new Fail(10005, "no such comment: " + id));
		// The agree is toggled as with zan, but a new uid goes to the end.
		if (!m.agree_uids.remove(Long.valueOf(me.uid))) {
			m.agree_uids.add(me.uid);
		}
		JsonObject o = new JsonObject();
		o.addProperty("agree", m.agree_uids.size());
		o.addProperty("is_agree", m.agree_uids.contains(me.uid) ? 1 : 0);
		return o;
	}

	/** An anonymous comment shows an anonymised user. */
	private JsonObject commentJson(Comment m, Company c, User me) {
		// An author whose uid no user holds is shown the same way as an anonymous one.
		User author = m.anonymous == 1 ? null : find(users, u -> u.uid == m.uid);
		JsonObject user = new JsonObject();
		user.addProperty("uid", author == null ? 0 : author.uid);
		user.addProperty("nickname", author == null ? "匿名用户" : author.nickname);
		user.addProperty("avatar", url(author == null ? "images/anonymous.png" : author.avatar));
		JsonObject o = new JsonObject();
		o.addProperty("id", m.id);
		// The uid and nickname appear both at the top level and inside user.
		o.addProperty("uid", user.get("uid").getAsLong());
		o.addProperty("nickname", user.get("nickname").getAsString());
		o.addProperty("comid", c.id);
		o.addProperty("content", m.content);
		o.addProperty("ctime", m.ctime);
		o.addProperty("anonymous", m.anonymous);
		// 1: the caller's uploaded contacts hold the author's number.
		o.addProperty("friend_mark", me != null && me.contacts != null && author != null
				&& me.contacts.contains(author.mobile) ? 1 : 0);
		o.addProperty("agree", m.agree_uids.size());
		o.addProperty("is_agree", me != null && m.agree_uids.contains(me.uid) ? 1 : 0);
		o.add("user", user);
		return o;
	}

	// ---- helpers

	/** The page that max_id names (a page number, the first when absent). */
	private <T> JsonObject page(List<T> items, Map<String, String> p, Function<T, JsonElement> toJson) {
		// Example: with 23 items, max_id 1 gives items 10 to 19, has_more true and max_id 2;
		// max_id 2 gives items 20 to 22 and has_more false; a page past the end gives an empty
		// list.
		int page = p.get("max_id") == null ? 0 : (int) num(p, "max_id");
		int from = Math.min(page * PAGE, items.size());
		int to = Math.min(from + PAGE, items.size());
		JsonArray data = new JsonArray();
		for (T item : items.subList(from, to)) {
			data.add(toJson.apply(item));
		}
		JsonObject o = new JsonObject();
		o.add("data", data);
		o.addProperty("has_more", to < items.size());
		// max_id is sent only while more items remain.
		if (to < items.size()) {
			o.addProperty("max_id", String.valueOf(page + 1));
		}
		return o;
	}

	private String url(String path) {
		return path == null ? null : "http://" + host + "/" + path;
	}

	private static <T> T find(List<T> list, Predicate<T> test) {
		// The first match in list order, or null when none matches.
		return list.stream().filter(test).findFirst().orElse(null);
	}

	/**
	 * Only a missing parameter fails; an empty value passes.
	 */
	private static String need(Map<String, String> p, String name) {
		String value = p.get(name);
		if (value == null) {
			throw new Fail(10005, "missing " + name);
		}
		return value;
	}

	/**
	 * A missing parameter fails as missing, and text that is not a number fails as bad, both with
	 * 10005.
	 */
	private static double num(Map<String, String> p, String name) {
		String value = need(p, name);
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			throw new Fail(10005, "bad " + name + ": " + value);
		}
	}

	private static float round1(float value) {
		// Keeps one decimal, with halves rounded up: 4.25 becomes 42.5, then 43, then 4.3.
		return Math.round(value * 10) / 10f;
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
		// The query is read before the body, so a body parameter replaces a query parameter of the
		// same name.
		for (String form : new String[] { ex.getRequestURI().getRawQuery(), body }) {
			if (form == null || form.isEmpty()) {
				continue;
			}
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				// Pairs with no '=' or with an empty name are skipped; a=, with nothing after the
				// '=', gives an empty value.
				if (eq > 0) {
					// URLDecoder also turns + into a space.
					p.put(URLDecoder.decode(pair.substring(0, eq), UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), UTF_8));
				}
			}
		}
		return p;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// The length is sent before the body, so the whole body must be ready first.
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
	}
}
