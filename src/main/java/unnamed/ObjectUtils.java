package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Verifica se os documentos estão fora do período (ano/mês) comunicado.
 */
final class ObjectUtils {

    private ObjectUtils() {
    }

    static boolean isOutsidePeriod(Invoice invoice, TimeWindow2 period) throws SaftException {
        return isOutside(invoice.getInvoiceDate(), period);
    }

    static boolean isDateRecordOutsidePeriod(WorkDocument document, TimeWindow2 period) throws SaftException {
        return isOutside(document.getWorkDate(), period);
    }

    static boolean isLineOutsidePeriod(Payment payment, TimeWindow2 period) throws SaftException {
        return isOutside(payment.getTransactionDate(), period);
    }

    private static boolean isOutside(String date, TimeWindow2 period) throws SaftException {
        if (period == null) {
            return false;
        }
        try {
            return !period.containsDate(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException e) {
            throw new SaftException("Data inv\u00e1lida: " + date);
        }
    }
}
