/*
 * Supplies the grid cells for a list of words. Each cell shows the image and the label found for
 * its word in two maps, plus a check icon marked only when the word equals the selected word. The
 * constructor measures one drawable's bounds once to get the aspect ratio. getView then uses that
 * ratio to size every image for a two-column grid. setSelectedWord stores the word and redraws the
 * grid, which moves the mark.
 */
package cn.soldedor.android.pro.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;

import java.util.HashMap;
import java.util.List;

/**
 * Image selection adapter.
 */
public class ImageGridAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private GridView gridView = null;
    /**
     * Entries are cast to String in getView and used as keys into both maps.
     */
    private List words = null;
    /**
     * Maps a word to an Integer drawable id that getView unboxes; textIds does the same for string
     * ids.
     */
    private HashMap imageIds = null;
    private HashMap textIds = null;
    private String selectedWord = null;
    /**
     * Width over height of the bg_church bounds, e.g. 400 by 300 gives about 1.33.
     */
    private float aspectRatio;
    private int spacing;

    /**
     * anchor is cast to GridView, so it must be the grid whose measured width sizes the images.
     */
    public ImageGridAdapter(Context context, View anchor, List words, HashMap imageIdMap, HashMap textIdMap) {
        gridView = (GridView)anchor;
        this.words = words;
        this.imageIds = imageIdMap;
        this.textIds = textIdMap;
        inflater = LayoutInflater.from(context);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixel data is
        // loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_church, options);
        aspectRatio = (float)options.outWidth / (float)options.outHeight;
        spacing = (int)context.getResources().getDimension(R.dimen.grid_spacing_width);
    }

    public GridItemHolder createHolder(View convertView) {
        GridItemHolder holder = new GridItemHolder(this);
        holder.label = (TextView)convertView.findViewById(R.id.txt_word_label);
        holder.image = (ImageView)convertView.findViewById(R.id.img_word_thumbnail);
        holder.checkIcon = (ImageView)convertView.findViewById(R.id.img_check_icon);

        return holder;
    }

    /**
     * notifyDataSetChanged makes the grid call getView again, so only the cell for the new word is
     * marked; null marks none.
     */
    public void setSelectedWord(String text) {
        selectedWord = text;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.words != null ? this.words.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null past the end of the list or when there is no list.
        return this.words != null && position < this.words.size() ? this.words.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder = null;
        // A recycled convertView already carries its holder as its tag, so lookups happen only
        // once per inflated cell.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.view_grid_mood_item, null);

            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder)convertView.getTag();
        }

        String word = (String)this.words.get(position);
        // Is false for every word while selectedWord is null.
        if(word.equals(selectedWord)) {
            holder.checkIcon.setImageResource(R.drawable.ico_check_marked);
            holder.selected = true;
        } else {
            holder.checkIcon.setImageResource(R.drawable.ico_check);
            holder.selected = false;
        }

        // For example, width 720, spacing 20 and ratio 1.4 give (720 - 20) / 2 = 350 in integer
        // division, then 350 / 1.4 = 250 pixels high.
        ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
        // Two columns: image height follows half the grid width minus spacing, keeping the image's aspect ratio
        layoutParams.height = (int)((gridView.getMeasuredWidth() - this.spacing) / 2 / this.aspectRatio);
        holder.image.setLayoutParams(layoutParams);
        holder.image.setImageResource((Integer)this.imageIds.get(word));
        holder.label.setText((Integer)this.textIds.get(word));

        return convertView;
    }

}
