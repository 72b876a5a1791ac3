/* Stand-in server (see StubServer): the calls of the card screens. Each member's cards (theirs and
   their dependants') are kept in data/cards.json with their details, status and PIN. */
package com.zenrador.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Random;

final class CardRoutes {

    /** Card status codes: 1 active, 2 inactive (new, not yet activated), 3 lost/stolen. */
    private static final int INACTIVE = 2;
    private static final int LOST_STOLEN = 3;

    private static final String[] LIST_FIELDS = {"FirstName", "MiddleInitial", "LastName", "CardLast4Digits",
        "CardStatusCode", "IsDependant", "PinAvailable"};
    private static final String[] DETAIL_FIELDS = {"CardLast4Digits", "CardStatusCode", "ActivationDate",
        "CardEffectiveDate", "CardExpireDate", "MailedDate"};

    /** Digits 0-9 in a 3x5 font, row by row. */
    private static final String[] FONT = {"111101101101111", "010110010010111", "111001111100111",
        "111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001001001001",
        "111101111101111", "111101111001111"};
    private static final int SCALE = 6;

    private static final Random RANDOM = new Random();

    private CardRoutes() {
    }

    static void register(StubServer server) {
        server.route("cards/list", call -> {
            JsonArray cards = cards(call);
            if (cards == null)
                return notSignedIn();
            JsonArray list = new JsonArray();
            for (JsonElement card : cards)
                list.add(copy(card.getAsJsonObject(), LIST_FIELDS));
            return StubServer.Reply.ok(list);
        });
        server.route("cards/details", call -> {
            JsonObject card = card(call, "card");
            return card == null ? noCard(call) : StubServer.Reply.ok(copy(card, DETAIL_FIELDS));
        });
        server.route("cards/pin", call -> {
            JsonObject card = card(call, "card");
            if (card == null)
                return noCard(call);
            if (!card.get("PinAvailable").getAsBoolean() || status(card) == LOST_STOLEN)
                return StubServer.Reply.error(400, 400, "The PIN of this card is not available");
            return StubServer.Reply.ok(pinImage(card.get("Pin").getAsString()));
        });
        server.route("cards/lostStolen", call -> {
            JsonObject card = card(call, "cardDetails");
            if (card == null)
                return noCard(call);
            if (status(card) == LOST_STOLEN)
                return StubServer.Reply.error(409, 409, "This card is already reported lost/stolen");
            card.addProperty("CardStatusCode", LOST_STOLEN);
            return StubServer.Reply.ok(copy(card, DETAIL_FIELDS));
        });
        server.route("cards/issue", call -> {
            JsonObject card = card(call, "card");
            if (card == null)
                return noCard(call);
            if (card.has("ReplacedBy"))
                return StubServer.Reply.error(409, 409, "A new card was already issued for this card");
            JsonObject replacement = issue(cards(call), card);
            card.addProperty("CardStatusCode", LOST_STOLEN);
            card.addProperty("ReplacedBy", replacement.get("CardLast4Digits").getAsString());
            return StubServer.Reply.ok(copy(replacement, LIST_FIELDS));
        });
    }

    private static JsonArray cards(StubServer.Call call) {
        return call.server.records("cards", call.user, "Cards");
    }

    /** The member's card named by the CardLast4Digits of the body's object KEY. */
    private static JsonObject card(StubServer.Call call, String key) {
        JsonArray cards = cards(call);
        JsonObject sent = call.body.getAsJsonObject(key);
        if (cards == null || sent == null || !sent.has("CardLast4Digits"))
            return null;
        for (JsonElement card : cards)
            if (card.getAsJsonObject().get("CardLast4Digits").equals(sent.get("CardLast4Digits")))
                return card.getAsJsonObject();
        return null;
    }

    private static int status(JsonObject card) {
        return card.get("CardStatusCode").getAsInt();
    }

    private static StubServer.Reply notSignedIn() {
        return StubServer.Reply.error(401, 401, "Not signed in");
    }

    private static StubServer.Reply noCard(StubServer.Call call) {
        return call.user == null ? notSignedIn() : StubServer.Reply.error(404, 404, "No such card");
    }

    private static JsonObject copy(JsonObject card, String[] fields) {
        JsonObject result = new JsonObject();
        for (String field : fields)
            if (card.has(field))
                result.add(field, card.get(field));
        return result;
    }

    /** A new inactive card for the same holder, with new last digits and PIN, mailed today. */
    private static JsonObject issue(JsonArray cards, JsonObject old) {
        JsonObject card = copy(old, new String[] {"FirstName", "MiddleInitial", "LastName", "IsDependant"});
        String last4;
        do {
            last4 = String.format("%04d", RANDOM.nextInt(10000));
        } while (find(cards, last4));
        LocalDate today = LocalDate.now();
        card.addProperty("CardLast4Digits", last4);
        card.addProperty("CardStatusCode", INACTIVE);
        card.addProperty("PinAvailable", true);
        card.addProperty("Pin", String.format("%04d", RANDOM.nextInt(10000)));
        card.addProperty("CardEffectiveDate", today.toString());
        card.addProperty("CardExpireDate", today.plusYears(3).withDayOfMonth(1).plusMonths(1).minusDays(1).toString());
        card.addProperty("MailedDate", today.toString());
        cards.add(card);
        return card;
    }

    private static boolean find(JsonArray cards, String last4) {
        for (JsonElement card : cards)
            if (card.getAsJsonObject().get("CardLast4Digits").getAsString().equals(last4))
                return true;
        return false;
    }

    /**
     * The PIN drawn in black on white with the 3x5 font, each dot SCALE pixels, a dot's space
     * between digits and around: {width, height, ARGB pixels row by row}.
     */
    static int[] pinImage(String pin) {
        int columns = pin.length() * 4 + 1;
        int rows = 7;
        int width = columns * SCALE;
        int height = rows * SCALE;
        int[] image = new int[2 + width * height];
        image[0] = width;
        image[1] = height;
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                int column = x / SCALE - 1;
                int row = y / SCALE - 1;
                boolean dot = column >= 0 && column % 4 < 3 && column / 4 < pin.length() && row >= 0 && row < 5
                    && FONT[pin.charAt(column / 4) - '0'].charAt(row * 3 + column % 4) == '1';
                image[2 + y * width + x] = dot ? 0xFF000000 : 0xFFFFFFFF;
            }
        return image;
    }
}
