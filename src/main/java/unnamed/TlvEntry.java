/*
 * Tag-length-value entry held as flag bits plus raw content bytes. Bit 0x20 marks a constructed
 * value, and the low five bits hold the tag number. write sends the content out with 0x40 added to
 * the flags.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class TlvEntry extends HtmlElement {
   private int flags;

   private byte[] content;

   public TlvEntry(int flags, byte[] content) {
      this.flags = flags;
      this.content = content;
   }

   private TlvEntry(int tagNumber, Source2 value) throws IOException {
      super();
      // Values encoded here are always marked constructed, since 32 is 0x20; for example, tag 3
      // gives flags 35.
      this.flags = tagNumber | 32;
      ByteArrayOutputStream b1 = new ByteArrayOutputStream();
      DerOutputStream dout = new DerOutputStream(b1);
      dout.writeObject(value);
      this.content = b1.toByteArray();
   }

   private boolean isConstructed() {
      return ((flags & 0x20) != 0);
   }

   private byte[] getContent() {
      return this.content;
   }

   private int getTagNumber() {
      return flags & 0x1f;
   }

   private HtmlElement decodeValue() throws IOException {
      TlvReader reader = new TlvReader(new ByteArrayInputStream(this.content));
      return reader.readElement();
   }

   final void write(DerOutputStream out) throws IOException {
      // 0x40 is ORed in only when writing, so flags 35 are written as 99.
      out.writeEncoded(0x40 | flags, content);
   }
}
