package com.velvalia.angel.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class ShareUtils {
	/**
	 * Opens a chooser titled chooserTitle for a plain-text share of text with the given subject.
	 */
	public static void shareText(Context context, String chooserTitle, String subject, String text) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(sharingIntent, chooserTitle));
	}

	/**
	 * Shows a link share in the given dialog when the Facebook share dialog can be shown.
	 */
	public static void shareWithFacebook(ShareDialog shareDialog, String title, String description, String url) {
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent content = new ShareLinkContent.Builder()
					.setContentTitle(title)
					.setContentDescription(description)
					.setContentUrl(Uri.parse(url))
					.build();
			shareDialog.show(content);
		}
	}
}
