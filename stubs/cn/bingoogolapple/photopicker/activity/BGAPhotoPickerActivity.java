package cn.bingoogolapple.photopicker.activity;

// Stand-in for the BGAPhotoPicker library's picker screen, which no registry here serves: lists the
// image files in the app's external pictures folder, one row each with the file's name. A tap
// finishes with RESULT_OK and the tapped file's absolute path in the string-list extra
// "EXTRA_SELECTED_PHOTOS"; back finishes with RESULT_CANCELED, as for any activity.

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class BGAPhotoPickerActivity extends Activity {
    public ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<File> photos = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Reads only the app's own pictures folder, unlike the library, which lists the device's
        // media store.
        File[] files = getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            for (File file : files) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                if (file.isFile() && type != null && type.startsWith("image/")) {
                    photos.add(file);
                    names.add(file.getName());
                }
            }
        }
        listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> selected = new ArrayList<>();
                selected.add(photos.get(position).getAbsolutePath());
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", selected));
                finish();
            }
        });
        setContentView(listView);
    }
}
