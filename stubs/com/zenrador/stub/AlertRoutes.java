/* Stand-in server (see StubServer): the calls of the alert screens. */
package com.zenrador.stub;

final class AlertRoutes {

    private AlertRoutes() {
    }

    static void register(StubServer server) {
    }
}
