/* Stand-in server (see StubServer): the calls of the expense screens. Each member's expenses
   (amounts, statuses, receipts by file key) are kept in data/expenses.json; an added or changed
   expense is stored and shows in the next list and its totals, a deleted one is gone. So that the
   periods of the expenses filter always hold some, an expense in the data file may give its service
   date as "DaysAgo" (and "Days" it lasted) instead of ServiceStartDte/ServiceEndDte. */
package com.zenrador.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

final class ExpenseRoutes {

    /** OriginCde of expenses from the insurance carrier's feed: the member cannot change them. */
    private static final int ORIGIN_CARRIER = 2;

    /** Expense fields the member sends; the rest are kept by the server. */
    private static final String[] MEMBER_FIELDS = {"ServiceStartDte", "ServiceEndDte", "BilledAmt", "InsAmtAllowed",
        "InsAmtPaid", "EmpePaidAmt", "DescOfService", "ProviderName", "Notes", "TpaId", "EmpeKey", "DepKey"};

    private ExpenseRoutes() {
    }

    static void register(StubServer server) {
        server.route("expenses/list", call -> {
            JsonArray expenses = expenses(call);
            if (expenses == null)
                return ClaimRoutes.notSignedIn();
            LocalDate[] period = period(call.integer("filter"));
            JsonArray listed = new JsonArray();
            for (JsonElement e : expenses) {
                LocalDate start = LocalDate.parse(e.getAsJsonObject().get("ServiceStartDte").getAsString().substring(0, 10));
                if (!start.isBefore(period[0]) && !start.isAfter(period[1]))
                    listed.add(e);
            }
            JsonObject reply = new JsonObject();
            reply.add("ParticipantExpenses", sortedByDate(listed));
            reply.add("LabelAmounts", totals(listed));
            return StubServer.Reply.ok(reply);
        });
        server.route("expenses/details", call -> {
            JsonObject expense = expense(call);
            return expense == null ? noExpense(call) : StubServer.Reply.ok(expense);
        });
        server.route("expenses/delete", call -> {
            JsonObject expense = expense(call);
            if (expense == null)
                return noExpense(call);
            if (expense.get("OriginCde").getAsInt() == ORIGIN_CARRIER)
                return StubServer.Reply.error(400, 400, "Expenses received from your insurance carrier cannot be deleted");
            expenses(call).remove(expense);
            return StubServer.Reply.ok("true");
        });
        server.route("expenses/template", ClaimRoutes::template);
        server.route("expenses/add", call -> {
            JsonArray expenses = expenses(call);
            if (expenses == null)
                return ClaimRoutes.notSignedIn();
            String error = check(call.body);
            if (error != null)
                return StubServer.Reply.error(400, 400, error);
            int key = 4000;
            for (JsonElement e : expenses)
                key = Math.max(key, e.getAsJsonObject().get("ExpenseKey").getAsInt());
            JsonObject expense = new JsonObject();
            expense.addProperty("ExpenseKey", key + 1);
            expense.addProperty("OriginCde", 1);
            expense.addProperty("TotalReimbAmt", 0);
            expense.addProperty("FileKey", -1);
            expense.addProperty("EClaimUIStatus", "EXPENSE_STATUS_NONE");
            save(call, expense);
            expenses.add(expense);
            return StubServer.Reply.ok(expense);
        });
        server.route("expenses/update", call -> {
            JsonObject expense = expense(call);
            if (expense == null)
                return noExpense(call);
            if (expense.get("OriginCde").getAsInt() == ORIGIN_CARRIER)
                return StubServer.Reply.error(400, 400, "Expenses received from your insurance carrier cannot be changed");
            String error = check(call.body);
            if (error != null)
                return StubServer.Reply.error(400, 400, error);
            save(call, expense);
            return StubServer.Reply.ok(expense);
        });
        server.route("expenses/file", call -> {
            if (call.user == null)
                return ClaimRoutes.notSignedIn();
            JsonObject document = ClaimRoutes.document(call, call.integer("fileKey"));
            return document == null ? StubServer.Reply.error(404, 404, "No such document") : StubServer.Reply.ok(document);
        });
    }

    /** The signed-in member's expenses (dates resolved), or null when not signed in. */
    private static JsonArray expenses(StubServer.Call call) {
        if (call.user == null)
            return null;
        JsonObject member = call.server.member("expenses", call.user);
        if (member == null) {
            member = new JsonObject();
            member.add("Expenses", new JsonArray());
            call.server.data("expenses").getAsJsonObject().add(call.user, member);
        }
        JsonArray expenses = member.getAsJsonArray("Expenses");
        for (JsonElement e : expenses) {
            JsonObject expense = e.getAsJsonObject();
            if (expense.has("DaysAgo")) {
                LocalDate start = LocalDate.now().minusDays(expense.remove("DaysAgo").getAsInt());
                expense.addProperty("ServiceStartDte", ClaimRoutes.date(start));
                expense.addProperty("ServiceEndDte", ClaimRoutes.date(start.plusDays(expense.remove("Days").getAsInt())));
            }
        }
        return expenses;
    }

