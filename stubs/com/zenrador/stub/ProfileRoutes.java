/* Stand-in server (see StubServer): the calls of the profile screens. */
package com.zenrador.stub;

final class ProfileRoutes {

    private ProfileRoutes() {
    }

    static void register(StubServer server) {
    }
}
