/*
 * Part of the stand-in server (see StubServer): the ad SDK's server (ad configs per position, reported events).
 */
package stubserver;

public class AdApi {
    final Store store;

    AdApi(Store store) {
        this.store = store;
    }

    /** Everything under /ad/. */
    StubServer.Reply handle(StubServer.Request r) {
        return StubServer.Reply.notFound();
    }
}
