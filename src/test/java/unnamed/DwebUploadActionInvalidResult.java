package unnamed;

/** View of DwebUploadAction's refused uploads (the message is shown by the layout). */
public class DwebUploadActionInvalidResult implements ViewResult {
	@Override
	public ResultType getMode() {
		return ResultType.HTML;
	}

	@Override
	public String getViewName() {
		return "unnamed/dwebUploadAction.htm";
	}
}
