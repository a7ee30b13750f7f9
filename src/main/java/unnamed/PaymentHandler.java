/*
 * Base for the payment handlers, whose apply receives collected text and a lookup map. Its
 * constructors store neither argument.
 */
package unnamed;

import java.util.Map;

abstract class PaymentHandler
{

    private AuditFileParser owner;

    public abstract void apply(StringBuilder stringbuilder, Map map);

    private PaymentHandler(AuditFileParser auditfileparser)
    {
    }

    PaymentHandler(AuditFileParser auditfileparser, byte marker)
    {
        this(auditfileparser);
    }
}
