package unnamed;

/** View of ActionDetail's refused requests: its page, with the refusal message shown by the layout. */
public final class ActionDetailInvalidResult implements ViewResult {
	@Override
	public ResultType getMode() {
		return ResultType.HTML;
	}

	@Override
	public String getViewName() {
		return "unnamed/actionDetail.htm";
	}
}
