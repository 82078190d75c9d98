/*
 * Part of the stand-in server (see StubServer): the book server's API that the app's Api calls.
 */
package stubserver;

public class BookApi {
    final Store store;

    BookApi(Store store) {
        this.store = store;
    }

    /** GET /api/get?action=... and the update fallback. */
    StubServer.Reply get(StubServer.Request r) {
        return StubServer.Reply.notFound();
    }

    /** POST /api/xpost with one JSON form field per operation. */
    StubServer.Reply post(StubServer.Request r) {
        return StubServer.Reply.notFound();
    }

    /** /sdk/7niu/7niu.php: an upload token. */
    StubServer.Reply uploadToken(StubServer.Request r) {
        return StubServer.Reply.notFound();
    }

    /** Files, uploads and anything else. */
    StubServer.Reply other(StubServer.Request r) {
        return StubServer.Reply.notFound();
    }
}
