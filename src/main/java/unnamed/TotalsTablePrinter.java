package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Prints a 3-row by 6-column table of declared and calculated totals to standard output.
 */
public final class TotalsTablePrinter {
	/**
	 * Data-column widths are keyed from 1. Key 0 holds the width of the row-name column.
	 */
	private static final int FIRST_INDEX = 1;
	/**
	 * Extra spaces added to every data column's width. Cells are right-aligned.
	 */
	private static final int PADDING_WIDTH = 4;

	/**
	 * Imprime os totais sumários e calculados.
	 * 
	 * @param allDocsCounter estatísticas de todos os documentos.
	 * @param monthlyCounter estatísticas calculadas.
	 */
	public static void printTotalsReport(CommunicationCounters allDocsCounter,
			CommunicationCounters monthlyCounter) {
		Map<Integer, String> headerNames = new HashMap<Integer, String>();
		Map<Integer, String> rowNames = new HashMap<Integer, String>();

		// Header keys 0 to 5 must follow the same column order as each data row built below.
		headerNames.put(0, "NumberOfEntries");
		headerNames.put(1, "NumberOfEntries Calculado");
		headerNames.put(2, "TotalDebit");
		headerNames.put(3, "TotalDebit Calculado");
		headerNames.put(4, "TotalCredit");
		headerNames.put(5, "TotalCredit Calculado");

		// Row keys follow the order of the data rows: invoices, work documents, payments.
		rowNames.put(0, "Documentos de Faturação");
		rowNames.put(1, "Documentos de Conferência");
		rowNames.put(2, "Recibos");

		// Values are printed with String.valueOf, so each BigDecimal keeps its own scale.
		String[][] data = {
				{ String.valueOf(allDocsCounter.getInvoiceStats().getNumberOfEntries()),
						String.valueOf(monthlyCounter.getInvoiceStats().getNumberOfEntries()),
						String.valueOf(allDocsCounter.getInvoiceStats().getTotalDebit()),
						String.valueOf(monthlyCounter.getInvoiceStats().getTotalDebit()),
						String.valueOf(allDocsCounter.getInvoiceStats().getTotalCredit()),
						String.valueOf(monthlyCounter.getInvoiceStats().getTotalCredit()) },
				{ String.valueOf(allDocsCounter.getWorkDocumentStats().getNumberOfEntries()),
						String.valueOf(monthlyCounter.getWorkDocumentStats().getNumberOfEntries()),
						String.valueOf(allDocsCounter.getWorkDocumentStats().getTotalDebit()),
						String.valueOf(monthlyCounter.getWorkDocumentStats().getTotalDebit()),
						String.valueOf(allDocsCounter.getWorkDocumentStats().getTotalCredit()),
						String.valueOf(monthlyCounter.getWorkDocumentStats().getTotalCredit()) },
				{ String.valueOf(allDocsCounter.getPaymentStats().getNumberOfEntries()),
						String.valueOf(monthlyCounter.getPaymentStats().getNumberOfEntries()),
						String.valueOf(allDocsCounter.getPaymentStats().getTotalDebit()),
						String.valueOf(monthlyCounter.getPaymentStats().getTotalDebit()),
						String.valueOf(allDocsCounter.getPaymentStats().getTotalCredit()),
						String.valueOf(monthlyCounter.getPaymentStats().getTotalCredit()) },

		};

		printReport(headerNames, rowNames, data);
	}

	private static void printReport(
			Map<Integer, String> headerNames,
			Map<Integer, String> rowNames,
			String[][] data) {
		// The separator is sized from this builder, so the builder must hold only the header row
		// when appendSeparator runs.
		StringBuilder builder = new StringBuilder();

		// 1.Obtain max row and column lengths
		HashMap<Integer, Integer> maxCharAtIndex = computeColumnWidths(headerNames, rowNames, data);

		// 2.Build Header row
		appendHeaderRow(builder, headerNames, data, maxCharAtIndex);

		// 3.Build separator row based on length of header row
		appendSeparator(builder);

		// 4.Build other data rows
		appendDataRows(builder, headerNames, rowNames, data, maxCharAtIndex);

		// 5.Print data
		System.out.println(builder);
	}

	/**
	 * Acrescenta a linha dos cabeçalhos.
	 * 
	 * @param builder        o destino.
	 * @param headerNames    os textos.
	 * @param data           os totais.
	 * @param maxCharAtIndex as larguras das células.
	 */
	private static void appendHeaderRow(
			StringBuilder builder,
			Map<Integer, String> headerNames,
			String[][] data,
			Map<Integer, Integer> maxCharAtIndex) {
		int rows = data.length;
		// Columns are counted from the first data row. An empty data array prints no header
		// columns.
		int cols = rows > 0 ? data[0].length : 0;

		// Building header row
		Integer maxTypeLength = maxCharAtIndex.get(0);
		// maxTypeLength + 1 blanks followed by " |" match the "%(w+1)s |" prefix of each data row,
		// which keeps the bars aligned.
		for (int charIndex = 0; charIndex < maxTypeLength + 1; charIndex++) {
			builder.append(' ');
		}
		builder.append(" |");

		for (int colIndex = 0; colIndex < cols; colIndex++) {
			String colName = headerNames.get(colIndex);
			Integer maxCharInColumn = maxCharAtIndex.get(colIndex + 1);
			// The width is the longer of the header and the widest cell, plus 4. Example:
			// "TotalDebit" (10 characters) with widest value "1234.56" (7) gives 14.
			int longestLength = Math.max(colName.length(), maxCharInColumn) + PADDING_WIDTH;

			String tempFormat = "%" + longestLength + "s";
			String finalStr = String.format(tempFormat, headerNames.get(colIndex));
			builder.append(finalStr);
		}
		builder.append('\n');
	}

