// Stand-in for the giftedcat picture library (com.giftedcat.picture.lib): its picker screen, here a
// screen without a view that hands over to the system gallery or camera.
package com.giftedcat.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Started for result by PictureUseHelpr with the caller's request code. Returns RESULT_OK with the
 * "select_result" list (origin + new absolute paths, at most the maximum) or RESULT_CANCELED.
 * Gallery picks behind a content:// Uri are copied into the app's picture folder; the camera writes
 * its photo there through PictureFileProvider.
 */
public class PictureSelectActivity extends Activity {
    static final String EXTRA_CAMERA = "camera";
    static final String EXTRA_MAX = "max_num";
    static final String EXTRA_ORIGIN = "origin";
    private static final String KEY_PHOTO = "photo_path";
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CAMERA = 2;

    private String mPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mPhotoPath = savedInstanceState.getString(KEY_PHOTO);
            return;
        }
        try {
            if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
                File photo = newFile(this);
                mPhotoPath = photo.getAbsolutePath();
                Uri output = PictureFileProvider.uriFor(this, photo);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                intent.setClipData(ClipData.newRawUri("", output));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(intent, REQUEST_PICK);
            }
        } catch (ActivityNotFoundException | SecurityException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PHOTO, mPhotoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> picked = new ArrayList<>();
        if (resultCode == RESULT_OK && requestCode == REQUEST_CAMERA) {
            if (mPhotoPath != null && new File(mPhotoPath).length() > 0) {
                picked.add(mPhotoPath);
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_PICK && data != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                String path = toPath(uri);
                if (path != null) {
                    picked.add(path);
                }
            }
        }
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<String> result = new ArrayList<>();
        ArrayList<String> origin = getIntent().getStringArrayListExtra(EXTRA_ORIGIN);
        if (origin != null) {
            result.addAll(origin);
        }
        result.addAll(picked);
        int max = getIntent().getIntExtra(EXTRA_MAX, 9);
        while (result.size() > max) {
            result.remove(result.size() - 1);
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", result));
        finish();
    }

    /** A file:// Uri gives its path; anything else is copied into the picture folder. */
    private String toPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            File file = newFile(this);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

    /** The app's own picture folder; the camera writes here through PictureFileProvider. */
    static File pictureDir(Context context) {
        File dir = new File(context.getFilesDir(), "pictures");
        dir.mkdirs();
        return dir;
    }

    private static File newFile(Context context) {
        return new File(pictureDir(context), "IMG_" + System.nanoTime() + ".jpg");
    }

    private static void close(java.io.Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException ignored) {
        }
    }
}
