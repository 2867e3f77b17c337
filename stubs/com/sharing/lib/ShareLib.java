// Stand-in for the sharing library the share screen imports, which can't be had here: a small
// working replacement that sends the image to the chosen kind of app.
package com.sharing.lib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class ShareLib {
    private final Context context;
    private final String appName;
    private int sharingType;
    private Uri imageUri;

    public ShareLib(Context context, int sharingType, String appName) {
        this.context = context;
        this.sharingType = sharingType;
        this.appName = appName;
    }

    public void setSharingType(int sharingType) {
        this.sharingType = sharingType;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    /** 2: Instagram, 3: an e-mail app, 5: WhatsApp, 4 and any other: any app through a chooser. */
    public void Share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_TEXT, "Made with " + appName);
        boolean chooser = false;
        switch (sharingType) {
            case 2:
                intent.setPackage("com.instagram.android");
                break;
            case 3:
                intent.putExtra(Intent.EXTRA_SUBJECT, appName);
                // only apps that send e-mail
                intent.setSelector(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
                break;
            case 5:
                intent.setPackage("com.whatsapp");
                break;
            default:
                chooser = true;
        }
        if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            Toast.makeText(context, "No app found to share with", Toast.LENGTH_SHORT).show();
            return;
        }
        context.startActivity(chooser ? Intent.createChooser(intent, "Share via") : intent);
    }
}
