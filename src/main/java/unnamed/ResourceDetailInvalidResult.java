package unnamed;

/** View of ResourceDetail's refused requests: its page, with the refusal message shown by the layout. */
public final class ResourceDetailInvalidResult implements ViewResult {
	@Override
	public ResultType getMode() {
		return ResultType.HTML;
	}

	@Override
	public String getViewName() {
		return "unnamed/resourceDetail.htm";
	}
}
