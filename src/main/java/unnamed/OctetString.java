/*
 * Wraps a byte array as an element that writes itself to a DerOutputStream and compares equal to
 * another instance by content. A static lookup unwraps nested containers to reach an instance,
 * converting bit-string holders along the way. Other constructors build the bytes from a number's
 * two's-complement form.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;

public final class OctetString
   extends HtmlElement
{
   private byte[] bytes;

   private static
   OctetString getInstance
   (
      Object object
   ) 
   {

      // Unwraps Asn1Container objects repeatedly until an OctetString or null remains. An
      // Asn1BitStringHolder is converted from its bytes, and any other type throws. A null input
      // returns null.
      while (object != null && !(object instanceof OctetString)) {
            if (object instanceof Asn1BitStringHolder) {
                return new OctetString(((Asn1BitStringHolder)object).getBytes());
            }

            if (object instanceof Asn1Container) 
            {
               object = ((Asn1Container)object).getObject();
            } 
            else  
            {
               throw new IllegalArgumentException(
                     new StringBuffer().
                     append("illegal object in getInstance: ").
                     append(object.getClass().getName()).
                     toString()
               );
            }
      }

      return (OctetString)object;
   }

   private static
   OctetString getInstance
      (
         Asn1Container object
      ) 
   {
      return (OctetString)getInstance(object.getObject());
   }

   private
   OctetString
      (
         int    amount
      )
   {
      // BigInteger gives the minimal two's-complement bytes: 1 becomes {0x01}, and 255 becomes
      // {0x00, 0xFF} because a sign byte is needed.
      bytes = BigInteger.valueOf(amount).toByteArray();
   }

   private
   OctetString
      (
         BigInteger  number
      )
   {
      bytes = number.toByteArray();
   }

   public
   OctetString
      (
         byte[]  bytes
      )
   {
      // Keeps the caller's array without copying it.
      this.bytes = bytes;
   }

   private
   BigInteger
      getOctets()
   {
      // Reads the bytes as a signed number, so {0xFF} gives -1.
      return new BigInteger(bytes);
   }

   final
   void write
      (
         DerOutputStream  derOut
      )
      throws IOException
   {
      // Hands the raw bytes to writeEncoded with the tag value 10.
      derOut.writeEncoded(10, bytes);
   }

   public final
   boolean equals
      (
         Object other
      )
   {
      // any null, fail.
      if (other == null)
      {
         return false;
      }

      // wrong object, fail.
      if ( !(other instanceof OctetString) )
      {
         return false;
      }
      
      OctetString o = (OctetString)other;
      
      // arrays lengths differ, fail.
      if (bytes.length != o.bytes.length)
      {
         // Arrays of different lengths are never equal, even when one is a prefix of the other.
         return false;
      }
      
      // compare one byte per turn
      for (int i = 0; i != bytes.length; i++)
      {
         if ( !(bytes[i] == o.bytes[i]) ) 
         {
            // byte comparison failed
            return false;
         }
      }

      return true;
   }
}
