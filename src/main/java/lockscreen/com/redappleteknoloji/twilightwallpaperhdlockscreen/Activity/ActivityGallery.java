/*
 * Shows the bundled wallpapers as a grid and opens the full-size view of the tapped one. onCreate
 * builds the adapter, asks it to load its image ids and hands it to the grid. The activity is the
 * grid's click listener, and onItemClick turns the tapped cell's position into an Intent extra for
 * FullImageActivity.
 */
package lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.redappleteknoloji.twilight.wallpaper.hd.lock.screen.R;

import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.adapter.ImageAdapter;

/**
 * The bundled wallpapers as a grid of thumbnails; a tap opens that wallpaper's preview.
 */
public class ActivityGallery extends AppCompatActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ImageAdapter adapter = new ImageAdapter(this);
        adapter.loadImageIds();
        GridView gridView = (GridView) findViewById(R.id.gridView);
        gridView.setAdapter(adapter);
        // Registering this activity sends every tap to onItemClick with the cell's zero-based
        // position, for example 0 for the first thumbnail.
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // FullImageActivity reads "id" as a position in its own list of b1, b2, ..., which runs
        // in the same order as the thumbnails b1s, b2s, ...
        Intent intent = new Intent(this, FullImageActivity.class);
        intent.putExtra("id", position);
        startActivity(intent);
    }
}
