/* Stand-in server (see StubServer): the calls of the claim screens. Each member's claims, claim
   template, pay providers and receipt documents are kept in data/claims.json; a submitted claim is
   stored with its receipts and shows up in the next list, an added pay provider in the next
   provider list. Documents (receipt files) are looked up in the claims, expenses and accounts data,
   each member's "Documents" object keyed by file key. */
package com.zenrador.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

final class ClaimRoutes {

    private static final String[] DOCUMENT_PARTS = {"claims", "expenses", "accounts"};
    private static final String[] PROVIDER_FIELDS = {"ProviderName", "Addr1", "City", "State", "Zip"};

    private ClaimRoutes() {
    }

    static void register(StubServer server) {
        server.route("claims/all", call -> {
            JsonObject member = member(call);
            return member == null ? notSignedIn() : StubServer.Reply.ok(member.getAsJsonArray("Claims"));
        });
        server.route("claims/template", ClaimRoutes::template);
        server.route("claims/add", call -> {
            JsonObject member = member(call);
            if (member == null)
                return notSignedIn();
            JsonArray sent = call.body.getAsJsonArray("Claims");
            if (sent == null || sent.size() == 0)
                return StubServer.Reply.error(400, 400, "No claim was sent");
            JsonObject claim = sent.get(0).getAsJsonObject();
            String error = check(member.getAsJsonObject("Template"), claim);
            if (error != null)
                return StubServer.Reply.error(400, 400, error);
            int key = 3100;
            for (JsonElement c : member.getAsJsonArray("Claims"))
                if (c.getAsJsonObject().has("ClaimKey"))
                    key = Math.max(key, c.getAsJsonObject().get("ClaimKey").getAsInt());
            claim.addProperty("__type", "ManualClaim");
            claim.addProperty("ClaimKey", key + 1);
            claim.addProperty("TrackingNum", "MC-" + (key + 1));
            claim.addProperty("Status", "Pending");
            claim.addProperty("Type", "Manual Claim");
            claim.addProperty("InsertDate", now());
            JsonArray receipts = new JsonArray();
            if (claim.has("ReceiptsInfo"))
                for (JsonElement r : claim.getAsJsonArray("ReceiptsInfo"))
                    receipts.add(storeReceipt(call, "claims", r.getAsJsonObject()));
            claim.add("ReceiptsInfo", receipts);
            claim.remove("HasReceipt");
            member.getAsJsonArray("Claims").add(claim);
            markExpenseClaimed(call, claim);
            JsonObject reply = new JsonObject();
            JsonArray claims = new JsonArray();
            claims.add(claim);
            reply.add("Claims", claims);
            return StubServer.Reply.ok(reply);
        });
        server.route("claims/receipt", call -> {
            JsonObject member = member(call);
            if (member == null)
                return notSignedIn();
            for (JsonElement c : member.getAsJsonArray("Claims")) {
                JsonObject claim = c.getAsJsonObject();
                if (claim.has("ClaimKey") && claim.get("ClaimKey").getAsInt() == call.integer("claimKey"))
                    return addReceipt(call, claim, call.body.getAsJsonObject("receipt"));
            }
            return StubServer.Reply.error(404, 404, "No such claim");
        });
        server.route("claims/cardReceipt", call -> {
            JsonObject member = member(call);
            if (member == null)
                return notSignedIn();
            for (JsonElement c : member.getAsJsonArray("Claims")) {
                JsonObject claim = c.getAsJsonObject();
                if (same(claim, "TransactionId", call.string("TransactionId"))
                    && (same(claim, "SeqNumber", call.string("SeqNumber")) || same(claim, "ExternalSeqNumber", call.string("SeqNumber"))))
                    return addReceipt(call, claim, call.body.getAsJsonObject("Receipt"));
            }
            return StubServer.Reply.error(404, 404, "No such card transaction");
        });
        server.route("claims/document", call -> {
            if (call.user == null)
                return notSignedIn();
            JsonObject document = document(call, call.integer("fileKey"));
            return document == null ? StubServer.Reply.error(404, 404, "No such document") : StubServer.Reply.ok(document);
        });
        server.route("providers/all", call -> {
            JsonObject member = member(call);
            return member == null ? notSignedIn() : StubServer.Reply.ok(member.getAsJsonArray("PayProviders"));
        });
        server.route("providers/add", call -> {
            JsonObject member = member(call);
            if (member == null)
                return notSignedIn();
            JsonObject provider = call.body.getAsJsonObject("provider");
            for (String field : PROVIDER_FIELDS)
                if (provider == null || !provider.has(field) || provider.get(field).getAsString().trim().isEmpty())
                    return StubServer.Reply.error(400, 400, "The provider's " + field + " is missing");
            JsonArray providers = member.getAsJsonArray("PayProviders");
            int key = 500;
            for (JsonElement p : providers)
                key = Math.max(key, p.getAsJsonObject().get("PayProviderKey").getAsInt());
            provider.addProperty("PayProviderKey", String.valueOf(key + 1));
            provider.addProperty("ProviderId", "P-" + (key + 1));
            providers.add(provider);
            return StubServer.Reply.ok(provider);
        });
    }

