package unnamed;

public interface Response extends ProtocolMessageApi {
  /**
   * Retrieve output code from the response
   * @return 0: success; anything else: failed
   */
  public int getCode();

  public boolean isSuccess();

  public boolean isError();

  public void setCode(int code);

  public void setCodeAndMessage(int code, String message);

  public String getMessage();

}
