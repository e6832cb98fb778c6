/*
 * Supplies the scan grid with its cells from a list of ScanImage items shared by all instances,
 * plus a list of marked positions that decide which cells show a check mark. Items are appended
 * one at a time by the scanning task and removed by reference, and the marking calls refresh the
 * grid through notifyDataSetChanged. Each cell loads its thumbnail from the item's photo path
 * through the ImageLoader and shows a flag for items that have a video path.
 */
package com.zenvevan.mjxgo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class ScanAdapter extends BaseAdapter {



    /**
     * Static, so every adapter and any other holder of this list see the same items; the
     * constructor empties it.
     */
    public static List<ScanImage> picList = new ArrayList<ScanImage>();
    /**
     * Marked grid positions stored as decimal strings, so remove takes the object path:
     * delNumber("3") drops the entry "3" rather than index 3.
     */
    private List<String> picNumber = new ArrayList<String>();
    private Context context;
    private LayoutInflater inflater;

    public ScanAdapter(Context mContext) {

        this.context = mContext;
        inflater = LayoutInflater.from(mContext);

        picList.clear();
        picNumber.clear();
    }

    /**
     * Does not notify; the scanning activity attaches the adapter only after all items are added.
     */
    public void addFiles(ScanImage loadImage) {
        picList.add(loadImage);
    }


    @Override
    public int getCount() {
        return picList == null ? 0 : picList.size();
    }

    @Override
    public ScanImage getItem(int position) {

        return picList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    public void addNumber(String position) {
        picNumber.add(position);
        notifyDataSetChanged();
    }

    public void delNumber(String position) {
        picNumber.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        picNumber.clear();
        notifyDataSetChanged();
    }

    /**
     * Matched by reference, since ScanImage defines no equals. Marks are cleared because removing
     * items shifts later positions, which would leave check marks on the wrong cells.
     */
    public void deleteFiles(List<ScanImage> loadimg) {
        for (ScanImage img : loadimg) {
            if(picList.contains(img)) {
                picList.remove(img);
            }

        }
        picNumber.clear();
        notifyDataSetChanged();
    }

    /**
     * Unlike deleteFiles, this neither clears marks nor notifies, so the caller must refresh the
     * grid.
     */
    public void deleteFIle(ScanImage scanImage) {
        if(picList.contains(scanImage)){
            picList.remove(scanImage);
        }
    }


    @SuppressLint({"InflateParams", "ResourceAsColor"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.e("sdkjgkjd", "********\ufffd\ufffd\ufffd\ufffd\u037c\u01ac**********" );
        ScanHolder holder;
        // A new cell is inflated only when the grid has none to recycle; its holder is stored in
        // the tag so later binds and the activity's click handlers can reach its image views.
        if (convertView == null) {
            holder = new ScanHolder();

            convertView = inflater.inflate(R.layout.imagelayout, parent, false);
            holder.snapshotImage = convertView.findViewById(R.id.snapshot_image);
            holder.selecticon = convertView.findViewById(R.id.check_image);
            holder.flagImage = convertView.findViewById(R.id.flag_image);

            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            // else 当前条目有缓存数据，重复利用控件
            holder = (ScanHolder) convertView.getTag();
        }

        final ScanImage imageBean = getItem(position);
        // Wraps the absolute path as a file URI for the loader; for video items this is the
        // matching thumbnail.
        String imageUrl = ImageDownloader.Scheme.FILE.wrap(imageBean.getPhotoPath());

        ImageLoader.getInstance().displayImage(imageUrl, holder.snapshotImage, MyApplication.defaultOptions);


        if (imageBean.getVideoPath() != null) {

            holder.flagImage.setVisibility(View.VISIBLE);
        } else {
            holder.flagImage.setVisibility(View.GONE);
        }


        // Visibility is set in both branches because recycled cells keep the state of the item
        // they showed before.
        if (picNumber.contains("" + position)) {//每个position唯一
            holder.selecticon.setVisibility(View.VISIBLE);
        } else {
            holder.selecticon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public static class ScanHolder {
        public ImageView snapshotImage;
        public ImageView selecticon;
        public ImageView flagImage;
    }
}
