/* Stand-in server (see StubServer): the calls of the profile screens. Each member's profile
   (contact, addresses, reimbursement method and bank) and dependants are kept in data/profile.json;
   a saved change is stored there and shows in the next reply. */
package com.zenrador.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

final class ProfileRoutes {

    private static final String[] ADDRESS_FIELDS = {"Phone", "AddressLine1", "AddressLine2", "City", "State", "Zip",
        "Country", "ShippingAddressLine1", "ShippingAddressLine2", "ShippingAddressCity", "ShippingAddressState",
        "ShippingAddressZip", "ShippingAddressCountry"};
    private static final String[] BANK_FIELDS = {"ReimbursementMethod", "BankName", "BankAccountNumber",
        "BankRoutingNumber", "BankAccountTypeCode"};
    private static final String[] DEPENDANT_LIST_FIELDS = {"DependantId", "FirstName", "LastName", "Relationship"};

    private ProfileRoutes() {
    }

    static void register(StubServer server) {
        server.route("profile/get", call -> {
            JsonObject member = member(call);
            return member == null ? notSignedIn() : StubServer.Reply.ok(reply(member, null));
        });
        server.route("profile/update", call -> {
            JsonObject member = member(call);
            if (member == null)
                return notSignedIn();
            JsonObject sent = call.body.getAsJsonObject("profile");
            JsonObject profile = member.getAsJsonObject("Profile");
            // The e-mail can be changed only where the member's configuration allows it.
            if (sent.has("Email") && !sent.get("Email").getAsString().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
                return StubServer.Reply.error(400, 400, "Invalid e-mail address");
            copy(sent, profile, new String[] {"Email"});
            copy(sent, profile, ADDRESS_FIELDS);
            updated(profile);
            return StubServer.Reply.ok(reply(member, null));
        });
        server.route("profile/reimbursement", call -> {
            JsonObject member = member(call);
            if (member == null)
                return notSignedIn();
            JsonObject sent = call.body.getAsJsonObject("profile");
            int method = sent.get("ReimbursementMethod").getAsInt();
            if (method != 1 && method != 2 && method != 5)
                return StubServer.Reply.error(400, 400, "Unknown reimbursement method");
            // Direct deposit needs a 9-digit ABA routing number.
            if (method == 2 && !(sent.has("BankRoutingNumber") && sent.get("BankRoutingNumber").getAsString().matches("\\d{9}")))
                return StubServer.Reply.error(400, 400, "The routing number must have 9 digits");
            JsonObject profile = member.getAsJsonObject("Profile");
            for (String field : BANK_FIELDS)
                profile.remove(field);
            copy(sent, profile, BANK_FIELDS);
            updated(profile);
            return StubServer.Reply.ok(reply(member, null));
        });
        server.route("profile/dependant", call -> {
            JsonObject dependant = dependant(call);
            return dependant == null ? noDependant(call) : StubServer.Reply.ok(dependant);
        });
        server.route("profile/dependant/update", call -> {
            JsonObject dependant = dependant(call);
            if (dependant == null)
                return noDependant(call);
            copy(call.body.getAsJsonObject("dependant"), dependant, ADDRESS_FIELDS);
            return StubServer.Reply.ok(reply(member(call), dependant));
        });
    }

    /**
     * The signed-in member's record (null without a session); a member with none on file gets one
     * made of the e-mail and name that members.json holds, with no dependants.
     */
    private static JsonObject member(StubServer.Call call) {
        if (call.user == null)
            return null;
        JsonObject profiles = call.server.data("profile").getAsJsonObject();
        if (!profiles.has(call.user)) {
            JsonObject record = new JsonObject();
            JsonObject profile = new JsonObject();
            copy(call.server.member("members", call.user), profile, new String[] {"Email", "FirstName", "LastName"});
            record.add("Profile", profile);
            record.add("Dependants", new JsonArray());
            profiles.add(call.user, record);
        }
        return profiles.getAsJsonObject(call.user);
    }

    /** {"Profile", "Dependants" (list fields), and "Dependant" when one was saved}. */
    private static JsonObject reply(JsonObject member, JsonObject saved) {
        JsonObject reply = new JsonObject();
        reply.add("Profile", member.get("Profile"));
        JsonArray dependants = new JsonArray();
        for (JsonElement dependant : member.getAsJsonArray("Dependants")) {
            JsonObject item = new JsonObject();
            copy(dependant.getAsJsonObject(), item, DEPENDANT_LIST_FIELDS);
            dependants.add(item);
        }
        reply.add("Dependants", dependants);
        if (saved != null)
            reply.add("Dependant", saved);
        return reply;
    }

    /** The member's dependant whose DependantId the body's "dependant" names. */
    private static JsonObject dependant(StubServer.Call call) {
        JsonObject member = member(call);
        JsonObject sent = call.body.getAsJsonObject("dependant");
        if (member == null || sent == null)
            return null;
        for (JsonElement dependant : member.getAsJsonArray("Dependants"))
            if (dependant.getAsJsonObject().get("DependantId").equals(sent.get("DependantId")))
                return dependant.getAsJsonObject();
        return null;
    }

    private static void copy(JsonObject from, JsonObject to, String[] fields) {
        for (String field : fields)
            if (from.has(field))
                to.add(field, from.get(field));
    }

    private static void updated(JsonObject profile) {
        profile.addProperty("LastUpdated", LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy")));
    }

    private static StubServer.Reply notSignedIn() {
        return StubServer.Reply.error(401, 401, "Not signed in");
    }

    private static StubServer.Reply noDependant(StubServer.Call call) {
        return member(call) == null ? notSignedIn() : StubServer.Reply.error(404, 404, "No such dependant");
    }
}
