/*
 * Shows one image from a list of file paths handed over by the launching intent, and offers three
 * actions on it: sharing it, deleting it and setting it as the wallpaper. onCreate reads the path
 * array and index from the extras, wires a click listener to each of the three buttons, then
 * decodes the selected file into the full-screen view. Each listener looks up filepaths[position]
 * when it runs, so all of them act on the same file. Delete and wallpaper ask for confirmation in
 * a dialog first and, on success, open the photo list screen.
 */
package com.ixnenor.penaflex.maker.pti.frames;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class PTIpenaFlex_ImageView extends Activity
{
    /**
     * Decoded image of the selected file, assigned once at the end of onCreate and kept only for
     * display.
     */
    Bitmap bitmap;
    ImageView deleteButton,shareButton,fullImageView,setButton;
    String filePath;
    
    public void onCreate(final Bundle savedInstanceState) {
        try {
        // The whole body sits in one try whose catch ignores everything, so any failure not caught
        // closer in just leaves the screen partly set up.
        super.onCreate(savedInstanceState);
        try {

            // If inflation throws, the lookups below yield null and each later setOnClickListener
            // call fails inside its own try, so the buttons stay inert.
            this.setContentView(R.layout.ptipenaflex_imageview);

        }

        catch (Exception ex) {}

        final Intent intent = this.getIntent();

        // getExtras() returns null when the intent carries no extras; the resulting exception
        // lands in the outer catch, and no listener or image is set. A missing key yields position
        // 0.
        final int position = intent.getExtras().getInt("position");

        // Every action below reads filepaths[position], so a null array or an out-of-range
        // position fails inside that action's own catch and the action silently does nothing.
        final String[] filepaths = intent.getStringArrayExtra("filepath");

        this.fullImageView = (ImageView)this.findViewById(R.id.full_image_view);
            shareButton=(ImageView)findViewById(R.id.sharebutton);

        try
        {
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try{
                        // This local intent shadows the launching intent captured above.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_SUBJECT,"PTI Pena Flex  App");
                        intent.putExtra(Intent.EXTRA_TEXT,"Edit your photo useing PTI Flex maker App.\n Download from Play Store : https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName());

                        // FileProvider resolves the authority packageName + ".provider", which has
                        // to match a provider declared for this app. A path outside that
                        // provider's configured roots throws, and the catch below drops the share.
                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(PTIpenaFlex_ImageView.this,getApplication().getPackageName()+".provider",new File(filepaths[position])));

                        // The chooser lets the user pick the target app each time instead of using
                        // a stored default.
                        startActivity(Intent.createChooser(intent,"Share Image via"));

                    }
                    catch (Exception e)
                    {
                    }

                }
            });

        }
        catch (Exception e){

        }

        try
        {

            this.deleteButton = (ImageView)this.findViewById(R.id.deletebutton);

            this.deleteButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(final View view) {
                    try {
                        final File file = new File(filepaths[position]);

                        final AlertDialog.Builder builder = new AlertDialog.Builder(PTIpenaFlex_ImageView.this);

                        builder.setTitle("Delete Image");

                        builder.setMessage("Do you want to Delete permentely");

                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            // The file to delete was already captured above, before the dialog
                            // opened.
                            public void onClick(final DialogInterface dialogInterface, final int which) {

                                // A file that is still there after delete() is reported, and this
                                // viewer stays on it.
                                if (!file.delete() && file.exists()) {
                                    Toast.makeText(PTIpenaFlex_ImageView.this.getApplicationContext(),"Delete failed", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                try {

                                    // Returns to the photo list so it no longer shows the deleted
                                    // file; this viewer of the deleted file finishes below.
                                    PTIpenaFlex_ImageView.this.startActivity(new Intent(PTIpenaFlex_ImageView.this.getApplicationContext(), PTIpenaFlex_PhotoActView.class));

                                }
                                catch (Exception ex3) {}
                                // Finishing removes the viewer from the back stack, so going back
                                // from the photo list does not return to the deleted image.
                                PTIpenaFlex_ImageView.this.finish();


                                // The application context keeps this toast valid after finish().
                                Toast.makeText(PTIpenaFlex_ImageView.this.getApplicationContext(),"Deleted Successfully", Toast.LENGTH_SHORT).show();

                            }
                        });

                        // Cancelling only closes the dialog; the file and the screen are left as
                        // they were.
                        builder.setNegativeButton("NO", new CancelDeleteListener());

                        builder.create().show();
                    }
                    catch (Exception ex2) {}

                }

                class CancelDeleteListener implements DialogInterface.OnClickListener
                {
                    public void onClick(final DialogInterface dialogInterface, final int which) {
                        dialogInterface.cancel();
                    }
                }

            });
            this.setButton = (ImageView)this.findViewById(R.id.setbutton);
            this.setButton.setOnClickListener(new View.OnClickListener
                    () {

                public void onClick(final View view) {

                     // Fetched when the button is tapped and captured by the YES listener, which
                     // runs later.
                     final WallpaperManager wallpaperManager = WallpaperManager.getInstance(PTIpenaFlex_ImageView.this.getApplicationContext());

                    try {

                        final AlertDialog.Builder builder = new AlertDialog.Builder(PTIpenaFlex_ImageView.this);

                        builder.setTitle("Wallapaper Image");

                        builder.setMessage("Do you want to set this Image Wallpaper ");

                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                            public void onClick(final DialogInterface dialogInterface, final int which) {

                                try
                                {
                                    // decodeFile returns null for an unreadable or missing file,
                                    // which fails like a write; only IOException is caught.
                                    final Bitmap wallpaper = BitmapFactory.decodeFile(filepaths[position]);
                                    if (wallpaper == null)
                                        throw new IOException("Cannot decode " + filepaths[position]);
                                    wallpaperManager.setBitmap(wallpaper);
                                }
                                catch (IOException ex2)
                                {
                                    Toast.makeText(PTIpenaFlex_ImageView.this,"Wallpaper set failured!!!!! ", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                try


                                {

                                    // Unlike delete, this path does not finish the viewer, so
                                    // going back from the photo list returns here.
                                    PTIpenaFlex_ImageView.this.startActivity(new Intent(PTIpenaFlex_ImageView.this.getApplicationContext(), PTIpenaFlex_PhotoActView.class));



                                }

                                catch (Exception ex3) {}



                                // Shown only on success, since the catch above returns.
                                Toast.makeText(PTIpenaFlex_ImageView.this, "Wallpaper set successfully", Toast.LENGTH_SHORT).show();


                            }

                        });
                        // Same cancel-only behaviour as the delete dialog.
                        builder.setNegativeButton("NO", new CancelWallpaperListener());
                        builder.create().show();


                    }

                    catch (Exception ex2) {

                    }




                }

                class CancelWallpaperListener implements DialogInterface.OnClickListener
                {
                    public void onClick(final DialogInterface dialogInterface, final int which) {
                        dialogInterface.cancel();
                    }
                }

            });


        }

        catch (Exception ex4) {}

        try
        {
            // decodeFile returns null for a missing or undecodable file, and setImageBitmap(null)
            // then leaves the view empty without throwing.
            this.bitmap = BitmapFactory.decodeFile(filepaths[position]);

            this.fullImageView.setImageBitmap(this.bitmap);
        }


        catch (Exception ex) {
            try  {
                ex.printStackTrace();

            }
            catch (Exception ex5) {

            }
        }

    }

    catch (Exception ee) {
    }
    }

    /**
     * Defers entirely to the default, which finishes this activity.
     */
    public void onBackPressed() {
        super.onBackPressed();
    }

}
