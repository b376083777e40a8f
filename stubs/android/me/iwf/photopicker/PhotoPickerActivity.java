// Stand-in for the photo choosers of PhotoPicker (me.iwf.photopicker.PhotoPickerActivity) and
// GalleryFinal: one small chooser over the image files on the device's storage.
package me.iwf.photopicker;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import cn.finalteam.galleryfinal.GalleryFinal;

/**
 * Lists the jpg/jpeg/png files under the external storage directory (at most 500, 8 folders deep).
 * With a photo count of 1 a tap chooses; with more, rows are checked (up to the count) and
 * "确定" (android.R.id.button1) chooses. "拍照" (android.R.id.button2, when the camera is shown)
 * takes a placeholder picture. The chosen paths go back as the "SELECTED_PHOTOS" string list with
 * RESULT_OK, or to GalleryFinal's callback when GalleryFinal started the chooser.
 */
public class PhotoPickerActivity extends ListActivity {

    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    /** Set when GalleryFinal started the chooser. */
    public static final String EXTRA_GALLERY = "GALLERY";

    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 9);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true)) {
            Button camera = new Button(this);
            camera.setId(android.R.id.button2);
            camera.setText("拍照");
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String path = takePlaceholderPhoto(PhotoPickerActivity.this);
                    if (path != null) {
                        done(new ArrayList<String>(Arrays.asList(path)));
                    }
                }
            });
            layout.addView(camera);
        }
        if (maxCount > 1) {
            Button ok = new Button(this);
            ok.setId(android.R.id.button1);
            ok.setText("确定");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> paths = new ArrayList<String>();
                    SparseBooleanArray checked = getListView().getCheckedItemPositions();
                    for (int i = 0; i < getListAdapter().getCount(); i++) {
                        if (checked.get(i)) {
                            paths.add((String) getListAdapter().getItem(i));
                        }
                    }
                    if (paths.isEmpty()) {
                        finish();
                    } else {
                        done(paths);
                    }
                }
            });
            layout.addView(ok);
        }
        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);

        ArrayList<String> images = new ArrayList<String>();
        findImages(Environment.getExternalStorageDirectory(), 0, images);
        setListAdapter(new ArrayAdapter<String>(this, maxCount > 1
                ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, images));
        if (maxCount > 1) {
            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        if (maxCount <= 1) {
            done(new ArrayList<String>(Arrays.asList((String) l.getItemAtPosition(position))));
        } else if (l.getCheckedItemCount() > maxCount) {
            l.setItemChecked(position, false);
        }
    }

    private void done(ArrayList<String> paths) {
        if (getIntent().getBooleanExtra(EXTRA_GALLERY, false)) {
            GalleryFinal.deliver(paths);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(KEY_SELECTED_PHOTOS, paths));
        }
        finish();
    }

    private static void findImages(File dir, int depth, ArrayList<String> out) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null || depth > 8) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (out.size() >= 500) {
                return;
            }
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                findImages(file, depth + 1, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                out.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * Stands in for the camera: saves a plain grey picture in the app's external pictures folder
     * (or its cache folder) and returns its path, or null when it cannot be written.
     */
    public static String takePlaceholderPhoto(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            dir = context.getCacheDir();
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
