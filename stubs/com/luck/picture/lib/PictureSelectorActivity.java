/* Stand-in for PictureSelector's picker screen (com.luck.picture.lib), written for this project: the pictures folder as rows of check boxes. */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PictureSelectorActivity extends Activity {

    public static final String EXTRA_SELECTION = "selection", EXTRA_MAX = "max", EXTRA_MIN = "min", EXTRA_RESULT = "result";

    // One row per image file, its tag the LocalMedia.
    public final List<CheckBox> boxes = new ArrayList<>();
    public Button ok;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int max = getIntent().getIntExtra(EXTRA_MAX, 9);
        final int min = getIntent().getIntExtra(EXTRA_MIN, 0);
        // An earlier selection stays picked only for files listed below, so any other path drops
        // out of the result, while the library keeps the selection it was given.
        Set<String> chosen = new HashSet<>();
        List<LocalMedia> selection = (List<LocalMedia>) getIntent().getSerializableExtra(EXTRA_SELECTION);
        if (selection != null) {
            for (LocalMedia media : selection) {
                chosen.add(media.getPath());
            }
        }
        LinearLayout rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        // Lists only the top level of the public Pictures folder and judges images by file name,
        // whereas the library's picker queries the media store.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                if (type == null || !type.startsWith("image/")) {
                    continue;
                }
                CheckBox box = new CheckBox(this);
                box.setText(file.getName());
                box.setTag(new LocalMedia(file.getPath(), type));
                box.setChecked(chosen.contains(file.getPath()));
                box.setOnCheckedChangeListener((view, checked) -> {
                    if (checked && chosen().size() > max) {
                        view.setChecked(false);
                        Toast.makeText(this, "你最多可以选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                    }
                });
                boxes.add(box);
                rows.addView(box);
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(rows);
        ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            ArrayList<LocalMedia> result = chosen();
            if (result.size() < min) {
                Toast.makeText(this, "至少选择" + min + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, result));
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(ok);
        setContentView(root);
    }

    private ArrayList<LocalMedia> chosen() {
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (CheckBox box : boxes) {
            if (box.isChecked()) {
                result.add((LocalMedia) box.getTag());
            }
        }
        return result;
    }
}
