package evdador;

import android.net.Uri;
import android.os.Build;

import java.util.Arrays;

public final class MediaFile implements Comparable
{
	/**
	 * Bitrate of this file
	 */
	private int bitrate;

	/**
	 * Dimensions of this file
	 */
	private int width, height;

	/**
	 * Delivery method of the file
	 */
	private String delivery;

	/**
	 * MimeType attached to this file
	 */
	private String mimeType;

	/**
	 * All supported MimeTypes
	 */
	private String[] supportedMimeTypes =
	{ "video/x-mp4", "video/mp4", "video/x-vnd.on2.vp8", "video/avc", "video/mp4v-es", "video/3gpp" };

	/**
	 * Orders by descending bitrate, then by descending pixel area, so sorting puts the richest
	 * file first; a non-MediaFile argument throws ClassCastException.
	 */
	@Override
	public final int compareTo(final Object another) {
		if (another == null)
		{
			throw new NullPointerException();
		}
		final MediaFile file = (MediaFile) another;
		int r = 0;
		if (file.bitrate > bitrate)
		{
			r = 1;
		} else if (file.bitrate < bitrate)
		{
			r = -1;
		} else if (file.bitrate == bitrate)
		{
			// The area is an int product and can overflow for very large dimensions, reversing the
			// order.
			if (file.width * file.height > width * height)
			{
				r = 1;
			} else if (file.width * file.height < width * height)
			{
				r = -1;
			} else if (file.width * file.height == width * height)
			{
				r = 0;
			}
		}
		return r;
	}

	/**
	 * Sets all parameter for this file
	 * 
	 * @param url
	 * @param delivery
	 * @param mimeType
	 * @param width
	 * @param height
	 * @param bitrate
	 */
	public MediaFile(final String url, final String delivery, final String mimeType, final int width, final int height, final int bitrate) {
		this.mUrl = url;
		this.delivery = delivery;
		this.mimeType = mimeType;
		this.width = width;
		this.height = height;
		this.bitrate = bitrate;
	}

	/**
	 * URL to the file
	 */
	private String mUrl = null;

	/**
	 * Get url
	 * 
	 * @return the url
	 */
	public final String getUrl() {
		return mUrl;
	}

	/**
	 * Checks if this Mediafile is compatible with the current API Level
	 * 
	 * @return if this file is supported by this device
	 */
	public final boolean isPlayable() {
		boolean retVal = false;
		// Requires progressive delivery, bitrate and both dimensions of at least 10, and a listed
		// MIME type after trimming; a null mimeType or URL throws here.
		if ((bitrate >= 10) && (width >= 10) && (height >= 10) && ("progressive".equals(delivery)) && (Uri.parse(mUrl) != null)
				&& (Arrays.asList(supportedMimeTypes).contains(mimeType.trim())))
		{
			// Takes everything from the last dot of the URL's path, so a query string is left out;
			// a path with no dot gives no extension.
			final String path = Uri.parse(mUrl).getPath();
			final int dot = path != null ? path.lastIndexOf(".") : -1;
			String fileExt = dot >= 0 ? path.substring(dot) : "";
			/*
			 * Check file extensions for matching MimeTypes
			 */
			if ("video/x-vnd.on2.vp8".equals(mimeType.trim())) {
				/*
				 * webm support: API Level 10 or newer, mkv support: API Level 14 or newer
				 */
				retVal = (".webm".equals(fileExt) && Build.VERSION_CODES.GINGERBREAD_MR1 <= Build.VERSION.SDK_INT) ||
						(".mkv".equals(fileExt) && Build.VERSION_CODES.ICE_CREAM_SANDWICH <= Build.VERSION.SDK_INT);
			} else {
				retVal =
				".mp4".equals(fileExt) ||
				".3gp".equals(fileExt);
			}


		}
		return retVal;
	}

	/**
	 * Resolves equal to other instances
	 */
	@Override
	public final int hashCode() {
		// Uses only bitrate and dimensions, a subset of the fields equals compares, so equal
		// objects still share a hash.
		final int prime = 31;
		int result = 1;
		result = prime * result + bitrate;
		result = prime * result + height;
		result = prime * result + width;
		return result;
	}

	/**
	 * Resolves equality by comparing each parameter
	 */
	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final MediaFile other = (MediaFile) obj;
		if (bitrate != other.bitrate) {
			return false;
		}
		if (delivery == null) {
			if (other.delivery != null) {
				return false;
			}
		} else if (!delivery.equals(other.delivery)) {
			return false;
		}
		if (height != other.height) {
			return false;
		}
		if (mimeType == null) {
			if (other.mimeType != null) {
				return false;
			}
		} else if (!mimeType.equals(other.mimeType)) {
			return false;
		}
		if (mUrl == null) {
			if (other.mUrl != null) {
				return false;
			}
		} else if (!mUrl.equals(other.mUrl)) {
			return false;
		}
		if (!Arrays.equals(supportedMimeTypes, other.supportedMimeTypes)) {
			return false;
		}
		if (width != other.width) {
			return false;
		}
		return true;
	}

}
