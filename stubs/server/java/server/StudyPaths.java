// Paths of the replacement server (see StubServer) for the study tab's courses; filled later.
package server;

public class StudyPaths {

    static void register(StubServer server) {
    }
}
