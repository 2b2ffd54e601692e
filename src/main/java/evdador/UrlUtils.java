package evdador;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public final class UrlUtils
{
	/**
	 * White space specified in unicode.
	 */
	private static char[] whitespaceChars =
	{ '\t', '\n', '\u000b', '\f', '\r', ' ', '\u0085', '\u00A0' };

	/**
	 * Determines if a character is classified to whitespace.
	 * 
	 * @param c
	 * @return true if classified whitespace
	 */
	private static boolean isWhitespace(final char c)
	{
		boolean found = false;
		for (int i = 0; i < whitespaceChars.length; ++i)
		{
			if (c == whitespaceChars[i])
			{
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Trims a string with unicode-compliant whitespace.
	 * 
	 * @param str
	 * @return trimmed str
	 */
	public static String trim(final String str)
	{
		String result = null;
		if (str == null)
		{
			result = null;
		} else
		{
			int i = 0;
			int j = str.length() - 1;
			while (i < j && UrlUtils.isWhitespace(str.charAt(i))) {
				i++;
			}
			while (j >= i && UrlUtils.isWhitespace(str.charAt(j))) {
				j--;
			}
			result = str.substring(i, j + 1);
		}
		return result;
	}

	/**
	 * Re-encodes a url that contains characters outside the allowed set;
	 * returns null if it cannot be parsed.
	 * 
	 * @param url
	 * @return url
	 */
	public static String normalizeUrl(final String url)
	{
		String retVal = null;
		if (url == null)
		{
			retVal = null;
		} else if (!url.matches("^([!#$%&-;=?-Z_a-z~])+$"))
		{
			URL u = null;
			URI realuri = null;
			try
			{
				u = new URL(url);
				realuri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), u.getRef());
			} catch (final MalformedURLException e)
			{
				realuri = null;
			} catch (final URISyntaxException e)
			{
				u = null;
				realuri = null;
			}
			if (realuri != null && u != null)
			{
				retVal = realuri.toString();
			} else
			{
				retVal = null;
			}
		} else
		{
			retVal = url;
		}
		return retVal;
	}
}
