/*
 * Backs a grid of saved images given as an array of file paths, decoding each file into its cell
 * and wiring three buttons per cell. Delete asks for confirmation, removes the file and then opens
 * PTIpenaFlex_PhotoActView. Set asks for confirmation and hands a full-size decode to
 * WallpaperManager. Share sends the file through a FileProvider content URI in a chooser. Each
 * listener captures the cell's position, so it acts on the path bound when the view was built.
 * createImageFromBitmap is separate from the grid: it saves a bitmap as a JPEG and returns the new
 * path.
 */
package com.ixnenor.penaflex.maker.pti.frames;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PTIpenaFlex_GAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * This field is static, so each new adapter replaces the inflater that every instance uses.
     */
    private static LayoutInflater inflater = null;
    private String[] filepath;
    /**
     * Overwritten on each getView call, so it holds only the bitmap decoded last.
     */
    private Bitmap bmp;
    private String pathfile;
    private Context mContext;

    public PTIpenaFlex_GAdapter(Activity a, String[] fpath) {
        activity = a;
        filepath = fpath;
        mContext = a;
        inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null filepath array throws NullPointerException on length. The exception is caught, so
        // the grid shows zero cells.
        int i = 0;
        try {
            i = filepath.length;
        } catch (Exception e) {
        }
        return i;
    }

    @Override
    public Object getItem(int position) {
        // The item is just the position, boxed as an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        // Inflating with a null root means the row's XML layout params are not applied against the
        // grid.
        if (convertView == null)
            vi = inflater.inflate(R.layout.ptipenaflex_imagegrditem, null);

        final ImageView image = (ImageView) vi.findViewById(R.id.image);
        ImageView setbutton = (ImageView) vi.findViewById(R.id.setbutton);
        ImageView deletebutton = (ImageView) vi.findViewById(R.id.deletebutton);
        ImageView sharebutton = (ImageView) vi.findViewById(R.id.sharebutton);

        // Decodes at full size on every bind. A missing or undecodable file gives null, which
        // clears the image. An OutOfMemoryError skips setImageBitmap, so a recycled cell keeps its
        // old picture.
        try {
            bmp = BitmapFactory.decodeFile(filepath[position]);
            image.setImageBitmap(bmp);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        deletebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    // The path is read at click time from the captured position.
                    final File file = new File(

                            filepath[position]);

                    AlertDialog.Builder alert = new AlertDialog.Builder(
                            mContext);

                    alert.setTitle("Delete Image");
                    alert.setMessage("Do you want to Delete permentely");

                    alert.setPositiveButton("YES",

                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // A file that is still there after delete is reported, and the
                                    // list is left as it is.
                                    if (!file.delete() && file.exists()) {
                                        Toast.makeText(mContext, "Delete failed", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    try {
                                        // mContext is the Activity, so startActivity needs no
                                        // new-task flag. A failure here is swallowed, and the
                                        // success toast still shows.
                                        Intent i = new Intent(mContext,

                                                PTIpenaFlex_PhotoActView.class);
                                        mContext.startActivity(i);
                                    } catch (Exception es) {

                                    }
                                    Toast.makeText(mContext,
                                            "Deleted Successfully",
                                            Toast.LENGTH_SHORT).show();
                                }
                            });

                    // NO only cancels the dialog and leaves the file untouched.
                    alert.setNegativeButton("NO",

                            new DeleteCancelListener());
                    alert.create().show();
                } catch (Exception e) {

                }

            }

            class DeleteCancelListener implements DialogInterface.OnClickListener {
                @Override

                public void onClick(DialogInterface dialog,
                                    int which) {
                    dialog.cancel();

                }

            }

        });
        setbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The manager is fetched before the dialog and captured as final so the YES
                // handler can use it later.
                final WallpaperManager myWallpaperManager = WallpaperManager
                        .getInstance(mContext);
                try {
                    AlertDialog.Builder alert = new AlertDialog.Builder(
                            mContext);

                    alert.setTitle("Wallapaper Image");
                    alert.setMessage("Do you want to set this Image Wallpaper ");

                    alert.setPositiveButton("YES",

                            new DialogInterface.OnClickListener() {

                                @Override

                                public void onClick(DialogInterface dialog, int which) {

                                    try {
                                        Log.e("error", "Share index: " + position);
                                        // decodeFile reads the file again at full size; a missing
                                        // or undecodable file gives null, which fails like a write.
                                        Bitmap wallpaper = BitmapFactory.decodeFile(filepath[position]);
                                        if (wallpaper == null)
                                            throw new IOException("Cannot decode " + filepath[position]);
                                        // setBitmap throws IOException when the system cannot
                                        // apply it, and the catch turns that into the failure
                                        // toast. Other exceptions are not caught here.
                                        myWallpaperManager.setBitmap(wallpaper);
                                    } catch (IOException e) {
                                        Toast.makeText(mContext, "Wallpaper set failured!!!!! ", Toast.LENGTH_SHORT).show();
                                    }

                                }

                            });

                    alert.setNegativeButton("NO",

                            new WallpaperCancelListener());
                    alert.create().show();
                } catch (Exception e) {

                }

            }

            // NO just cancels the dialog, and nothing is decoded.
            class WallpaperCancelListener implements DialogInterface.OnClickListener {
                @Override

                public void onClick(DialogInterface dialog,
                                    int which) {
                    dialog.cancel();

                }
            }

        });

        sharebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    Intent sharing = new Intent(
                            Intent.ACTION_SEND);

                    // The wildcard image type lets any app that handles images appear in the
                    // chooser.
                    sharing.setType("image/*");

                    sharing.putExtra(Intent.EXTRA_SUBJECT,

                            "PTI Flex Maker App");

                    sharing.putExtra(Intent.EXTRA_TEXT,

                            "Edit your photo using PTI Flex Maker App.\n Download from Play Store : https://play.google.com/store/apps/details?id="
                                    + mContext.getPackageName());
                    // getUriForFile throws IllegalArgumentException if the file lies outside the
                    // roots configured for the packageName + .provider authority. The outer catch
                    // swallows it, and the tap then does nothing.
                    sharing.putExtra(
                            Intent.EXTRA_STREAM,

                            FileProvider.getUriForFile(activity,
                                    activity.getPackageName() + ".provider", new File(
                                            filepath[position])));
                    // Wrapping the intent in a chooser shows the app list each time instead of
                    // using a saved default.
                    mContext.startActivity(Intent.createChooser(
                            sharing,

                            "Share Image via"));

                } catch (Exception e) {

                }

            }

        });

        // The same path is decoded and set again. This catch covers Exception only, so an
        // OutOfMemoryError here propagates out of getView.
        try {
            bmp = BitmapFactory.decodeFile(filepath[position]);
            image.setImageBitmap(bmp);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return vi;
    }

    /**
     * Writes the bitmap as a JPEG at quality 40 into PhotoFrames on external storage and returns
     * the file's path; every failure is swallowed and gives null, with no toast.
     */
    public String createImageFromBitmap(Bitmap bitmap) {
        try {

            // The JPEG is compressed fully into memory first, and quality 40 trades detail for
            // size. A null bitmap throws NullPointerException, which is caught below and gives
            // null.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);

            pathfile = Environment.getExternalStorageDirectory()
                    + "/PhotoFrames/";
            File f = new File(pathfile);

            // The result of mkdirs is ignored. If the folder cannot be made, createNewFile throws
            // and the method returns null.
            try {
                if (!f.exists()) {
                    f.mkdirs();
                }
            } catch (Exception e) {
            }
            // The name is the current time in milliseconds, so a value T gives
            // <storage>/PhotoFrames/T.jpeg. Two calls within one millisecond get the same name.
            pathfile = pathfile + (System.currentTimeMillis()) + ".jpeg";
            File file = new File(pathfile);

            // An existing file of that name is deleted and recreated, so the later save replaces
            // it.
            if (file.exists()) {
                file.delete();
            }

            file.createNewFile();
            FileOutputStream fo = new FileOutputStream(file);
            // The finally block closes the stream even when write throws, and the exception then
            // reaches the outer catch.
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }

            // Only success shows a toast, so callers must check for null to learn of a failure.
            Toast.makeText(mContext, "Image Saved Successfully", Toast.LENGTH_SHORT).show();
            return pathfile;

        } catch (Exception e) {
        }
        return null;
    }

}
