/*
 * Shows a grid of either photos or recorded videos found in the app's storage folders and lets the
 * user open, select and delete them. onResume builds a fresh ScanAdapter and starts one of two
 * AsyncTasks. The task scans a folder on a worker thread and publishes each ScanImage to the UI
 * thread, where it is appended to the adapter; at the end the task attaches the adapter and item
 * listeners to the grid. A tap opens the item in ImagePagerActivity, or toggles it in
 * selectfilesList while select mode is on. A long press outside select mode offers to delete one
 * item, and the delete icon removes every selected file from the adapter and from disk, while
 * cancelSelect brings isSelect, selectfilesList and the adapter's marked positions back into step.
 */
package com.zenvevan.mjxgo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvevan.utils.FileManageSys;
import com.zenvevan.utils.LogUtil;
import com.zenvevan.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ScanActivity extends BaseActivity {

    @BindView(R.id.scanback)
    ImageView scanback;
    @BindView(R.id.scandelete)
    ImageView scandelete;
    @BindView(R.id.scanselect)
    ImageView scanselect;
    @BindView(R.id.scan_files_grid_view)
    GridView mgrideView;

    private Context mContext;
    /**
     * Read from the intent on each resume; 1 makes the photo scan use the screenshot folder and 2
     * the snapshot folder.
     */
    public static int scanmode = 0;
    private int currentPosition;
    private File photofolder;//设定目录
    private File[] photofilesname;//目录下文件
    /**
     * Shared loader whose memory and disk caches onDestroy empties.
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();
    private ScanAdapter scanadapter;
    /**
     * Holder of the cell that was last long-pressed; the dialog's No button uses it to hide that
     * cell's check mark again.
     */
    private ScanAdapter.ScanHolder holder;
    /**
     * true lists videos and false lists photos; it also chooses the long-press dialog wording and
     * is passed on to ImagePagerActivity.
     */
    private boolean scanvideois = true;
    /**
     * Select mode flag: while true, taps toggle selection and long presses are ignored.
     */
    private boolean isSelect = false;
    private boolean modechose = false;
    private String photopath = FileManageSys.get_snapshot_path();
    private String videopath = FileManageSys.get_record_path();
    private String snapshotpath = FileManageSys.get_screenshot_path();

    /**
     * Items ticked in select mode, held by reference exactly as they were taken from the adapter.
     */
    private List<ScanImage> selectfilesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_file);
        ButterKnife.bind(this);
        // Delete stays disabled until at least one item is selected.
        scandelete.setEnabled(false);
        mContext = this;
        // Read once here, while scanmode is read again on each resume; a missing extra means the
        // video list.
        scanvideois = getIntent().getBooleanExtra("", true);

    }

    /**
     * The back icon leaves with the same slide animation that onBackPressed uses.
     */
    @OnClick({R.id.scanback, R.id.scandelete, R.id.scanselect})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.scanback:
                finish();
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
                break;
            case R.id.scandelete:
                delete();
                break;
            case R.id.scanselect:
                select();
                break;
        }
    }

    //确认删除所选文件
    private DialogInterface.OnClickListener deletelistener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            File files1 = new File(photopath);
            File files2 = new File(videopath);

            // The selection is first removed from the adapter list, matched by reference, and its
            // marks are cleared; the loop then deletes from disk the video and thumbnail of a
            // video item, or the single file of a photo item, which has no video path.
            scanadapter.deleteFiles(selectfilesList);

            for (ScanImage loadimg : selectfilesList) {

                if (loadimg.getPhotoPath() != null) {
                    File filep = new File(loadimg.getPhotoPath());

                    if (filep.exists()) {
                        filep.delete();
                    }
                }
                if (loadimg.getVideoPath() != null) {
                    File filev = new File(loadimg.getVideoPath());
                    if (filev.exists()) {
                        filev.delete();
                    }
                }
            }
            // Leaving select mode also clears selectfilesList, so this must come after the loop
            // that reads it.
            cancelSelect();

            //全部删除么？扫描适配器就空了
            if (scanadapter.getCount() == 0) {
                // With nothing left, the select icon is greyed and disabled; otherwise only its
                // normal image is restored.
                scanselect.setImageResource(R.mipmap.select_dis);
                scanselect.setEnabled(false);
            } else {
                scanselect.setImageResource(R.mipmap.select_nor);
            }
        }
    };


    private void delete() {
        //弹出alertdialog进行提示处理
        AlertDialog.Builder builderdel = new AlertDialog.Builder(this);
        builderdel.setTitle("Are you sure to delete the selected file?");
        // The button labelled Yes is registered as the negative button and runs deletelistener; No
        // has no listener, so it only closes the dialog and the selection stays as it was.
        builderdel.setNegativeButton("Yes", deletelistener);
        builderdel.setPositiveButton("No", null);
        builderdel.create().show();


    }

    private void select() {

        // Entering select mode only changes the icon; leaving it drops every selection through
        // cancelSelect.
        if (!isSelect) {
            isSelect = true;
            scanselect.setImageResource(R.mipmap.select_sel);
        } else {
            cancelSelect();
            scanselect.setImageResource(R.mipmap.select_nor);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Defaults to 2, the snapshot folder, when the intent carries no mode.
        scanmode = getIntent().getIntExtra(FileActivity.SCANMODE, 2);

            // A new adapter empties the list it shares with every ScanAdapter, so each resume,
            // including the return from the viewer, rescans the folder instead of appending
            // duplicates.
            scanadapter = new ScanAdapter(this);

            if (scanvideois) {
                LogUtil.e("加载视频", true);
                new AsyncLoadedVideoImage().execute();
            } else {
                LogUtil.e("加载图片", true);
                new AsyncLoadedPhotoImage().execute();

            }
        }
        /**
         * Opens the full-screen viewer, passing the tapped grid position and whether videos are
         * being shown.
         */
        private void imageBrower(int position) {
            LogUtil.e("position :" + position, true);
            Intent intent = new Intent(this, ImagePagerActivity.class);
            intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, position);
            intent.putExtra(ImagePagerActivity.VIDEO_OR_PHOTO, scanvideois);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_down,R.anim.slide_out_top);
        }

        /**
         * Returns to normal mode: clears both the activity's selection list and the adapter's
         * marked positions, and redraws the grid without check marks.
         */
        private void cancelSelect() {

            isSelect = false;
            scandelete.setImageResource(R.mipmap.delete_nor);
            scandelete.setEnabled(false);
            scanadapter.clear();
            selectfilesList.clear();
        }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both caches of the shared loader are emptied, so thumbnails are decoded again the next
        // time they are shown.
        imageLoader.clearMemoryCache();
        imageLoader.clearDiscCache();
    }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            System.out.println("按下了back键   onBackPressed()");
            overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_down);
        }


        /**
         * Photo scan: returns true only if at least one .jpg or .png file was published; it
         * returns false when the folder is empty or cannot be listed.
         */
        class AsyncLoadedPhotoImage extends AsyncTask<Object, ScanImage, Boolean> {

            @Override
            protected Boolean doInBackground(Object... params) {
                boolean found = false;

                if (scanmode == 1) {
                    photofolder = new File(snapshotpath);//设定目录,照片
                    // The folder is created if missing, so the listing returns an empty array and
                    // the scan ends with false.
                    if (!photofolder.exists()) {
                        photofolder.mkdirs();
                    }
                    photofilesname = photofolder.listFiles();//目录下文件
                    // An empty or unreadable screenshot folder ends the scan here with false, so
                    // the "Empty Gallery" state is shown.
                    if (photofilesname == null || photofilesname.length == 0) {

                        return false;
                    }
                } else if (scanmode == 2) {
                    photofolder = new File(photopath);//设定目录,照片
                    if (!photofolder.exists()) {
                        photofolder.mkdirs();
                    }
                }

                // Both modes reach this listing; in mode 1 it repeats the one just checked.
                photofilesname = photofolder.listFiles();//目录下文件

                if (photofilesname == null || photofilesname.length == 0) {

                    return false;
                } else {

                    //按修改时间从新到旧排序
                    Arrays.sort(photofilesname, new Comparator<File>() {
                        public int compare(File f1, File f2) {
                            // Sorts newest first: if f1 was modified at 100 and f2 at 200, diff is
                            // 100 and the result 1 places f1 after f2. The long difference is
                            // reduced to its sign rather than cast to int, which could overflow.
                            long diff = f2.lastModified() - f1.lastModified();
                            if (diff > 0)
                                return 1;
                            else if (diff == 0)
                                return 0;
                            else
                                return -1;
                        }
                    });
                    // Subfolders and other extensions are skipped, and each kept photo is
                    // published at once, so items reach the adapter one by one on the UI thread.
                    for (int i = 0; i < photofilesname.length; i++) {
                        if (photofilesname[i].isFile()) {

                            final File file = photofilesname[i];
                            String filename = file.getName();

                            if (filename.endsWith(".jpg") || filename.endsWith(".png")) {
                                String filePhotoPath = file.getAbsolutePath();
                                // A null video path marks the item as a photo, and the adapter
                                // hides the video flag for it.
                                ScanImage loadImage = new ScanImage(filePhotoPath, null);
                                publishProgress(loadImage);
                                found = true;
                            }
                        }
                    }

                }
                return found;
            }

            @Override
            public void onProgressUpdate(ScanImage... value) {
                for (ScanImage loadImage : value) {
                    scanadapter.addFiles(loadImage);
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {

                // An empty result greys out and disables the select icon; the grid still receives
                // the adapter, which then shows nothing.
                if (!result) {
                    ToastUtils.show(ScanActivity.this, "Empty Gallery !");
                    scanselect.setImageResource(R.mipmap.select_dis);
                    scanselect.setEnabled(false);
                } else {
                    scanselect.setImageResource(R.mipmap.select_nor);
                    scanselect.setEnabled(true);
                }

                // The adapter and listeners are attached only after the scan, so the grid draws
                // all found items at once.
                mgrideView.setAdapter(scanadapter);
                mgrideView.setOnItemClickListener(new ItemClickListener());
                mgrideView.setOnItemLongClickListener(new ItemLongClickListener());


            }

        }

        /**
         * Video scan: a video counts only when a .jpg with the same base name sits in the same
         * folder, and that image becomes its thumbnail; videos without one are not listed.
         */
        class AsyncLoadedVideoImage extends AsyncTask<Object, ScanImage, Boolean> {

            @Override
            protected Boolean doInBackground(Object... params) {

                boolean found = false;
                Log.e("1", "1");

                File videofolder = new File(videopath);


                if (!videofolder.exists()) {
                    videofolder.mkdirs();
                }

                File[] videofilesname = videofolder.listFiles();//目录下文件

                if (videofilesname == null || videofilesname.length == 0) {

                    return false;
                } else {




                    //按修改时间从新到旧排序
                    Arrays.sort(videofilesname, new Comparator<File>() {
                        public int compare(File f1, File f2) {
                            long diff = f2.lastModified() - f1.lastModified();
                            if (diff > 0)
                                return 1;
                            else if (diff == 0)
                                return 0;
                            else
                                return -1;
                        }
                    });
                    for (int i = 0; i < videofilesname.length; i++) {
                        if (videofilesname[i].isFile()) {

                            final File file = videofilesname[i];
                            String filename = file.getName();

                            if (filename.endsWith(".mov") || filename.endsWith(".mp4") || filename.endsWith(".avi")) {

                                String VideoPicPath = null;

                                String fileVideoPath = file.getAbsolutePath();
                                // Base name before the last dot, for example "clip" for
                                // "clip.mp4"; the inner loop then looks for "clip.jpg" and stops
                                // at the first match.
                                String videonamepre = filename.substring(0, filename.lastIndexOf("."));
                                //查找与视频同名的.jpg缩略图
                                for (int j = 0; j < videofilesname.length; j++) {


                                    String picturename = videofilesname[j].getName();

                                    if (picturename.endsWith(".jpg")) {
                                        String picturenamepre = picturename.substring(0, picturename.lastIndexOf("."));

                                        if (videonamepre.equals(picturenamepre)) {

                                            VideoPicPath = videofilesname[j].getAbsolutePath();
                                            break;
                                        }
                                    }
                                }
                                // The item keeps the thumbnail as its photo path and the recording
                                // as its video path, so deleting it removes both files.
                                if (VideoPicPath != null) {
                                    ScanImage loadImage = new ScanImage(VideoPicPath, fileVideoPath);
                                    publishProgress(loadImage);
                                    found = true;
                                }
                            }
                        }
                    }

                }
                return found;
            }

            @Override
            public void onProgressUpdate(ScanImage... value) {
                for (ScanImage loadImage : value) {
                    scanadapter.addFiles(loadImage);
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {

                if (!result) {
                    ToastUtils.show(ScanActivity.this, "Empty Gallery !");
                    scanselect.setImageResource(R.mipmap.select_dis);
                    scanselect.setEnabled(false);
                } else {
                    scanselect.setImageResource(R.mipmap.select_nor);
                    scanselect.setEnabled(true);
                }

                mgrideView.setAdapter(scanadapter);
                mgrideView.setOnItemClickListener(new ItemClickListener());
                mgrideView.setOnItemLongClickListener(new ItemLongClickListener());


            }

        }

        /**
         * Long press outside select mode marks the cell and asks whether to delete that single
         * item; in select mode it returns false and leaves the press unconsumed.
         */
        class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (isSelect) {
                    return false;
                } else {
                    final ScanImage currentfile = scanadapter.getItem(position);

                    final int index = position;
                    // The cell's holder is kept in a field so that the No button can hide this
                    // check mark.
                    holder = (ScanAdapter.ScanHolder) view.getTag();
                    holder.selecticon.setVisibility(View.VISIBLE);
                    // Positions are stored as strings, for example "4", which is the same form
                    // that delNumber later removes.
                    scanadapter.addNumber("" + index);

                    AlertDialog.Builder builderdel = new AlertDialog.Builder(ScanActivity.this);
                    // The dialog cannot be dismissed by back or an outside touch, so one of the
                    // two buttons always runs and the mark is always resolved.
                    builderdel.setCancelable(false);
                    if (scanvideois) {
                        builderdel.setTitle("Are you sure to delete this video?");
                    } else {
                        builderdel.setTitle("Are you sure to delete this picture?");
                    }
                    builderdel.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {


                            //删除操作
                            if (scanvideois) {
                                // A video item holds both paths, so both the recording and its
                                // thumbnail are removed.
                                File recfile = new File(currentfile.getVideoPath());
                                File picfile = new File(currentfile.getPhotoPath());
                                if (recfile.exists()) {
                                    recfile.delete();
                                }
                                if (picfile.exists()) {
                                    picfile.delete();
                                }
                            } else {
                                File picfile = new File(currentfile.getPhotoPath());
                                if (picfile.exists()) {
                                    picfile.delete();
                                }
                            }
                            // deleteFIle does not refresh the grid itself; clear() right after
                            // drops the mark and notifies the change.
                            scanadapter.deleteFIle(currentfile);
                            scanadapter.clear();

                            if (scanadapter.getCount() == 0) {
                                scanselect.setImageResource(R.mipmap.select_dis);
                                scanselect.setEnabled(false);
                            } else {
                                scanselect.setImageResource(R.mipmap.select_nor);
                            }

                        }
                    });
                    builderdel.setPositiveButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Unmarks the cell again without touching any file.
                            holder.selecticon.setVisibility(View.INVISIBLE);
                            scanadapter.delNumber("" + index);
                        }
                    });
                    builderdel.create().show();
                    return true;
                }

            }
        }

        /**
         * Tap handler: in select mode it toggles the tapped item in and out of selectfilesList and
         * the adapter marks, enabling delete only while something is selected; otherwise it opens
         * the viewer.
         */
        class ItemClickListener implements AdapterView.OnItemClickListener {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                currentPosition = position;
                if (isSelect) {
                    ScanAdapter.ScanHolder holder = (ScanAdapter.ScanHolder) view.getTag();
                    ScanImage currentfile = scanadapter.getItem(position);
                    // contains matches by reference, which works because items in this list come
                    // only from the adapter list.
                    if (selectfilesList.contains(currentfile)) {

                        holder.selecticon.setVisibility(View.INVISIBLE);
                        scanadapter.delNumber("" + position);
                        selectfilesList.remove(currentfile);
                    } else {
                        holder.selecticon.setVisibility(View.VISIBLE);
                        scanadapter.addNumber("" + position);
                        selectfilesList.add(currentfile);
                    }

                    // For example, after ticking two items and unticking one, size is 1 and delete
                    // stays enabled; unticking the last item disables it.
                    if (selectfilesList.size() != 0) {
                        scandelete.setImageResource(R.mipmap.delete_nor);
                        scandelete.setEnabled(true);
                    } else {
                        scandelete.setImageResource(R.mipmap.delete_dis);
                        scandelete.setEnabled(false);
                    }

                } else {

                    imageBrower(position);
                }
            }
        }
    }
