/* Stand-in server (see StubServer): the calls of the alert screens. Each member's alerts (e-mail and
   SMS, with date, subject and body) are kept in data/alerts.json. */
package com.zenrador.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AlertRoutes {

    private AlertRoutes() {
    }

    static void register(StubServer server) {
        server.route("alerts/list", call -> {
            JsonArray alerts = alerts(call);
            if (alerts == null)
                return StubServer.Reply.error(401, 401, "Not signed in");
            JsonArray list = new JsonArray();
            for (JsonElement alert : alerts) {
                JsonObject item = alert.getAsJsonObject().deepCopy();
                // An e-mail's body comes with its own call; an SMS carries its text.
                if (item.get("mCommunicationType").getAsInt() == 0)
                    item.remove("mMessage");
                list.add(item);
            }
            return StubServer.Reply.ok(list);
        });
        server.route("alerts/details", call -> {
            JsonArray alerts = alerts(call);
            if (alerts == null)
                return StubServer.Reply.error(401, 401, "Not signed in");
            for (JsonElement alert : alerts)
                if (alert.getAsJsonObject().get("mCommHistKey").getAsInt() == call.integer("commHistKey")) {
                    JsonObject reply = new JsonObject();
                    reply.add("Body", alert.getAsJsonObject().get("mMessage"));
                    return StubServer.Reply.ok(reply);
                }
            return StubServer.Reply.error(404, 404, "No such alert");
        });
    }

    private static JsonArray alerts(StubServer.Call call) {
        return call.server.records("alerts", call.user, "Alerts");
    }
}
