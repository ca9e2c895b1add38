/*
 * Supplies a fixed list of ten frame drawables to an AdapterView, one ImageView per row, and uses
 * each drawable's resource id as its item id. The constructor fills the list in order. It also
 * builds ten PNG file paths, output8 to output17, under the app's Download folder on external
 * storage, and stores them in public static fields. Because those fields are static, each new
 * adapter overwrites them, and other code can read them without holding an adapter.
 */
package com.ixnenor.penaflex.maker.pti.frames;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PTIpenaFlex_FrameAdapter extends BaseAdapter {

    private final List<Item> mItems = new ArrayList<Item>();
    private final LayoutInflater mInflater;

    public PTIpenaFlex_FrameAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        // The relative path is built from the package name. For package p it is
        // /Android/data/p/Download, and each output path is the external storage directory
        // followed by it, e.g. .../Android/data/p/Download/output8.png.
        downloadPath = "/Android/data/" + context.getPackageName() + "/Download";

        output8File = new File(Environment.getExternalStorageDirectory()
                + downloadPath
                + "/output8.png");
        output9File = new File(Environment.getExternalStorageDirectory()
                + downloadPath
                + "/output9.png");
        output10File = new File(Environment.getExternalStorageDirectory()
                + downloadPath
                + "/output10.png");
        output11File = new File(Environment.getExternalStorageDirectory()
                + downloadPath
                + "/output11.png");
        output12File = new File(Environment.getExternalStorageDirectory()
                + downloadPath
                + "/output12.png");
        output13File = new File(Environment.getExternalStorageDirectory()
                + downloadPath
                + "/output13.png");
        output14File = new File(Environment.getExternalStorageDirectory()
                + downloadPath
                + "/output14.png");
        output15File = new File(Environment.getExternalStorageDirectory()
                + downloadPath
                + "/output15.png");
        output16File = new File(Environment.getExternalStorageDirectory()
                + downloadPath
                + "/output16.png");
        output17File = new File(Environment.getExternalStorageDirectory()
                + downloadPath
                + "/output17.png");

        // The order of the adds fixes the positions: frames1 is position 0 and frames10 is
        // position 9, so getCount returns 10.
        mItems.add(new Item("a1",
                R.drawable.frames1));

        mItems.add(new Item("b1",
                R.drawable.frames2));

        mItems.add(new Item("c1",
                R.drawable.frames3));

        mItems.add(new Item("d1",
                R.drawable.frames4));

        mItems.add(new Item("e1",
                R.drawable.frames5));
        mItems.add(new Item("f1",
                R.drawable.frames6));
        mItems.add(new Item("g1",
                R.drawable.frames7));
        mItems.add(new Item("h1",
                R.drawable.frames8));
        mItems.add(new Item("i1",
                R.drawable.frames9));
        mItems.add(new Item("j1",
                R.drawable.frames10));

    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Item getItem(int i) {
        // Positions outside 0 to 9 throw IndexOutOfBoundsException from the list.
        return mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Item ids are the drawable resource ids, so two items that share a drawable would also
        // share an id.
        return mItems.get(i).drawableId;
    }

    String downloadPath;

    public static File output8File;
    public static File output9File;

    public static File output10File;

    public static File output11File;
    public static File output12File;
    public static File output13File;
    public static File output14File;
    public static File output15File;
    public static File output16File;
    public static File output17File;


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // A fresh row caches its ImageView as a tag under R.id.picture, so recycled rows skip
        // findViewById. Both branches rely on that tag having been set when the row was first
        // inflated.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.ptipenaflex_photofact, parent, false);
            view.setTag(R.id.picture, view.findViewById(R.id.picture));
        } else {
            view = convertView;
        }


        ImageView picture = (ImageView) view.getTag(R.id.picture);
        Item item = getItem(position);
        picture.setImageResource(item.drawableId);

        return view;
    }

    /**
     * Immutable pair of a label and the drawable resource shown for it.
     */
    private static class Item {

        public final String name;
        public final int drawableId;

        Item(String name, int drawableId) {
            this.name = name;
            this.drawableId = drawableId;
        }
    }


}