    /** The claim template; the expense screens load it too. */
    static StubServer.Reply template(StubServer.Call call) {
        JsonObject member = member(call);
        if (member == null)
            return notSignedIn();
        return member.has("Template") ? StubServer.Reply.ok(member.getAsJsonObject("Template"))
            : StubServer.Reply.error(404, 404, "No claim template for this member");
    }

    /** The signed-in member's claims data (none yet: empty lists), or null when not signed in. */
    private static JsonObject member(StubServer.Call call) {
        if (call.user == null)
            return null;
        JsonObject member = call.server.member("claims", call.user);
        if (member == null) {
            member = new JsonObject();
            member.add("Claims", new JsonArray());
            member.add("PayProviders", new JsonArray());
            call.server.data("claims").getAsJsonObject().add(call.user, member);
        }
        return member;
    }

    static StubServer.Reply notSignedIn() {
        return StubServer.Reply.error(401, 401, "Not signed in");
    }

    /** What the template's rules refuse in a new claim, or null. */
    private static String check(JsonObject template, JsonObject claim) {
        if (!claim.has("TxnAmt") || claim.get("TxnAmt").getAsDouble() <= 0)
            return "The claim amount must be more than zero";
        if (!claim.has("Claimant") || template == null || !listed(template.getAsJsonArray("Claimants"), "CardholderKey",
            claim.getAsJsonObject("Claimant").get("CardholderKey")))
            return "The claimant is not covered by your plan";
        if (claim.has("AcctTypeCde") && !listed(template.getAsJsonArray("AccountTypes"), "AcctTypeCde", claim.get("AcctTypeCde")))
            return "You have no account of type " + claim.get("AcctTypeCde").getAsString();
        return null;
    }

    private static boolean listed(JsonArray list, String key, JsonElement value) {
        for (JsonElement e : list)
            if (e.getAsJsonObject().get(key).equals(value))
                return true;
        return false;
    }

    private static boolean same(JsonObject o, String key, String value) {
        return value != null && !value.isEmpty() && o.has(key) && o.get(key).getAsString().equals(value);
    }

    private static StubServer.Reply addReceipt(StubServer.Call call, JsonObject claim, JsonObject receipt) {
        if (receipt == null || !receipt.has("Base64"))
            return StubServer.Reply.error(400, 400, "No receipt was sent");
        claim.getAsJsonArray("ReceiptsInfo").add(storeReceipt(call, "claims", receipt));
        return StubServer.Reply.ok(claim);
    }

    /**
     * Keeps a sent receipt ({"Base64","FileFormat"}) among the PART's documents and returns the
     * receipt as the claim holds it ({"FileKey","UploadDate"}). A receipt already stored is kept.
     */
    static JsonObject storeReceipt(StubServer.Call call, String part, JsonObject sent) {
        if (!sent.has("Base64"))
            return sent;
        int key = newDocumentKey(call, part);
        String format = sent.has("FileFormat") ? sent.get("FileFormat").getAsString() : "jpg";
        JsonObject document = new JsonObject();
        document.addProperty("FileName", "receipt-" + key + "." + format);
        document.addProperty("FileFormat", format);
        document.add("Base64", sent.get("Base64"));
        JsonObject member = call.server.member(part, call.user);
        if (!member.has("Documents"))
            member.add("Documents", new JsonObject());
        member.getAsJsonObject("Documents").add(String.valueOf(key), document);
        JsonObject receipt = new JsonObject();
        receipt.addProperty("FileKey", key);
        receipt.addProperty("UploadDate", now());
        return receipt;
    }

    /** A file key no document of the member has yet: above the highest in every part. */
    static int newDocumentKey(StubServer.Call call, String part) {
        int key = "claims".equals(part) ? 7000 : "expenses".equals(part) ? 8000 : 5000;
        for (String p : DOCUMENT_PARTS) {
            JsonObject member = call.server.member(p, call.user);
            if (member != null && member.has("Documents"))
                for (String k : member.getAsJsonObject("Documents").keySet())
                    key = Math.max(key, Integer.parseInt(k));
        }
        return key + 1;
    }

    static JsonObject document(StubServer.Call call, int fileKey) {
        for (String part : DOCUMENT_PARTS) {
            JsonObject member = call.server.member(part, call.user);
            if (member != null && member.has("Documents") && member.getAsJsonObject("Documents").has(String.valueOf(fileKey)))
                return member.getAsJsonObject("Documents").getAsJsonObject(String.valueOf(fileKey));
        }
        return null;
    }

    /** An expense the claim reimburses is now being processed. */
    private static void markExpenseClaimed(StubServer.Call call, JsonObject claim) {
        int expenseKey = claim.has("ExpenseKey") ? claim.get("ExpenseKey").getAsInt() : 0;
        JsonObject expenses = call.server.member("expenses", call.user);
        if (expenseKey > 0 && expenses != null)
            for (JsonElement e : expenses.getAsJsonArray("Expenses"))
                if (e.getAsJsonObject().get("ExpenseKey").getAsInt() == expenseKey)
                    e.getAsJsonObject().addProperty("EClaimUIStatus", "EXPENSE_STATUS_IN_PROCESS");
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    static String date(LocalDate date) {
        return date + "T00:00:00";
    }
}
