/*
 * Screen that leads from a file menu to ScanActivity in one of three scan modes (1 screenshots, 2
 * album, 3 video). A Handler on the main looper turns status codes into toasts and records the
 * latest in sdflag. Two AsyncTasks scan the snapshot and record folders on a background thread:
 * one counts images, the other counts videos that have a same-named image beside them, each
 * handing its count to publishProgress. The photo and video lists are shared fields filled by the
 * second task and emptied in its onProgressUpdate.
 */
package com.zenvevan.mjxgo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.duduhuo.custoast.CusToast;

import com.zenvevan.utils.FileManageSys;
import com.zenvevan.utils.LogUtil;
import com.zhy.autolayout.config.UseLandscape;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileActivity extends BaseActivity implements UseLandscape {

    private static final String TAG = "fileAct";
    /**
     * Public status codes, used as msg.what values in mhandler and stored into sdflag.
     */
    public static final int FULL = -1;    //已满
    public static final int DISCONENCT = 1;//未连接
    public static final int NOFILE = 2;   //无文件
    public static final int ERRORCODE = 3;//文件夹异常
    public static final int CORRECT = 4;  //正常
    public static final int ISONLINE = 5; //正常-连接中

    /**
     * Private codes; NOPIC and NOREC only update sdflag, with no toast.
     */
    private static final int WAIT = 0;
    private static final int NOPIC = 6;
    private static final int NOREC = 7;

    /**
     * Intent extra key under which the chosen scan mode (1, 2 or 3) is passed to ScanActivity.
     */
    public static String SCANMODE = "scanmode";

    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.share)
    ImageView mShare;
    @BindView(R.id.screenshot)
    ImageView mScreenshot;
    @BindView(R.id.album)
    ImageView mAlbum;
    @BindView(R.id.video)
    ImageView mVideo;


    private List<String> photolist = new ArrayList<>();
    private List<String> videolist = new ArrayList<>();
    private Integer picCount;
    /**
     * Number of videos in the record folder that have an image with the same base name; set by
     * VideoTextTask.
     */
    private Integer pairCount;//图片和视频组成的图片码对数

    /**
     * Both paths are read once from FileManageSys when the activity instance is constructed.
     */
    private String picpath = FileManageSys.get_snapshot_path();
    private String recpath = FileManageSys.get_record_path();

    private int sdflag;

    /**
     * Static, so the value is shared by every FileActivity instance; onClick unboxes it, which
     * relies on onCreate having set it first.
     */
    public static Boolean isphone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file);
        // Binding must follow setContentView, since ButterKnife looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);

        isphone = true;
        if (isphone) {
            LogUtil.e(TAG, "--更新本地text--", true);
        }
    }

    @OnClick({R.id.back, R.id.share, R.id.screenshot, R.id.album, R.id.video})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                // Called right after finish so the exit uses the slide-down animation instead of
                // the default transition.
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
                break;
            case R.id.screenshot:
                // Screenshots open ScanActivity in mode 1 without checking isphone; album and
                // video open only when isphone is true.
                Intent sintent = new Intent(FileActivity.this, ScanActivity.class);
                sintent.putExtra(SCANMODE, 1);
                sintent.putExtra("", false);
                startActivity(sintent);
                overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_top);
                break;
            case R.id.album:
                if (isphone) {
                    Intent intent = new Intent(FileActivity.this, ScanActivity.class);
                    intent.putExtra(SCANMODE, 2);
                    intent.putExtra("", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_top);
                }
                break;
            case R.id.video:
                if (isphone) {
                    Intent mintent = new Intent(FileActivity.this, ScanActivity.class);
                    mintent.putExtra(SCANMODE, 3);
                    mintent.putExtra("", true);
                    startActivity(mintent);
                    overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_top);
                }
                break;
        }
    }

    /**
     * Created with the no-arg Handler constructor while the activity is constructed, so messages
     * are handled on the main looper.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DISCONENCT:
                    sdflag = DISCONENCT;
                    //语言选择：Wifi是否断开
                    CusToast.showToast(R.string.toast_1, 0);
                    break;
                case NOFILE:
                    sdflag = NOFILE;
                    //语言选择：无文件
                    CusToast.showToast(R.string.toast_3, 0);
                    break;
                case ERRORCODE:
                    sdflag = ERRORCODE;
                    //语言选择：文件异常
                    CusToast.showToast(R.string.toast_5, 0);
                    break;
                case CORRECT:
                    sdflag = CORRECT;
                    // CORRECT expects msg.obj to be a Bundle holding int counts under "photo" and
                    // "record"; a missing key reads as 0, and a non-Bundle obj throws
                    // ClassCastException.
                    Bundle bundle = (Bundle) msg.obj;
                    int photosize = bundle.getInt("photo");
                    int recordsize = bundle.getInt("record");
                    Log.e("FileActivity photosize", photosize + "");
                    Log.e("FileActivity recordsize", recordsize + "");
                    break;
                case ISONLINE:
                    sdflag = ISONLINE;
                    //语言选择：文件系统浏览中
                    CusToast.showToast(R.string.toast_2, 0);
                    break;
                case NOPIC:
                    sdflag = NOPIC;
                    break;
                case NOREC:
                    sdflag = NOREC;
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Mirrors the back button so the hardware back key gets the same slide-down exit.
        this.finish();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
    }


    /**
     * Counts .jpg and .png files directly inside the snapshot folder; subfolders and other
     * extensions are skipped.
     */
    class UpdateTextTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {

            // Reset on each run so a previous execution's count is not added to.
            picCount = 0;
            File file = new File(picpath);
            if (!file.exists()) {
                // Creates the folder if missing so listing sees an empty directory; listFiles can
                // still return null on an I/O error, hence the null check below.
                file.mkdirs();
            }
            File[] files = file.listFiles();// 读取图片的文件夹
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isFile()) {
                        String filename = files[i].getName();
                        if (filename.endsWith(".jpg") || filename.endsWith(".png")) {
                            picCount++;
                        }
                    }
                }
            }

            // The count is delivered to onProgressUpdate on the UI thread; doInBackground returns
            // null, so onPostExecute receives nothing.
            publishProgress(picCount);
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    /**
     * Counts video files (.mov, .mp4, .avi) in the record folder that have a .jpg or .png with the
     * same base name beside them.
     */
    class VideoTextTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            pairCount = 0;
            File file = new File(recpath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] files = file.listFiles();// 读取录像的文件夹
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isFile()) {
                        String filename = files[i].getName();
                        if (filename.endsWith(".mov") || filename.endsWith(".mp4")
                                || filename.endsWith(".avi")) {
                            String filePath = files[i].getAbsolutePath();
                            // Paths go into shared fields that are only emptied in
                            // onProgressUpdate, so each run depends on the previous run's clearing
                            // to start from empty lists.
                            videolist.add(filePath);
                        }
                        if (filename.endsWith(".jpg") || filename.endsWith(".png")) {
                            String filePath = files[i].getAbsolutePath();
                            photolist.add(filePath);
                        }
                    }
                }

                for (String itemv : videolist) {
                    // Every matched extension is four characters including the dot, so dropping
                    // the last four leaves the path stem: /rec/a.mp4 and /rec/a.jpg both give
                    // /rec/a and count as one pair.
                    String itemvname = itemv.substring(0, itemv.length() - 4);
                    for (String itemp : photolist) {
                        String itempname = itemp.substring(0, itemp.length() - 4);
                        if (itemvname.equals(itempname)) {
                            pairCount++;
                            // Stops at the first match so a video with both a.jpg and a.png beside
                            // it still counts once.
                            break;
                        }
                    }
                }
            }

            publishProgress(pairCount);
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Empties the lists on the UI thread once the count has been published, so the next
            // run starts fresh.
            videolist.clear();
            photolist.clear();
        }
    }
}
