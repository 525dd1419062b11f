/* Part of the stand-in server (see StubServer). */
package stubserver;

/** The servlets of sign-in and feedback: LoginServlet, RegistServlet, RegistInfoServlet, ModifyPwdCodeServlet, ModifyPwdServlet, OpinionServlet. [me] */
final class AccountServlets {

    static void register(StubServer server) {
    }
}
