/* Part of the stand-in server (see StubServer). */
package stubserver;

/** The servlets of updates and the licence call: UpgradeScriptServlet, AisApkServlet, TapRcServlet, ApkAmountServlet, CdkeyActivationServlet. [updates] */
final class UpdateServlets {

    static void register(StubServer server) {
    }
}
