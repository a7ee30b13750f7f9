package unnamed;

public interface ResultListener {

  void onStart();

  void onFinish();

  void onError(Exception exception);

  void onCleanup(Exception exception);
}
