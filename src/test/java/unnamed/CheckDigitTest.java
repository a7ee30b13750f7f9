package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CheckDigitTest {

    @Test
    public void validatesAndComputesCheckDigits() {
        assertTrue(IbanValidator.isValidIban("PT50000201231234567890154"));
        assertTrue(IbanValidator.isValidIban("GB29NWBK60161331926819"));
        assertFalse(IbanValidator.isValidIban("PT50000201231234567890155"));

        // the reference's check digit stands at position 8
        String base = "12345678901234567890";
        int digit = ReferenceValidator.checkDigitOf(base);
        String reference = base.substring(0, 8) + digit + base.substring(8);
        assertTrue(ReferenceValidator.isValid(reference));
        assertFalse(ReferenceValidator.isValid(base.substring(0, 8) + (digit + 1) % 10 + base.substring(8)));
        assertEquals("1234 5678 0" + "9012345678 90", new GroupedReference(reference).formatGrouped());

        assertTrue(CpfValidator.isValid("12345678902"));
        assertFalse(CpfValidator.isValid("12345678903"));

        assertTrue(Mod97Checker.isValidCode("ABCDEFGHIJKLMNOPQR30"));
        assertFalse(Mod97Checker.isValidCode("ABCDEFGHIJKLMNOPQR31"));

        Modulo11CheckDigit container = new Modulo11CheckDigit(10);
        assertEquals(3, container.computeDigit("CSQU305438"));
        assertTrue(container.verify("CSQU3054383"));

        assertEquals(9, ShortNumberValidator.checkDigitOf("12345678"));
        assertEquals("123 456 789", new GroupedShortNumber("123456789").formatGrouped());
        assertEquals("123.456.789.012.345", new GroupedCode("codigo", "123456789012345").toDottedString());
    }

    @Test
    public void ibanNeedsKnownCountryAndItsLength() {
        assertFalse(IbanValidator.isValidIban("XX50000201231234567890154"));
        assertFalse(IbanValidator.isValidIban("PT5000020123123456789015"));
        assertFalse(IbanValidator.isValidIban(null));
    }

    @Test
    public void cpfAndReferenceRefuseZerosAndWrongPrefix() {
        // valid weighted digit, but a CPF must start with 1
        assertFalse(CpfValidator.isValid("23456789013"));
        assertFalse(CpfValidator.isValid("00000000000"));
        assertFalse(ReferenceValidator.isValid("000000000000000000000"));
        assertFalse(ReferenceValidator.isValid("1234567809012345678X0"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void modulo11RefusesUnknownCharacters() {
        new Modulo11CheckDigit(10).computeDigit("CSQU30543-");
    }

    @Test
    public void weightedRemainderOfOneOrZeroGivesZero() {
        // 7*2 = 14, 14 % 11 = 3 -> 11 - 3 = 8; 0 -> 11 -> 0; 5*2 = 10 % 11 = 10 -> 1
        assertEquals(8, ShortNumberValidator.checkDigitOf("7"));
        assertEquals(0, ShortNumberValidator.checkDigitOf("0"));
        assertEquals(1, ShortNumberValidator.checkDigitOf("5"));
    }
}
