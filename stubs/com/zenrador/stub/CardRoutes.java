/* Stand-in server (see StubServer): the calls of the card screens. */
package com.zenrador.stub;

final class CardRoutes {

    private CardRoutes() {
    }

    static void register(StubServer server) {
    }
}
