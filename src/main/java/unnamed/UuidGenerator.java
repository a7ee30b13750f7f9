/*
 * Builds identifier strings of the form xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx from 16 bytes drawn
 * from one shared Random; a few bits are forced to fixed values, then each byte becomes two
 * lowercase hex digits.
 */
package unnamed;

import java.util.Random;

/**
* Generation of random UUID strings.
*/
public final class UuidGenerator
{
/**
 * Shared by every call in the JVM and seeded once, when the class loads.
 */
private final static Random
  random = new Random();
/**
 * Lowercase hex digits indexed by nibble value 0 to 15.
 */
private static char hexDigits[] = {
  '0', '1', '2', '3', '4', '5', '6', '7',
  '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
};


/** Disallow instances of this class.
*/
private UuidGenerator() {
}


private static String uuid3() {
  throw new RuntimeException("Not yet implemented.");
} // UuidGenerator.uuid3


private static String uuid4() {
  throw new RuntimeException("Not yet implemented.");
} // UuidGenerator.uuid4


private static String uuid5() {
  throw new RuntimeException("Not yet implemented.");
} // UuidGenerator.uuid5


/**
* <p>Uuid in string representation of the form
* xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx, based on random bytes
*
* @result Uuid
*/
private static String randomUuid() {
  byte[] randomBytes = new byte[16];
  // Locks the shared generator so the whole 16-byte fill runs as one step against other callers of
  // this method.
  synchronized(random) {
    random.nextBytes(randomBytes);
  } // lock
  // Fix the low nibble of byte 7 and the low two bits of byte 8
  randomBytes[7] = (byte) ((randomBytes[7] & 0xf0) + 0x04);
  // Example: byte 7 of 0x9B becomes 0x94, so its second hex digit is always '4'; byte 8 of 0xFF
  // becomes 0xFD, so its second digit is one of 1, 5, 9 or d.
  randomBytes[8] = (byte) ((randomBytes[8] & 0xfc) + 0x01);
  // 36 is 32 hex digits plus 4 dashes.
  StringBuffer uuid = new StringBuffer(36);
  // The mask is needed because bytes sign-extend: 0xA3 is -93, and -93 >> 4 is -6; masking with
  // 0x0f gives 10, which selects 'a'.
  uuid.append(hexDigits[(randomBytes[0] >> 4) & 0x0f]).
       append(hexDigits[randomBytes[0] & 0x0f]);
  uuid.append(hexDigits[(randomBytes[1] >> 4) & 0x0f]).
       append(hexDigits[randomBytes[1] & 0x0f]);
  uuid.append(hexDigits[(randomBytes[2] >> 4) & 0x0f]).
       append(hexDigits[randomBytes[2] & 0x0f]);
  uuid.append(hexDigits[(randomBytes[3] >> 4) & 0x0f]).
       append(hexDigits[randomBytes[3] & 0x0f]);
  // Bytes are grouped 4-2-2-2-6, giving hex groups of 8, 4, 4, 4 and 12 chars.
  uuid.append("-");
  uuid.append(hexDigits[(randomBytes[4] >> 4) & 0x0f]).
       append(hexDigits[randomBytes[4] & 0x0f]);
  uuid.append(hexDigits[(randomBytes[5] >> 4) & 0x0f]).
       append(hexDigits[randomBytes[5] & 0x0f]);
  uuid.append("-");
  uuid.append(hexDigits[(randomBytes[6] >> 4) & 0x0f]).
       append(hexDigits[randomBytes[6] & 0x0f]);
  uuid.append(hexDigits[(randomBytes[7] >> 4) & 0x0f]).
       append(hexDigits[randomBytes[7] & 0x0f]);
  uuid.append("-");
  uuid.append(hexDigits[(randomBytes[8] >> 4) & 0x0f]).
       append(hexDigits[randomBytes[8] & 0x0f]);
  uuid.append(hexDigits[(randomBytes[9] >> 4) & 0x0f]).
       append(hexDigits[randomBytes[9] & 0x0f]);
  uuid.append("-");
  uuid.append(hexDigits[(randomBytes[10] >> 4) & 0x0f]).
       append(hexDigits[randomBytes[10] & 0x0f]);
  uuid.append(hexDigits[(randomBytes[11] >> 4) & 0x0f]).
       append(hexDigits[randomBytes[11] & 0x0f]);
  uuid.append(hexDigits[(randomBytes[12] >> 4) & 0x0f]).
       append(hexDigits[randomBytes[12] & 0x0f]);
  uuid.append(hexDigits[(randomBytes[13] >> 4) & 0x0f]).
       append(hexDigits[randomBytes[13] & 0x0f]);
  uuid.append(hexDigits[(randomBytes[14] >> 4) & 0x0f]).
       append(hexDigits[randomBytes[14] & 0x0f]);
  uuid.append(hexDigits[(randomBytes[15] >> 4) & 0x0f]).
       append(hexDigits[randomBytes[15] & 0x0f]);
  String result = uuid.toString();
  return result;
} // UuidGenerator.randomUuid


private static String uuid5b() {
  throw new RuntimeException("Not yet implemented.");
} // UuidGenerator.uuid5b


} // UuidGenerator
