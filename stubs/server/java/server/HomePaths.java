// Paths of the replacement server (see StubServer) for the home screen; filled later.
package server;

public class HomePaths {

    static void register(StubServer server) {
    }
}
