/*
 * Writes one fixed message with accented characters to standard output and, at critical level, to
 * the default Logger2.
 */
package unnamed;

public final class EncodingCheck
{
	private static void checkEncoding()
	{
		System.out.println("Encoding está a funcionar!!! Não há problemas!!!");
		Logger2.getDefault().critical("Encoding está a funcionar!!! Não há problemas!!!");
	}
}