	/**
	 * Acrescenta uma linha de separação com o comprimento do texto já escrito.
	 * 
	 * @param builder o destino.
	 */
	private static void appendSeparator(StringBuilder builder) {
		// The count includes the header's trailing newline, so the dash line is one character
		// longer than the header text.
		int rowLength = builder.length();
		for (int charIndex = 0; charIndex < rowLength; charIndex++) {
			builder.append('-');
		}
		builder.append('\n');
	}

	/**
	 * Acrescenta os dados.
	 * 
	 * @param builder        o destino.
	 * @param headerNames    os cabeçalhos.
	 * @param rowNames       os nomes das linhas.
	 * @param data           os textos dos totais.
	 * @param maxCharAtIndex as larguras das células.
	 */
	private static void appendDataRows(
			StringBuilder builder,
			Map<Integer, String> headerNames,
			Map<Integer, String> rowNames,
			String[][] data,
			Map<Integer, Integer> maxCharAtIndex) {

		String tempFormat;
		String finalStr;
		String currentVal;
		String currentHeaderName;
		Integer maxCharInCurrentColumn;
		int stopCondition;

		stopCondition = data.length;
		int dataRowIdx = 0;

		// Building the rest of the rows
		for (int valueIndex = 0; valueIndex < stopCondition; valueIndex++) {
			// Row labels are right-aligned in the first column. A row index with no name prints
			// "null".
			tempFormat = "%" + (maxCharAtIndex.get(0) + 1) + "s |";
			finalStr = String.format(tempFormat, rowNames.get(valueIndex));
			builder.append(finalStr);
			String[] rowValues = data[dataRowIdx];
			dataRowIdx++;

			int headersIdx = FIRST_INDEX;

			for (String value : rowValues) {
				// A row with more cells than headers reaches a missing header and fails on
				// length().
				currentHeaderName = headerNames.get(headersIdx - 1);
				currentVal = value;
				maxCharInCurrentColumn = maxCharAtIndex.get(headersIdx);
				int maxLength = Math.max(currentHeaderName.length(), maxCharInCurrentColumn) + PADDING_WIDTH;
				tempFormat = "%" + maxLength + "s";
				finalStr = String.format(tempFormat, currentVal);
				builder.append(finalStr);
				headersIdx++;
			}
			headersIdx = FIRST_INDEX;
			builder.append('\n');
		}
	}

	/**
	 * Determina a largura da célula em cada coluna.
	 * 
	 * @param headerNames o cabeçalho.
	 * @param rowNames    os nomes das linhas.
	 * @param data        os textos dos totais.
	 * @return as larguras.
	 */
	private static HashMap<Integer, Integer> computeColumnWidths(
			Map<Integer, String> headerNames,
			Map<Integer, String> rowNames,
			String[][] data) {
		HashMap<Integer, Integer> maxCharInColumns = new HashMap<Integer, Integer>();
		String val;
		int length;
		int rowIdentifierWidth = 0; // Stores the max characters in row name column
		int cursor = 0;

		// The row-name column is as wide as the longest row name, in any order.
		for (Map.Entry<Integer, String> entry : rowNames.entrySet()) {
			val = entry.getValue();
			length = val.length();
			rowIdentifierWidth = rowIdentifierWidth < length ? length : rowIdentifierWidth;
		}
		maxCharInColumns.put(0, rowIdentifierWidth); // Initial width is the largest among the rows

		cursor = FIRST_INDEX;

		// Widths are stored by iteration position. Key i+1 holds header i only while entries
		// arrive in ascending key order.
		for (Map.Entry<Integer, String> entry : headerNames.entrySet()) {
			val = entry.getValue();
			length = val.length();
			maxCharInColumns.put(cursor, length);
			cursor++;
		}

		cursor = FIRST_INDEX;
		Integer longestNameInColumn = maxCharInColumns.get(1); // index 1 holds the first data column width

		// A cell widens its column when it is longer than the header and earlier cells. cursor
		// restarts at 1 for every row.
		for (int row = 0; row < data.length; row++) {
			String[] colValue = data[row];
			for (int col = 0; col < colValue.length; col++) {
				val = colValue[col];
				length = val.length(); // number of chars in current cell
				longestNameInColumn = maxCharInColumns.get(cursor);
				longestNameInColumn = Math.max(longestNameInColumn, length); // update max characters till now at
																				// current column index
				maxCharInColumns.put(cursor, longestNameInColumn);
				cursor++;
			}
			cursor = FIRST_INDEX;
		}
		return maxCharInColumns;
	}

}
