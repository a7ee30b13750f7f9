package unnamed;

/**
 * Callbacks for the stages of producing a result: start, finish, error and cleanup. The error and
 * cleanup hooks receive an exception, and every hook may throw.
 */
public interface ResultListener {

  void onStart() throws Exception;

  void onFinish() throws Exception;

  void onError(Exception exception) throws Exception;

  void onCleanup(Exception exception) throws Exception;
}
