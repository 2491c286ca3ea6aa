/*
 * Builds one send intent for a single JPEG file and starts it through the system chooser. The form
 * of the URI is picked by API level.
 */
package com.lanredor.academy.nomo.common.storage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Hands an exported photo to the system share sheet. From API 24 the file goes out as a content
 * URI of the FileProvider declared in the manifest (authority <package>.fileprovider), with read
 * permission granted to the chosen app.
 */
public class FileSaver {

    public static void save(Context context, String path) {
        File file = new File(path);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24, a file URI handed to another app throws FileUriExposedException, so the
            // file has to be served through the provider. The path must lie under a root declared
            // in the provider's paths configuration, or getUriForFile throws
            // IllegalArgumentException.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null title makes the chooser use the system's default title.
        Intent chooser = Intent.createChooser(intent, null);
        // Starting an activity from a context that is not an activity needs a new task, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
