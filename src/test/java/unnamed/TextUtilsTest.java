package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextUtilsTest {

    @Test
    public void blankOrEmptyTrimsOnlyWhenAsked() {
        assertTrue(TextUtils.isBlankOrEmpty(null, true));
        assertTrue(TextUtils.isBlankOrEmpty("  ", true));
        assertFalse(TextUtils.isBlankOrEmpty("  ", false));
        assertTrue(TextUtils.isBlankOrEmpty("", false));
        assertFalse(TextUtils.isBlankOrEmpty(" x ", true));
    }

    @Test
    public void zeroPadFillsOnTheLeftUpToThePrecision() {
        assertEquals("03", TextUtils.zeroPad("3", 2));
        assertEquals("12", TextUtils.zeroPad("12", 2));
        assertEquals("123", TextUtils.zeroPad("123", 2));
        assertEquals("0042", TextUtils.zeroPadLong(42L, 4));
    }

    @Test
    public void replaceChangesEveryOccurrence() {
        assertEquals("a,b,c", TextUtils.replace("a|b|c", "|", ","));
        assertEquals("abc", TextUtils.replace("a|b|c", "|", null));
        assertNull(TextUtils.replace(null, "|", ","));
        assertEquals("X-x", TextUtils.replaceIgnoreCase("ab-x", "AB", "X"));
    }

    @Test
    public void numericMeansAsciiDigitsOnly() {
        assertTrue(TextUtils.isNumeric("0123456789"));
        assertFalse(TextUtils.isNumeric("12a"));
        assertFalse(TextUtils.isNumeric(""));
        assertTrue(TextUtils.isSignedNumeric("-12"));
    }

    @Test
    public void normalizeFoldsAccentsAndPunctuation() {
        assertEquals("terca feira", TextUtils.normalize("  Terça-Feira ", true));
        assertEquals("Sao Joao", TextUtils.stripDiacritics("São João"));
        assertEquals("Rua da Prata", TextUtils.collapseSpaces("Rua   da  Prata"));
        assertEquals("abc", TextUtils.trimNonAlphaEnds("--abc!!"));
    }

    @Test
    public void escapingAndHexAndBase64Coding() {
        assertEquals("a&lt;b &amp; &#233;", TextUtils.escapeChars("a<b & é", true));
        assertEquals("é", TextUtils.escapeChars("é", false));
        byte[] bytes = TextUtils.hexToBytes("0aFF");
        assertEquals(2, bytes.length);
        assertEquals(10, bytes[0]);
        assertEquals(-1, bytes[1]);
        assertEquals("Cv8=", Base64TextBuffer.encodeBytes(bytes));
    }
}
