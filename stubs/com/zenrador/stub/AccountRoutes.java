/* Stand-in server (see StubServer): the calls of the account screens. */
package com.zenrador.stub;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(StubServer server) {
    }
}
