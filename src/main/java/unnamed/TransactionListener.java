package unnamed;

/**
 * Web action listener that registers each running action in the TrxRegistry, from its start to its end.
 */
public class TransactionListener implements ActionListener2 {

    private static final String TRX_ID = "trxId";

    @Override
    public void execute(HttpRequestWrapper httpWrapper, ActionInfo rec) {
        httpWrapper.setAttribute(TRX_ID, TrxRegistry.getInstance().begin(rec.getModuleName(), rec.getActionName(), null, Thread.currentThread()));
    }

    @Override
    public void onError(HttpRequestWrapper httpWrapper, ActionInfo rec, Exception ex) {
        Object trxId = httpWrapper.getAttribute(TRX_ID);
        if (trxId != null) {
            TrxRegistry.getInstance().end((String) trxId);
        }
    }
}
