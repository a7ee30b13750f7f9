/*
 * Holds a status code and a date as strings, both starting empty; WorkDocument reads them through
 * WorkStatus to write WorkStatus and WorkStatusDate.
 */
package unnamed;

class StatusBase2 {

    StatusBase2(WorkDocument document) {
        code = "";
        date = "";
    }

    private WorkDocument document2;

    private String code;
    private String date;

    public final String getCode() {
        return code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getDate() {
        return date;
    }

    public final void setDate(String date) {
        this.date = date;
    }

}
