// Paths of the replacement server (see StubServer) for practice and tests; filled later.
package server;

public class PracticePaths {

    static void register(StubServer server) {
    }
}
