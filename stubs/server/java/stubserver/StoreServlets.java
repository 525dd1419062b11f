/* Part of the stand-in server (see StubServer). */
package stubserver;

/** The servlets of the store: RotationImgServlet, ScriptServlet (pages and search), ScriptDetailServlet, DownScriptServlet, LogsServlet. [store] */
final class StoreServlets {

    static void register(StubServer server) {
    }
}
