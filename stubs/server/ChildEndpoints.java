/*
 * All children live in one map held by the handlers' closures, so they are lost when the server
 * stops; what the watches report is read again from watch.json on each call, so edits to that file
 * show at once.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the stand-in backend: children (each with a watch), their family members and school-time
 * settings, kept in memory and changed by what the app sends; what the watches report, and the
 * school's data on each child, come from the data file watch.json.
 */
class ChildEndpoints {

	/** A child and its watch; the fields as the app reads them. */
	static class Child {
		String childId;
		String name;
		String nickname = "";
		String phone = "";		// the watch's SIM number
		String token;			// the IM conversation of the watch
		String avatarUrl = "";
		String school = "";
		int gender;
		int type;
		int level = 100;		// the watch's battery
		int praised;
		int praiseCount;
		transient List<JsonObject> family = new ArrayList<JsonObject>();
		transient JsonObject rest;
		transient String locatedAt;	// when the watch last reported on a locate command
	}

	static final Gson gson = new Gson();

	static void add(final StandInServer server) {
		// listed in the order they were added; the server's one thread runs the handlers one at a time
		final Map<String, Child> children = new LinkedHashMap<String, Child>();
		final AtomicInteger lastChildId = new AtomicInteger();	// a removed child's id is not given again
		addSport(server, children);
		String app = "childwatch/app/";
		server.handlers.put(app + "child/list", request -> {
			StandInServer.Account account = server.account(request);
			if (account == null) return StandInServer.fail("请重新登录");
			JsonArray list = new JsonArray();
			for (Child child : children.values()) {
				if (member(child, account.phone) == null) continue;
				JsonObject item = gson.toJsonTree(child).getAsJsonObject();
				JsonObject school = school(server, child);
				if (school.has("school")) item.add("school", school.get("school"));
				list.add(item);
			}
			JsonObject reply = StandInServer.ok();
			reply.add("childList", list);
			return reply;
		});
		server.handlers.put(app + "child/edit", request -> {
			StandInServer.Account account = server.account(request);
			if (account == null) return StandInServer.fail("请重新登录");
			Child child = children.get(StandInServer.str(request, "childId"));
			if (child == null) {
				child = new Child();
				// Ids count up from 1 and are never reused, and the watch's conversation token is
				// "watch-" plus the id, so the third child added gets 3 and "watch-3".
				child.childId = String.valueOf(lastChildId.incrementAndGet());
				child.token = "watch-" + child.childId;
				JsonObject admin = new JsonObject();
				admin.addProperty("name", account.name.isEmpty() ? account.phone : account.name);
				admin.addProperty("mobile", account.phone);
				admin.addProperty("relation", "家长");
				admin.addProperty("isDefault", 1);
				admin.addProperty("childId", child.childId);
				child.family.add(admin);
				children.put(child.childId, child);
			} else if (member(child, account.phone) == null) {
				return StandInServer.fail("不是该宝贝的家人");
			}
			if (request.has("name")) child.name = StandInServer.str(request, "name");
			// The SIM number is taken only while it is still empty; after that it changes only
			// through child/changeSimNo.
			if (request.has("phone") && child.phone.isEmpty()) child.phone = StandInServer.str(request, "phone");
			JsonObject reply = StandInServer.ok();
			reply.addProperty("childId", child.childId);
			return reply;
		});
		server.handlers.put(app + "child/changeSimNo", request -> {
			Child child = own(server, children, request);
			if (child == null) return StandInServer.fail("没有该宝贝");
			child.phone = StandInServer.str(request, "phone");
			return StandInServer.ok();
		});
		server.handlers.put(app + "child/delete", request -> {
			Child child = own(server, children, request);
			if (child == null) return StandInServer.fail("没有该宝贝");
			children.remove(child.childId);
			return StandInServer.ok();
		});
		server.handlers.put(app + "child/queryRest", request -> {
			Child child = own(server, children, request);
			if (child == null) return StandInServer.fail("没有该宝贝");
			JsonObject reply = rest(child).deepCopy();
			// what the data file gives stays the school's, whatever a save posted
			for (Map.Entry<String, JsonElement> field : school(server, child).entrySet()) reply.add(field.getKey(), field.getValue());
			reply.addProperty("status", 0);
			return reply;
		});
		server.handlers.put(app + "child/editRest", request -> {
			Child child = own(server, children, request);
			if (child == null) return StandInServer.fail("没有该宝贝");
			JsonObject rest = rest(child);
			for (Map.Entry<String, JsonElement> field : request.entrySet()) {
				if (!field.getKey().equals("identity") && !field.getKey().equals("userId")) rest.add(field.getKey(), field.getValue());
			}
			if (request.has("school")) child.school = StandInServer.str(request, "school");
			JsonObject reply = StandInServer.ok();
			reply.addProperty("restId", child.childId);
			return reply;
		});
		server.handlers.put(app + "familymember/list", request -> {
			Child child = children.get(StandInServer.str(request, "mobile"));
			StandInServer.Account account = server.account(request);
			if (child == null || account == null || member(child, account.phone) == null) return StandInServer.fail("没有该宝贝");
			JsonArray list = new JsonArray();
			for (JsonObject member : child.family) list.add(member);
			JsonObject reply = StandInServer.ok();
			reply.add("list", list);
			return reply;
		});
		server.handlers.put(app + "familymember/edit", request -> {
			Child child = own(server, children, request);
			if (child == null) return StandInServer.fail("没有该宝贝");
			if (member(child, StandInServer.str(request, "mobile")) != null) return StandInServer.fail("已是家人");
			JsonObject member = new JsonObject();
			for (String field : new String[]{"name", "relation", "mobile", "childId"}) member.addProperty(field, StandInServer.str(request, field));
			member.addProperty("iconIndex", request.has("iconIndex") ? request.get("iconIndex").getAsInt() : 0);
			member.addProperty("isDefault", request.has("isDefault") ? request.get("isDefault").getAsInt() : 0);
			child.family.add(member);
			return StandInServer.ok();
		});
		server.handlers.put(app + "familymember/top", request -> {
			Child child = own(server, children, request);
			JsonObject member = child == null ? null : member(child, StandInServer.str(request, "mobile"));
			if (member == null) return StandInServer.fail("没有该家人");
			child.family.remove(member);
			child.family.add(0, member);
			return message("已置顶");
		});
		server.handlers.put(app + "familymember/changeAdmin", request -> {
			Child child = own(server, children, request);
			JsonObject member = child == null ? null : member(child, StandInServer.str(request, "mobile"));
			if (member == null) return StandInServer.fail("没有该家人");
			for (JsonObject other : child.family) other.addProperty("isDefault", other == member ? 1 : 0);
			return message("已设为管理员");
		});
		server.handlers.put(app + "familymember/delete", request -> {
			Child child = own(server, children, request);
			JsonObject member = child == null ? null : member(child, StandInServer.str(request, "mobile"));
			if (member == null) return StandInServer.fail("没有该家人");
			if (child.family.size() == 1) return StandInServer.fail("至少要保留一位家人");
			child.family.remove(member);
			return message("已删除");
		});
		server.handlers.put(app + "child/getChildLocation", request -> {
			Child child = own(server, children, request);
			JsonObject watch = child == null ? null : watch(server, child);
			if (watch == null || !watch.has("location")) return StandInServer.fail("暂无宝贝的位置");
			JsonObject reply = watch.getAsJsonObject("location").deepCopy();
			if (child.locatedAt != null) reply.addProperty("time", child.locatedAt);
			reply.addProperty("childId", child.childId);
			if (!reply.has("watchStatus")) reply.addProperty("watchStatus", 1);	// worn, unless the watch reports otherwise
			reply.addProperty("status", 0);
			return reply;
		});
		server.handlers.put(app + "child/sendCmdToWatch", request -> {
			Child child = own(server, children, request);
			if (child == null || watch(server, child) == null) return StandInServer.fail("手表不在线");
			// cmdType 4: locate now; the watch reports its position again at once
			if (request.has("cmdType") && request.get("cmdType").getAsInt() == 4) {
				child.locatedAt = new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.US).format(new java.util.Date());
			}
			return StandInServer.ok();
		});
	}

	static void addSport(final StandInServer server, final Map<String, Child> children) {
		String app = "childwatch/app/";
		server.handlers.put(app + "child/querySportStatis", request -> {
			JsonObject sport = sport(server, children, request);
			String date = StandInServer.str(request, "date");
			if (sport == null || !sport.has(date)) return StandInServer.fail("暂无运动数据");
			JsonObject reply = sport.getAsJsonObject(date).deepCopy();
			reply.addProperty("status", 0);
			return reply;
		});
		server.handlers.put(app + "child/queryMonthSport", request -> {
			JsonObject sport = sport(server, children, request);
			if (sport == null) return StandInServer.fail("没有该宝贝");
			String month = StandInServer.str(request, "date");
			JsonArray days = new JsonArray();
			// Always 31 entries; a day the month lacks, such as day 30 of February, finds no data
			// and gives 0.
			for (int day = 1; day <= 31; day++) {
				String date = String.format(java.util.Locale.US, "%s-%02d", month, day);
				days.add(sport.has(date) ? sport.getAsJsonObject(date).get("steps").getAsInt() : 0);
			}
			JsonObject reply = StandInServer.ok();
			reply.add("list", days);
			return reply;
		});
		server.handlers.put(app + "child/queryHistoryTrack", request -> {
			Child child = children.get(StandInServer.str(request, "babyId"));
			JsonObject watch = child == null ? null : watch(server, child);
			String day = StandInServer.str(request, "startTime");
			// Only the first eight characters of startTime choose the day's track.
			day = day.length() >= 8 ? day.substring(0, 8) : day;
			if (watch == null || !watch.has("tracks") || !watch.getAsJsonObject("tracks").has(day)) return StandInServer.fail("当天没有轨迹");
			JsonObject reply = StandInServer.ok();
			reply.add("list", watch.getAsJsonObject("tracks").get(day));
			return reply;
		});
		server.handlers.put(app + "child/praise", request -> {
			Child child = children.get(StandInServer.str(request, "babyId"));
			if (child == null) return StandInServer.fail("没有该宝贝");
			// A child counts one praise at most, however often the request is sent.
			if (child.praised == 0) child.praiseCount++;
			child.praised = 1;
			return StandInServer.ok();
		});
	}

	static JsonObject message(String msg) {
		JsonObject reply = StandInServer.ok();
		reply.addProperty("msg", msg);
		return reply;
	}

	/** The daily figures the child's watch reported ("sport" in watch.json, by yyyy-MM-dd); null for an unknown child. */
	static JsonObject sport(StandInServer server, Map<String, Child> children, JsonObject request) throws java.io.IOException {
		Child child = children.get(StandInServer.str(request, "babyId"));
		JsonObject watch = child == null ? null : watch(server, child);
		if (watch == null) return child == null ? null : new JsonObject();
		return watch.has("sport") ? watch.getAsJsonObject("sport") : new JsonObject();
	}

	/** The child the request names, when the signed-in account is in its family. */
	static Child own(StandInServer server, Map<String, Child> children, JsonObject request) {
		Child child = children.get(StandInServer.str(request, "childId"));
		StandInServer.Account account = server.account(request);
		return child == null || account == null || member(child, account.phone) == null ? null : child;
	}

	/** What the child's watch reports, from the data file watch.json by the watch's number; null for an unknown watch. */
	static JsonObject watch(StandInServer server, Child child) throws java.io.IOException {
		JsonObject watches = server.data("watch.json");
		return watches.has(child.phone) ? watches.getAsJsonObject(child.phone) : null;
	}

	/** The school's data on the child ("school" in watch.json by the watch's number); empty when the file gives none. */
	static JsonObject school(StandInServer server, Child child) throws java.io.IOException {
		JsonObject watch = watch(server, child);
		return watch != null && watch.has("school") ? watch.getAsJsonObject("school") : new JsonObject();
	}

	static JsonObject member(Child child, String mobile) {
		for (JsonObject member : child.family) {
			if (StandInServer.str(member, "mobile").equals(mobile)) return member;
		}
		return null;
	}

	/** School-time settings: the child's name and school, lessons 08:00 to 17:00 with a break from 12:00 to 14:00 until set. */
	static JsonObject rest(Child child) {
		if (child.rest == null) {
			child.rest = new JsonObject();
			child.rest.addProperty("restId", child.childId);
			child.rest.addProperty("childId", child.childId);
			child.rest.addProperty("startTime", "08:00");
			child.rest.addProperty("endTime", "17:00");
			child.rest.addProperty("breakStart", "12:00");
			child.rest.addProperty("breakEnd", "14:00");
			child.rest.addProperty("restMode", "0");
		}
		child.rest.addProperty("name", child.name);
		child.rest.addProperty("school", child.school);
		return child.rest;
	}
}
