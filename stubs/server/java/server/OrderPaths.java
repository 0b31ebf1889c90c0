// Paths of the replacement server (see StubServer) for orders and payment; filled later.
package server;

public class OrderPaths {

    static void register(StubServer server) {
    }
}
