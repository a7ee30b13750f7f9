/*
 * Represents a boolean as one stored byte, built from raw bytes, shared constants or unwrapped
 * containers, and written as one content byte under tag 1.
 */
package unnamed;

import java.io.IOException;

public final class BooleanValue extends HtmlElement
{

	/**
	 * Null input yields null; a bit-string holder becomes a new instance from its first byte; any
	 * other non-container type throws IllegalArgumentException.
	 */
	private static BooleanValue fromObject(Object obj)
	{
		// Unwraps nested containers until a BooleanValue (or convertible holder) is reached.
		while (obj != null && !(obj instanceof BooleanValue))
		{
			if (obj instanceof Asn1BitStringHolder)
			{
				return new BooleanValue(((Asn1BitStringHolder) obj).getBytes());
			}

			if (!(obj instanceof Asn1Container))
			{
				throw new IllegalArgumentException(
						(new StringBuffer()).append("illegal object in getInstance: ").append(obj.getClass().getName())
								.toString());
			}

			obj = ((Asn1Container) obj).getObject();
		}

		return (BooleanValue) obj;
	}

	private static BooleanValue valueOf(boolean flag)
	{
		return flag ? TRUE : FALSE;
	}

	private static BooleanValue fromWrapper(Asn1Container container)
	{
		return fromObject(container.getObject());
	}

	public BooleanValue(byte[] bytes)
	{
		// Keeps only bytes[0]; an empty array throws ArrayIndexOutOfBoundsException.
		this.value = bytes[0];
	}

	private BooleanValue(boolean flag)
	{
		// 255 casts to byte -1 (0xFF); isTrue accepts any nonzero byte.
		this.value = (byte) (flag ? 255 : 0);
	}

	private boolean isTrue()
	{
		return this.value != 0;
	}

	final void write(DerOutputStream out) throws IOException
	{
		byte[] encoded = new byte[1];
		encoded[0] = this.value;
		out.writeEncoded(1, encoded);
	}

	public final boolean equals(Object other)
	{
		if (other != null && other instanceof BooleanValue)
		{
			// Compares raw bytes, so an instance built from {0x01} is not equal to TRUE (0xFF).
			return this.value == ((BooleanValue) other).value;
		}
		else
		{
			return false;
		}
	}

	private byte value;

	private static BooleanValue FALSE = new BooleanValue(false);
	private static BooleanValue TRUE = new BooleanValue(true);

}
