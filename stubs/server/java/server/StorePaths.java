// Paths of the replacement server (see StubServer) for the course store; filled later.
package server;

public class StorePaths {

    static void register(StubServer server) {
    }
}
