/*
 * Swaps the entag domain word for logtomo in strings; null stays null.
 */
package jp.co.velmetia.android.app10040.util;

public final class EntagUtil {

	public static final String DOMAIN_NAME_ENTAG = "entag";
	public static final String DOMAIN_NAME_LOGTOMO = "logtomo";

	public static final String entag2logtomo(final String p_str) {
		String res = null;
		if (p_str != null) {
			// Regex pattern, but no metacharacters, so matching is literal.
			res = p_str.replaceAll(DOMAIN_NAME_ENTAG, DOMAIN_NAME_LOGTOMO);
		}
		return res;
	}

}
