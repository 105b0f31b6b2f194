/*
 * Answers whether a connected network is active, and keeps bitmaps as PNG files in the app's
 * private storage under their name plus ".png". A picture saved as "myImage" is read back by
 * loading "myImage". Each method works through the Context given at construction. Open and read
 * failures are logged under TAG and not thrown, and a failed load returns null.
 */
package com.telrania.nameartpics.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The network check, and the pictures kept as PNG files in the app's private storage by name.
 */
public class MyUtils {

    private static final String TAG = "MyUtils";

    private final Context mContext;

    public MyUtils(Context context) {
        mContext = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, which counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public void saveImageToInternalStorage(Bitmap bitmap, String name) {
        // MODE_PRIVATE replaces any file of the same name.
        try (OutputStream out = mContext.openFileOutput(name + ".png", Context.MODE_PRIVATE)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "Could not save " + name, e);
        }
    }

    public Bitmap loadBitmapFromInternalStorage(String name) {
        // A missing file throws FileNotFoundException, an IOException, so it lands in the catch
        // and yields null.
        try (InputStream in = mContext.openFileInput(name + ".png")) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e(TAG, "Could not load " + name, e);
            return null;
        }
    }

    /**
     * Draws the view, as it is laid out, into a bitmap of its size.
     */
    public Bitmap loadBitmapFromView(View view) {
        // The view must already be laid out, because createBitmap throws for a width or height of
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
