/*
 * Shows the shared ScanAdapter.picList of captured photos or videos in a swipeable pager under a
 * title bar, whose label comes from the VIDEO_OR_PHOTO extra and ScanActivity.scanmode. The
 * page-change listener keeps currentposition and videoabspath in step with the page. The share
 * button and the video icon read those fields when clicked: share sends the file to a system
 * chooser, and the icon opens GlVideoPlayerActivity. Tapping a photo fades the title bar in or
 * out, and ishide tracks its state. findHackyView and the adapter share holder and hackyview,
 * which refer to the page inflated most recently.
 */
package com.zenvevan.mjxgo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.duduhuo.custoast.CusToast;

import com.zenvevan.utils.ViewAnimationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePagerActivity extends BaseActivity {
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String VIDEO_OR_PHOTO = "modechose";
	private ViewPager mPager;
	/**
	 * True means video mode: share uses videoabspath and the title shows Video; false means photo
	 * mode.
	 */
	private boolean modechose;
	private List<ShareItem> mListData;
	@BindView(R.id.phtoshare)
	ImageView mPhotoshare;
	@BindView(R.id.photohide)
	ImageView mPhotohide;
	@BindView(R.id.mtitle_type)
	TextView mtitle_type;
	@BindView(R.id.hackytitle)
	RelativeLayout mHackytitle;
	private ImagePagerAdapter mAdapter;
	/**
	 * onCreate replaces this with ScanAdapter.picList, so the adapter and this activity index the
	 * same list object.
	 */
	private List<ScanImage> mScanImageList = new ArrayList<ScanImage>();
	private View hackyview = null;
	private ViewPager.OnPageChangeListener pageChangListener;
	private LayoutInflater inflater;
	private ImageView hackdelete;
	/**
	 * Refers to the page inflated most recently, which may be a neighbour of the visible page.
	 */
	private HackyHolder holder;
	private boolean ishide = false;
	private boolean firstScrolled; // 第一次进入加载
	private int currentposition;
	private String videoabspath,videoPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		ButterKnife.bind(this);
		mPager = findViewById(R.id.pager);
		findHackyView();
		mScanImageList = ScanAdapter.picList;
		pageChangListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// firstScrolled is set in onCreate before the adapter is attached, so only the
				// first scroll callback records the position and video path.
				if (firstScrolled) {
					firstScrolled = false;
					currentposition = position;
					videoabspath = mScanImageList.get(position).getVideoPath();
					System.out.println("onPageScrolled() = " + position);
				}
			}

			@Override
			public void onPageSelected(int position) {
				currentposition = position;
				videoabspath = mScanImageList.get(position).getVideoPath();
				if (videoabspath != null) {
					// holder is the last page the adapter built; the listener reads videoabspath
					// at click time, not when it is attached here.
					holder.videoIcon.setOnClickListener(videoClickListener);
				}
				System.out.println("onPageSelected() = " + position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		};

		firstScrolled = true;
		mAdapter = new ImagePagerAdapter(mScanImageList);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(pageChangListener);
		// Defaults to true, so a launch without the extra is treated as video.
		modechose = getIntent().getBooleanExtra(VIDEO_OR_PHOTO, true);
		int pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		// Runs after the adapter and listener are attached, so the page-change callbacks see the
		// initial position.
		mPager.setCurrentItem(pagerPosition);
		// scanmode 2 gives Album and 1 gives Screenshot; any other value keeps the title text from
		// the layout.
		if (!modechose) {
			if (ScanActivity.scanmode == 2) {
				mtitle_type.setText(R.string.Album);
			} else if (ScanActivity.scanmode == 1) {
				mtitle_type.setText(R.string.Screenshot);
			}
		} else {
			mtitle_type.setText(R.string.Video);
			// Guards get() on an empty list, which would throw IndexOutOfBoundsException.
			if (!mScanImageList.isEmpty()) {
				videoabspath = mScanImageList.get(pagerPosition).getVideoPath();
			}
		}
	}

	@OnClick({ R.id.phtoshare, R.id.photohide })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.photohide:
			// This button only hides the bar; the next photo tap shows it again, because
			// showOrHide sees ishide as true.
			ishide = true;
			ViewAnimationUtils.invisibleViewByAlpha(mHackytitle, 500, false,
					ViewAnimationUtils.animationListener);
			break;
		case R.id.phtoshare:
			String sharedpath;
			// Video mode shares the last selected video path, and photo mode looks up the photo at
			// currentposition.
			if (modechose) {
				sharedpath = videoabspath;
			} else {
				sharedpath = mScanImageList.get(currentposition).getPhotoPath();
			}
			shareMsg(ImagePagerActivity.this, null, null, null, sharedpath);
			break;
		default:
			break;
		}
	}
	// click video play
	private View.OnClickListener videoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// videoabspath is read when the icon is clicked, so this plays the page that was
			// selected or scrolled to most recently.
			File video = new File(videoabspath);
			if (video.exists()) {
				Intent intent = new Intent(ImagePagerActivity.this,GlVideoPlayerActivity.class);
				// 获得视频这个路径
				intent.putExtra(GlVideoPlayerActivity.VIDEO_URL,videoabspath);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_down,R.anim.slide_out_top);
			} else {
				CusToast.showToast(R.string.video_tip);
			}
		}
	};
	/**
	 * 调用其他应用分享msg
	 *
	 * @param context
	 * @param activityTitle
	 * @param msgTitle
	 * @param msgText
	 * @param filePath
	 */
	public static void shareMsg(Context context, String activityTitle, String msgTitle, String msgText, String filePath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// Takes the text after the last dot, e.g. "/dcim/clip.mp4" gives "mp4"; with no dot,
		// lastIndexOf returns -1 and the whole path is kept. A null filePath throws
		// NullPointerException here.
		String lastname = filePath.substring(filePath.lastIndexOf(".") + 1);
		File file = new File(filePath);
		// If the file is missing or is a directory, neither type nor stream is set, and the
		// chooser still opens with only the subject and text extras.
		if (file != null && file.exists() && file.isFile()) {
			// The match is case-sensitive. "mp4" matches but "MP4" and "JPG" do not, and then no
			// MIME type is set.
			if ("jpg".equals(lastname)|| "png".equals(lastname) || "bmp".equals(lastname)) {
				intent.setType("image/*");
			} else if ("mov".equals(lastname)|| "mp4".equals(lastname) || "3gp".equals(lastname)) {
				intent.setType("video/*");
			}
			Uri uri = Uri.fromFile(file);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
		}

		intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		// NEW_TASK lets callers pass a non-activity Context to startActivity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(Intent
				.createChooser(intent, activityTitle));
	}

	public void onHackyClick(View view) {
		switch (view.getId()) {
		// Only the back control is handled: it finishes and plays the slide-down transition, as
		// onBackPressed does.
		case R.id.hackyback:
			finish();
			overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
			break;
		default:
			break;
		}
	}

	private void findHackyView() {
		holder = new HackyHolder();
		inflater = LayoutInflater.from(this);
		// Inflated with no parent; instantiateItem attaches it to the pager container.
		hackyview = inflater.inflate(R.layout.image_detail_hackypagerview, null);
		holder.photoView = hackyview.findViewById(R.id.photoview);
		holder.videoIcon = hackyview.findViewById(R.id.hackyvideoicon);
		hackyview.setTag(holder);
	}

	// viewpager's adapter
	private class ImagePagerAdapter extends PagerAdapter {
		public List<ScanImage> fileList = new ArrayList<ScanImage>();

		public ImagePagerAdapter(List<ScanImage> scanImageList) {
			fileList = scanImageList;
		}

		@Override
		public int getCount() {
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {// 初始化
			// Each page gets a fresh view, because findHackyView overwrites holder and hackyview;
			// the returned view is also the key object checked by isViewFromObject.
			findHackyView();
			ScanImage image = fileList.get(position);
			String photopath = image.getPhotoPath();
			String videopath = image.getVideoPath();
			if (photopath != null) {
				Uri uri = Uri.parse(photopath);
				holder.photoView.setImageURI(uri);
			}
			// The play icon shows only for items that have a video path, and it shares one click
			// listener.
			if (videopath == null) {
				holder.videoIcon.setVisibility(View.GONE);
			} else {
				holder.videoIcon.setVisibility(View.VISIBLE);
				holder.videoIcon.setOnClickListener(videoClickListener);
			}
			holder.photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float pX, float pY) {
					showOrHide();
				}
			});
			container.addView(hackyview);
			return hackyview;

		}

		/**
		 * Flips ishide and fades the title bar out or in, passing 500 as the duration to
		 * ViewAnimationUtils.
		 */
		private void showOrHide() {
			if (!ishide) {
				ishide = true;
				ViewAnimationUtils.invisibleViewByAlpha(mHackytitle, 500,
						false, ViewAnimationUtils.animationListener);
			} else {
				ishide = false;
				ViewAnimationUtils.visibleViewByAlpha(mHackytitle, 500, false,
						ViewAnimationUtils.animationListener);

			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			System.out.println("viewadapter: destroyItem(" + position + ")");
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity check is
			// enough.
			return view == object;
		}
	}

	private class HackyHolder {
		public PhotoView photoView;
		public ImageView videoIcon;
	}

	private class ShareItem {
		String title;
		String activityName;
		String packageName;

		public ShareItem(String title, String activityName, String packageName) {
			this.title = title;
			this.activityName = activityName;
			this.packageName = packageName;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super finishes the activity first; the override then replaces the default exit animation
		// with the slide-down pair.
		System.out.println("按下了back键   onBackPressed()");
		overridePendingTransition(R.anim.slide_in_up,
				R.anim.slide_out_down);
	}
}
