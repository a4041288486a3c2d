/*
 * Feeds a grid one image per drawable found among the names b1s to b50s. loadImageIds must run
 * before the grid reads the adapter, or the count stays zero. Each cell is a newly inflated
 * image_item_in_gridview layout whose image view shows the id at that position.
 */
package lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.redappleteknoloji.twilight.wallpaper.hd.lock.screen.R;

import java.util.ArrayList;
import java.util.List;

import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Util.AppUtils;

/**
 * 
 * A simple baseadapter. Shows images from res/drawable-XX folder.
 * 
 */
public class ImageAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;

	public ImageAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Public and filled only by loadImageIds; a second call appends the same ids again, doubling
	 * the count.
	 */
	public List<Integer> resourceIds = new ArrayList<>();

	// Collects the ids of the existing drawables named b1s .. b50s
	public void loadImageIds() {
		for(int i=1;i<=50;i++){
			String idString = "b" + i + "s";
			int id = AppUtils.getDrawableId(context,idString);
			// Ids of zero or below are skipped, so gaps close up: if b3s is absent, b4s sits at
			// index 2.
			if(id >0){
				resourceIds.add(id);
			}
		}
	}

	@Override
	public int getCount() {
		return resourceIds.size();
	}

	@Override
	public Object getItem(int index) {
		return resourceIds.get(index);
	}

	@Override
	public long getItemId(int index) {
		// Each item reports id 0, whatever its position.
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {

		ViewHolder holder = new ViewHolder();
		// A new view is inflated on each call, and the view passed in is not reused.
		View vi = inflater.inflate(R.layout.image_item_in_gridview, null);

		holder.imageView = (ImageView) vi.findViewById(R.id.imgViewItemGridView);

		// index must be below getCount, or the list get throws.
		holder.imageView.setImageResource(resourceIds.get(index));

		return vi;
	}

	class ViewHolder {
		ImageView imageView;
	}

}
