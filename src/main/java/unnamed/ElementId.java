package unnamed;

/**
 * Par imutável de dois valores: o nome de um elemento e o caminho onde ocorre
 * (ou, num parâmetro SQL, o tipo e o valor).
 *
 * @param <N> tipo do primeiro valor
 * @param <P> tipo do segundo valor
 */
public final class ElementId<N, P> {

    private final N name;

    private final P path;

    public ElementId(N name, P path) {
        this.name = name;
        this.path = path;
    }

    public N getName() {
        return name;
    }

    public P getPath() {
        return path;
    }

    /** O primeiro valor, quando o par descreve um parâmetro (tipo SQL). */
    public N getType() {
        return name;
    }

    /** O segundo valor, quando o par descreve um parâmetro (valor). */
    public P getValue() {
        return path;
    }
}
