/* Stand-in server (see StubServer): the calls of the claim screens. */
package com.zenrador.stub;

final class ClaimRoutes {

    private ClaimRoutes() {
    }

    static void register(StubServer server) {
    }
}
