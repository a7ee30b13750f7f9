/*
 * Supplies random numbers, characters and strings from one shared java.util.Random. nextIntInRange
 * draws from min inclusive to max exclusive, and each character picker builds on it by choosing an
 * index or code inside that half-open range.
 */
package unnamed;

import java.util.Random;

public final class RandomUtil
{
	private static Random random = new Random();

	private static char pickOne(final char one, final char two) {
		if (random.nextBoolean()) {
			return one;
		}
		else {
			return two;
		}
	}
		
	private static char pickCharFromString(final String str) {
		// The index lies in [0, length), so every character can be picked; an empty string makes
		// nextInt(0) throw IllegalArgumentException.
		return str.charAt(RandomUtil.nextIntInRange(0, str.length()));
	}
	
	private static char pickCharFromArray(final char[] chars) {
		return chars[RandomUtil.nextIntInRange(0, chars.length)];
	}

	private static char pickCharInRange(final char min, final char max) {
		// The max character itself is never returned, because the upper bound is exclusive.
		return (char)RandomUtil.nextIntInRange(min, max);
	}
	
	private static char randomDigit() {	
		return RandomUtil.pickCharFromString("0123456789");
	}
	
	public static int nextInt() {
		return random.nextInt();
	}
	
	public static int nextIntInRange(final int min, final int max) {
		// For (3, 7) this is 3 + nextInt(4), giving 3 to 6; max <= min throws
		// IllegalArgumentException, and a difference above Integer.MAX_VALUE overflows.
		return min + random.nextInt(max-min);
	}

	private static char randomLetter() {	
		return RandomUtil.pickCharFromString("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
	}
	
	public static long nextLong() {
		return random.nextLong();
	}

	private static long randomNineDigits(final long digitsStart, final long digitsEnd)
	{
		final long min = 100000000L;
		final long max = 999999999L;
		
		// nextDouble lies in [0, 1), and scaling it by 899999999 and rounding gives 100000000 to
		// 999999999 inclusive, so the result always has nine digits.
		return min + Math.round(random.nextDouble() * (max - min));
	}

	private static long randomNineDigitValue()
	{
		final long min = 100000000L;
		final long max = 999999999L;
		
		return min + Math.round(random.nextDouble() * (max - min));
	}
	
	private static String randomString(final String charList, final int maxLength)
	{
		StringBuffer sb = new StringBuffer();
		// maxLength is the exact length of the result, and characters may repeat.
		for (int i = 0; i < maxLength; i++) {
			sb.append(RandomUtil.pickCharFromString(charList));
		}
		return sb.toString();
	}

	private static int randomInt() {
		return random.nextInt();
	}
}
