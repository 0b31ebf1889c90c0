// Paths of the replacement server (see StubServer) for questions and answers; filled later.
package server;

public class QaPaths {

    static void register(StubServer server) {
    }
}
