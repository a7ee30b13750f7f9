package unnamed;

/**
 * Implementação padrão de um wrapper para StringBuilder.
 *
 */
public final class StringBuilderWrapper implements LineProcessor {
	
	
	/**
	 * Acumulador do texto processado.
	 */
	private StringBufferWriter	builder = new StringBufferWriter();


	/**
	 * Construtor padrão.
	 */
	public StringBuilderWrapper() {
	}

	
	@Override
	public final String processLine(String value) {
	
		// Each value is stored followed by a line break.
		this.builder.append5(value);
		this.builder.appendLine();
		
		// The input is returned unchanged, so the processor does not alter lines.
		return value;
	}

	
	@Override
	public final String toString() {
	
		return this.builder.toString();
	}
}
