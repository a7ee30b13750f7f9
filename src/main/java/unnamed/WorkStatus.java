/*
 * The document's status holder; all behaviour comes from StatusBase2.
 */
package unnamed;

final class WorkStatus extends StatusBase2 {

    WorkStatus(WorkDocument document) {
        super(document);
    }

    private WorkDocument document2;
}
