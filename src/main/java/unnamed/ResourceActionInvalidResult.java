package unnamed;

/** View of ResourceAction's refused requests: its page, with the refusal message shown by the layout. */
public final class ResourceActionInvalidResult implements ViewResult {
	@Override
	public ResultType getMode() {
		return ResultType.HTML;
	}

	@Override
	public String getViewName() {
		return "unnamed/resourceAction.htm";
	}
}
