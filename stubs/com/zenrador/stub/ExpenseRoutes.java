/* Stand-in server (see StubServer): the calls of the expense screens. */
package com.zenrador.stub;

final class ExpenseRoutes {

    private ExpenseRoutes() {
    }

    static void register(StubServer server) {
    }
}