    /** The expense of the body's expenseKey (the sent expense's ExpenseKey for an update). */
    private static JsonObject expense(StubServer.Call call) {
        JsonArray expenses = expenses(call);
        int key = call.body.has("ExpenseKey") ? call.integer("ExpenseKey") : call.integer("expenseKey");
        if (expenses != null)
            for (JsonElement e : expenses)
                if (e.getAsJsonObject().get("ExpenseKey").getAsInt() == key)
                    return e.getAsJsonObject();
        return null;
    }

    private static StubServer.Reply noExpense(StubServer.Call call) {
        return call.user == null ? ClaimRoutes.notSignedIn() : StubServer.Reply.error(404, 404, "No such expense");
    }

    private static String check(JsonObject sent) {
        if (!sent.has("ServiceStartDte"))
            return "The service date is missing";
        if (LocalDate.parse(sent.get("ServiceStartDte").getAsString().substring(0, 10)).isAfter(LocalDate.now()))
            return "The service date cannot be in the future";
        if (amount(sent, "BilledAmt") <= 0 && amount(sent, "InsAmtAllowed") <= 0)
            return "Enter the billed or the insurance allowed amount";
        return null;
    }

    /** Takes the member's fields and receipt: a new one is stored, a removed one dropped. */
    private static void save(StubServer.Call call, JsonObject expense) {
        for (String field : MEMBER_FIELDS) {
            expense.remove(field);
            if (call.body.has(field))
                expense.add(field, call.body.get(field));
        }
        if (call.body.has("Receipt"))
            expense.add("FileKey", ClaimRoutes.storeReceipt(call, "expenses", call.body.getAsJsonObject("Receipt")).get("FileKey"));
        else if (call.body.has("ReceiptChanged") && call.body.get("ReceiptChanged").getAsBoolean())
            expense.addProperty("FileKey", -1);
    }

    private static double amount(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    /**
     * The days of the period at this index of the expenses filter: last 30 days, last 90 days,
     * last 6 months, this year, last year.
     */
    private static LocalDate[] period(int filter) {
        LocalDate today = LocalDate.now();
        switch (filter) {
            case 0:
                return new LocalDate[] {today.minusDays(30), today};
            case 1:
                return new LocalDate[] {today.minusDays(90), today};
            case 2:
                return new LocalDate[] {today.minusMonths(6), today};
            case 4:
                return new LocalDate[] {today.minusYears(1).withDayOfYear(1), today.withDayOfYear(1).minusDays(1)};
            default:
                return new LocalDate[] {today.withDayOfYear(1), today};
        }
    }

    private static JsonArray sortedByDate(JsonArray expenses) {
        java.util.List<JsonElement> list = new java.util.ArrayList<>();
        expenses.forEach(list::add);
        list.sort((a, b) -> b.getAsJsonObject().get("ServiceStartDte").getAsString()
            .compareTo(a.getAsJsonObject().get("ServiceStartDte").getAsString()));
        JsonArray sorted = new JsonArray();
        list.forEach(sorted::add);
        return sorted;
    }

    /** The period's totals: billed, paid by insurance, the member's responsibility, reimbursed. */
    private static JsonArray totals(JsonArray expenses) {
        double billed = 0, insurance = 0, responsibility = 0, reimbursed = 0;
        for (JsonElement e : expenses) {
            JsonObject x = e.getAsJsonObject();
            double allowed = amount(x, "InsAmtAllowed");
            billed += amount(x, "BilledAmt");
            insurance += amount(x, "InsAmtPaid");
            responsibility += (allowed > 0 ? allowed : amount(x, "BilledAmt")) - amount(x, "InsAmtPaid");
            reimbursed += amount(x, "TotalReimbAmt");
        }
        JsonArray totals = new JsonArray();
        totals.add(label("Total billed", billed));
        totals.add(label("Paid by insurance", insurance));
        totals.add(label("My responsibility", responsibility));
        totals.add(label("Reimbursed from my accounts", reimbursed));
        return totals;
    }

    private static JsonObject label(String label, double amount) {
        JsonObject o = new JsonObject();
        o.addProperty("Label", label);
        o.addProperty("Amount", Math.round(amount * 100) / 100.0);
        return o;
    }
}
