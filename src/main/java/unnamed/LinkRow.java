package unnamed;

/**
 * Linha do link.
 * 
 */
public final class LinkRow implements Comparable {

    private String title;
    private String description;
    private String link;

    /**
     * Construtor.
     * 
     * @param title titulo.
     * @param description descricao.
     * @param link link.
     */
    public LinkRow(String title, String description, String link) {
        super();
        this.title = title;
        this.description = description;
        this.link = link;
    }

    /**
     * Recupera titulo.
     * 
     * @return titulo.
     */
    private String getTitle() {
        return title;
    }

    private void setTitle(String titulo) {
        this.title = titulo;
    }

    /**
     * Recupera descricao.
     * 
     * @return descricao.
     */
    private String getDescription() {
        return description;
    }

    private void setDescription(String description) {
        this.description = description;
    }

    /**
     * Recupera link.
     * 
     * @return link.
     */
    private String getLink() {
        return link;
    }

    private void setLink(String link) {
        this.link = link;
    }

    /**
     * @return link formatado em html
     */

    public String toHtml() {
        StringBuilder sb = new StringBuilder();
        sb.append("<td><a href=").append(link).append(">").append(DocUtils.trimOrDash(title)).append("</a></td>").append(
            "<td>").append(DocUtils.trimOrDash(description)).append("</td>");
        return sb.toString();
    }

    private int compareTitle(LinkRow that) {
        if (that == null) {
            return -1;
        }

        if (this.title == null) {
            if (that.title != null) {
                return 1;
            }
            else {
                return 0;
            }
        }
        else if (that.title == null) {
            return -1;
        }
        else {
            return this.title.compareTo(that.title);
        }
    }

    /**
     * @see java.lang.Comparable#compareTo(Object)
     */
    @Override
    public int compareTo(Object o) {
        return this.compareTitle((LinkRow) o);
    }
}
