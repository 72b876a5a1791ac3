/* Stand-in server (see StubServer): the calls of the account screens. Each member's accounts (the
   "Accounts" the sign-in hands the app), their FSA and HSA figures, transactions with their receipts
   and reimbursements, the receipt images and the HSA contributions are kept in data/accounts.json;
   receipts and contributions the app sends are stored there and show in the next replies. */
package com.zenrador.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.List;
import java.util.Map;

final class AccountRoutes {

    /** A contribution not yet withdrawn from the bank, the only kind that can still be changed. */
    private static final int PENDING = 1;

    private AccountRoutes() {
    }

    static void register(StubServer server) {
        server.route("accounts/list", call -> {
            JsonObject member = member(call);
            if (member == null)
                return notSignedIn();
            String filter = call.string("Filter");
            LocalDate today = LocalDate.now();
            JsonArray list = new JsonArray();
            for (JsonElement e : member.getAsJsonArray("Accounts")) {
                JsonObject account = e.getAsJsonObject();
                LocalDate start = date(account.get("PlanStartDate").getAsString());
                LocalDate end = date(account.get("PlanEndDate").getAsString());
                if ("current".equals(filter) ? !start.isAfter(today) && !end.isBefore(today)
                        : "future".equals(filter) ? start.isAfter(today)
                        : "previous".equals(filter) ? end.isBefore(today) : true)
                    list.add(account);
            }
            return StubServer.Reply.ok(list);
        });
        server.route("accounts/fsa", call -> {
            JsonObject account = account(call);
            if (account == null)
                return noAccount();
            JsonObject fsa = member(call).getAsJsonObject("Fsa").getAsJsonObject(key(call));
            if (fsa == null)
                return StubServer.Reply.error(400, 400, "This account is not a flexible spending account");
            double election = fsa.get("AnnualElection").getAsDouble();
            double payments = 0;
            for (JsonElement t : transactions(call))
                payments += t.getAsJsonObject().get("TransactionAmt").getAsDouble();
            JsonObject reply = new JsonObject();
            reply.addProperty("AnnualElection", election);
            reply.add("ContributionsYTD", fsa.get("ContributionsYTD"));
            reply.addProperty("PaymentsYTD", payments);
            reply.addProperty("AvailableBalance", election - payments);
            reply.add("LastDayToSubmitClaims", fsa.get("LastDayToSubmitClaims"));
            return StubServer.Reply.ok(reply);
        });
        server.route("accounts/hsa", call -> {
            JsonObject hsa = hsa(call);
            if (hsa == null)
                return noHsa(call);
            JsonObject info = hsa.deepCopy();
            double yours = 0;
            double yoursPrior = 0;
            for (JsonElement e : contributions(call)) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("CurrentYear").getAsBoolean())
                    yours += c.get("DepositAmtTotal").getAsDouble();
                else
                    yoursPrior += c.get("DepositAmtTotal").getAsDouble();
            }
            double total = yours + hsa.get("EmployerContributionsYTD").getAsDouble();
            double totalPrior = yoursPrior + hsa.get("EmployerPriorYearContributions").getAsDouble();
            info.addProperty("YourContributionsYTD", yours);
            info.addProperty("TotalContributionsYTD", total);
            info.addProperty("CurrentYearContributions", total);
            info.addProperty("CurrentYearTotContributions", total);
            info.addProperty("YourPriorYearContributions", yoursPrior);
            info.addProperty("TotalPriorContributions", totalPrior);
            info.addProperty("PriorYearContributions", totalPrior);
            double portfolio = 0;
            for (JsonElement item : hsa.getAsJsonArray("Portfolio"))
                portfolio += item.getAsJsonObject().get("MarketValue").getAsDouble();
            info.addProperty("PortfolioBalance", portfolio);
            JsonArray reply = new JsonArray();
            reply.add(info);
            return StubServer.Reply.ok(reply);
        });
        server.route("accounts/transactions", call -> {
            if (account(call) == null)
                return noAccount();
            JsonArray list = new JsonArray();
            for (JsonElement e : transactions(call)) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("HasReceipt", t.getAsJsonArray("ReceiptsInfo").size() > 0);
                list.add(t);
            }
            return StubServer.Reply.ok(list);
        });
        server.route("transactions/details", call -> {
            JsonObject transaction = transaction(call);
            if (transaction == null)
                return noTransaction();
            JsonElement reimbursement = member(call).getAsJsonObject("Reimbursements")
                    .get(transaction.get("TransactionId").getAsString());
            return StubServer.Reply.ok(reimbursement == null ? "" : reimbursement.toString());
        });
        server.route("transactions/receipt", call -> {
            JsonObject transaction = transaction(call);
            if (transaction == null)
                return noTransaction();
            if (!transaction.get("CanUploadReceipt").getAsBoolean())
                return StubServer.Reply.error(400, 400, "Receipts can not be added to this transaction");
            JsonObject picture = call.body.getAsJsonObject("Receipt");
            if (picture == null || !picture.has("Base64") || picture.get("Base64").getAsString().isEmpty())
                return StubServer.Reply.error(400, 400, "The receipt has no picture");
            transaction.getAsJsonArray("ReceiptsInfo").add(ClaimRoutes.storeReceipt(call, "accounts", picture));
            JsonObject reply = new JsonObject();
            reply.add("ReceiptsInfo", transaction.get("ReceiptsInfo"));
            return StubServer.Reply.ok(reply);
        });
        server.route("accounts/contributions", call -> {
            if (hsa(call) == null)
                return noHsa(call);
            JsonArray list = contributions(call).deepCopy();
            List<JsonElement> sorted = list.asList();
            sorted.sort((a, b) -> b.getAsJsonObject().get("DisplayDte").getAsString()
                    .compareTo(a.getAsJsonObject().get("DisplayDte").getAsString()));
            return StubServer.Reply.ok(list);
        });
        server.route("contributions/dates", call -> {
            if (hsa(call) == null)
                return noHsa(call);
            LocalDate today = LocalDate.now();
            JsonObject dates = new JsonObject();
            dates.addProperty("PriorYearMin", today + "T00:00:00");
            dates.addProperty("PriorYearMax", priorYearDeadline(today) + "T00:00:00");
            dates.addProperty("CurrentYearMin", today + "T00:00:00");
            dates.addProperty("CurrentYearMax", today.withDayOfYear(today.lengthOfYear()) + "T00:00:00");
            return StubServer.Reply.ok(dates);
        });
        server.route("contributions/debitDate", call -> {
            if (hsa(call) == null)
                return noHsa(call);
            LocalDate date;
            try {
                date = date(call.string("ContributionDate"));
            } catch (RuntimeException e) {
                return StubServer.Reply.error(400, 400, "Enter a valid contribution date");
            }
            return StubServer.Reply.ok(new JsonPrimitive(debitDate(date) + "T00:00:00"));
        });
        server.route("contributions/submit", call -> {
            JsonObject contribution = call.body.getAsJsonObject("Contribution");
            JsonArray contributions = contributions(call, contribution.get("FlexAccountKey").getAsString());
            if (contributions == null)
                return StubServer.Reply.error(400, 400, "This account takes no contributions");
            if (!contribution.has("DepositAmtTotal") || contribution.get("DepositAmtTotal").getAsDouble() <= 0)
                return StubServer.Reply.error(400, 400, "Enter a valid contribution amount");
            LocalDate date;
            try {
                date = date(contribution.get("DisplayDte").getAsString());
            } catch (RuntimeException e) {
                return StubServer.Reply.error(400, 400, "Enter a valid contribution date");
            }
            LocalDate today = LocalDate.now();
            boolean currentYear = contribution.get("CurrentYear").getAsBoolean();
            LocalDate last = currentYear ? today.withDayOfYear(today.lengthOfYear()) : priorYearDeadline(today);
            if (date.isBefore(today) || date.isAfter(last))
                return StubServer.Reply.error(400, 400, (currentYear ? "Current" : "Prior")
                        + " year contribution can only be made between " + today + " and " + last);
            contribution.addProperty("ExternalAccountDebitDte", debitDate(date) + "T00:00:00");
            if (call.body.get("IsNew").getAsBoolean()) {
                int number = 1000;
                for (JsonElement e : contributions)
                    number = Math.max(number, confirmation(e.getAsJsonObject()));
                contribution.addProperty("ConfirmationNumber", "HSA-" + (number + 1));
                contribution.addProperty("PendingContribStatus", PENDING);
                contributions.add(contribution);
                return StubServer.Reply.ok(contribution);
            }
            for (int i = 0; i < contributions.size(); i++) {
                JsonObject stored = contributions.get(i).getAsJsonObject();
                if (!stored.get("ConfirmationNumber").equals(contribution.get("ConfirmationNumber")))
                    continue;
                if (stored.get("PendingContribStatus").getAsInt() != PENDING)
                    return StubServer.Reply.error(409, 409, "Only a pending contribution can be changed");
                contribution.addProperty("PendingContribStatus", PENDING);
                contributions.set(i, contribution);
                return StubServer.Reply.ok(contribution);
            }
            return StubServer.Reply.error(404, 404, "No such contribution");
        });
    }

    private static JsonObject member(StubServer.Call call) {
        return call.server.member("accounts", call.user);
    }

    private static String key(StubServer.Call call) {
        return String.valueOf(call.integer("FlexAccountKey"));
    }

    /** The member's account the call names, or null. */
    private static JsonObject account(StubServer.Call call) {
        JsonObject member = member(call);
        if (member != null)
            for (JsonElement e : member.getAsJsonArray("Accounts"))
                if (e.getAsJsonObject().get("FlexAccountKey").getAsString().equals(key(call)))
                    return e.getAsJsonObject();
        return null;
    }

    private static JsonObject hsa(StubServer.Call call) {
        return account(call) == null ? null : member(call).getAsJsonObject("Hsa").getAsJsonObject(key(call));
    }

    private static JsonArray transactions(StubServer.Call call) {
        JsonArray list = member(call).getAsJsonObject("Transactions").getAsJsonArray(key(call));
        return list == null ? new JsonArray() : list;
    }

    private static JsonArray contributions(StubServer.Call call) {
        return contributions(call, key(call));
    }

    /** The contributions of the member's HSA with the given key, or null if there is no such HSA. */
    private static JsonArray contributions(StubServer.Call call, String key) {
        JsonObject member = member(call);
        return member == null ? null : member.getAsJsonObject("Contributions").getAsJsonArray(key);
    }

    /** The member's transaction with the call's TransactionId and SeqNumber, or null. */
    private static JsonObject transaction(StubServer.Call call) {
        JsonObject member = member(call);
        if (member != null)
            for (Map.Entry<String, JsonElement> account : member.getAsJsonObject("Transactions").entrySet())
                for (JsonElement e : account.getValue().getAsJsonArray()) {
                    JsonObject t = e.getAsJsonObject();
                    if (t.get("TransactionId").getAsString().equals(call.string("TransactionId"))
                            && t.get("SeqNumber").getAsString().equals(call.string("SeqNumber")))
                        return t;
                }
        return null;
    }

    private static int confirmation(JsonObject contribution) {
        String number = contribution.get("ConfirmationNumber").getAsString();
        return Integer.parseInt(number.substring(number.indexOf('-') + 1));
    }

    /** The date part of a date in the app's storage form (yyyy-MM-dd'T'HH:mm:ss) or yyyy-MM-dd. */
    private static LocalDate date(String text) throws DateTimeParseException {
        return LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text);
    }

    /** Prior-year contributions are taken until the tax filing deadline, April 15. */
    private static LocalDate priorYearDeadline(LocalDate today) {
        return LocalDate.of(today.getYear(), 4, 15);
    }

    /** The bank is debited two business days after the contribution date. */
    private static LocalDate debitDate(LocalDate date) {
        LocalDate debit = date;
        for (int days = 0; days < 2; ) {
            debit = debit.plusDays(1);
            if (debit.getDayOfWeek() != DayOfWeek.SATURDAY && debit.getDayOfWeek() != DayOfWeek.SUNDAY)
                days++;
        }
        return debit;
    }

    private static StubServer.Reply notSignedIn() {
        return StubServer.Reply.error(401, 401, "Not signed in");
    }

    private static StubServer.Reply noAccount() {
        return StubServer.Reply.error(404, 404, "No such account");
    }

    private static StubServer.Reply noHsa(StubServer.Call call) {
        return account(call) == null ? noAccount() : StubServer.Reply.error(400, 400, "This account is not an HSA");
    }

    private static StubServer.Reply noTransaction() {
        return StubServer.Reply.error(404, 404, "No such transaction");
    }
}
