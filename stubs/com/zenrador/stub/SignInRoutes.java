/* Stand-in server (see StubServer): the calls of the signin screens. */
package com.zenrador.stub;

final class SignInRoutes {

    private SignInRoutes() {
    }

    static void register(StubServer server) {
    }
}
