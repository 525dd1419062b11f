package pcservice.login;

/** Receives the reply of one HTTP call. */
public interface OnHttpResultListener {
    void onHttpResult(Object result);
}
