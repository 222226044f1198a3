/*
 * Favourites are held only in memory and vanish on restart; channels, articles, products and deals
 * are read again from their data files on each request.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the stand-in backend: the parenting content host (channels and articles from the data file
 * content.json), each user's favourite articles, kept in memory, and the shop: products, and the
 * deals host's cities and deals, from the data file shop.json.
 */
class ContentEndpoints {

	static void add(final StandInServer server) {
		final Map<String, List<String>> favorites = new ConcurrentHashMap<String, List<String>>();
		server.handlers.put("getChannelList.jspx", request -> body("channel_list", server.data("content.json").getAsJsonArray("channels")));
		server.handlers.put("getChannelContentList.jspx", request -> {
			int size = Integer.parseInt(StandInServer.str(request, "page_size"));
			int page = Math.max(1, Integer.parseInt(StandInServer.str(request, "page_no")));
			JsonArray list = new JsonArray();
			int index = 0;
			for (JsonElement article : articles(server)) {
				JsonObject item = article.getAsJsonObject();
				if (!StandInServer.str(item, "channel").equals(StandInServer.str(request, "channel_id"))) continue;
				// With page_no 2 and page_size 10, the channel's matches 10 to 19 are kept; a
				// page_no below 1 counts as 1.
				if (index >= (page - 1) * size && index < page * size) list.add(summary(item));
				index++;
			}
			return body("content_list", list);
		});
		server.handlers.put("getContentDetail.jspx", request -> {
			JsonObject article = article(server, StandInServer.str(request, "content_id"));
			if (article == null) return StandInServer.fail("文章不存在");
			List<String> mine = favorites.get(StandInServer.str(request, "user_id"));
			JsonObject content = new JsonObject();
			content.addProperty("author", StandInServer.str(article, "title"));
			content.addProperty("title", StandInServer.str(article, "subtitle"));
			content.addProperty("contentId", StandInServer.str(article, "body"));
			// The date field carries Y or N for whether the article is among this user's
			// favourites.
			content.addProperty("date", mine != null && mine.contains(StandInServer.str(article, "id")) ? "Y" : "N");
			JsonObject reply = StandInServer.ok();
			JsonObject body = new JsonObject();
			body.add("content", content);
			reply.add("response_body", body);
			return reply;
		});
		server.handlers.put("getRecommendContentList.jspx", request -> {
			JsonObject article = article(server, StandInServer.str(request, "content_id"));
			JsonArray list = new JsonArray();
			for (JsonElement other : articles(server)) {
				JsonObject item = other.getAsJsonObject();
				if (article != null && StandInServer.str(item, "channel").equals(StandInServer.str(article, "channel"))
						&& !StandInServer.str(item, "id").equals(StandInServer.str(article, "id"))) list.add(summary(item));
			}
			return body("content_list", list);
		});
		server.handlers.put("saveFavorites.jspx", request -> {
			String id = StandInServer.str(request, "content_id");
			if (article(server, id) == null) return StandInServer.fail("文章不存在");
			List<String> mine = favorites.computeIfAbsent(StandInServer.str(request, "user_id"), user -> new ArrayList<String>());
			if (!mine.contains(id)) mine.add(id);
			return StandInServer.ok();
		});
		server.handlers.put("deleteFavorites.jspx", request -> {
			List<String> mine = favorites.get(StandInServer.str(request, "user_id"));
			if (mine != null) mine.remove(StandInServer.str(request, "content_id"));
			return StandInServer.ok();
		});
		server.handlers.put("getFavoritesList.jspx", request -> {
			JsonArray list = new JsonArray();
			List<String> mine = favorites.get(StandInServer.str(request, "user_id"));
			for (String id : mine == null ? new ArrayList<String>() : mine) {
				JsonObject article = article(server, id);
				JsonObject item = new JsonObject();
				item.addProperty("code", id);
				item.addProperty("title", StandInServer.str(article, "title"));
				item.addProperty("imageUrl", StandInServer.str(article, "image"));
				list.add(item);
			}
			JsonObject reply = StandInServer.ok();
			reply.add("list", list);
			return reply;
		});
	}

	static void addShop(final StandInServer server) {
		server.handlers.put("getProductList.jspx", request -> body("product_list", server.data("shop.json").getAsJsonArray("products")));
		server.handlers.put("deals/cities", request -> {
			JsonObject reply = new JsonObject();
			reply.addProperty("errno", 0);
			reply.add("cities", server.data("shop.json").getAsJsonArray("cities"));
			return reply;
		});
		server.handlers.put("deals/searchdeals", request -> {
			JsonObject deals = server.data("shop.json").getAsJsonObject("deals");
			String city = StandInServer.str(request, "city_id");
			String keyword = StandInServer.str(request, "keyword");
			JsonArray found = new JsonArray();
			for (JsonElement deal : deals.has(city) ? deals.getAsJsonArray(city) : new JsonArray()) {
				// An empty keyword returns all of the city's deals; otherwise the category must
				// equal the keyword exactly.
				if (keyword.isEmpty() || StandInServer.str(deal.getAsJsonObject(), "category").equals(keyword)) found.add(deal);
			}
			JsonObject data = new JsonObject();
			data.add("deals", found);
			JsonObject reply = new JsonObject();
			reply.addProperty("errno", 0);
			reply.add("data", data);
			return reply;
		});
	}

	static JsonArray articles(StandInServer server) throws java.io.IOException {
		return server.data("content.json").getAsJsonArray("articles");
	}

	static JsonObject article(StandInServer server, String id) throws java.io.IOException {
		for (JsonElement article : articles(server)) {
			if (StandInServer.str(article.getAsJsonObject(), "id").equals(id)) return article.getAsJsonObject();
		}
		return null;
	}

	/** An article as the lists show it: its id, title and image (the "summary" the list reads). */
	static JsonObject summary(JsonObject article) {
		JsonObject item = new JsonObject();
		item.addProperty("id", StandInServer.str(article, "id"));
		item.addProperty("title", StandInServer.str(article, "title"));
		item.addProperty("summary", StandInServer.str(article, "image"));
		return item;
	}

	static JsonObject body(String name, JsonArray list) {
		JsonObject reply = StandInServer.ok();
		JsonObject body = new JsonObject();
		body.add(name, list);
		reply.add("response_body", body);
		return reply;
	}
}
