/*
 * Receives H.264 frames from the Ipcameral stream callback, decodes them on a background thread
 * with MediaCodec into byte buffers, and hands the resulting Y, U and V planes to a registered
 * listener for drawing. streamDallCallBack is the producer: it stores the frame size and puts
 * frames into a bounded queue. The decode thread consumes that queue and starts the codec on the
 * first frame of type 0, using Ipcameral's SPS and PPS. It then feeds each frame and drains one
 * output per loop. init starts this pipeline, unInit stops the thread and releases the codec, and
 * getInstance returns one shared instance.
 */
package com.app.decode;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import com.android.opengles.GLFrameRenderer;
import com.zenvevan.ffcamlib.CameraManage;
import com.zenvevan.ffcamlib.Ipcameral;
import com.zenvevan.mjxgo.MyApplication;
import com.zenvevan.utils.LogUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 此类用作控制视频的解码渲染工作
 */
public class VideoDecode implements Ipcameral.StreameCallBack {
	private static String TAG = "MediaCodecInterface";
	
	// 显示模式
	public static int SHOW_MODE_NORMAL = 0; // 普通模式
	public static int SHOW_MODE_FULLSCREEN = 1; // 全屏模式
	public static int SHOW_MODE_3D = 2; // 3D模式
	
	private int showMode = SHOW_MODE_NORMAL;
	
	private MediaCodec mediaCodec;
	private CameraManage newmange = MyApplication.newcamera;
	private ByteBuffer[] inputBuffers;
	private ByteBuffer[] outputBuffers;
	private MediaFormat mediaFormat;
	private boolean mediaCodecStartF = false;
	private int mFrameNo = 0;
	private boolean forceIframe = false;
	
	protected volatile boolean threadStartF = false;
	protected Thread mDecodeThread;
	/**
	 * Holds at most 15 pending frames; when it is full, the producer drops the oldest, so the
	 * delay behind the live stream stays bounded.
	 */
	final BlockingQueue<DecodeDataQueue> queue = new LinkedBlockingQueue<DecodeDataQueue>(15);
	
	
	private static VideoDecode instance;
	
	// 视频解码渲染
	public GLFrameRenderer mFrameRender;
	
	/**
	 * mVideoWidth and mVideoHeight are written by the stream callback thread and read by the
	 * decode thread to size the planes in outputFrame.
	 */
	public int mVideoWidth, mVideoHeight; // 接收到的当前视频的宽和高
	public int mLastVideoWidth, mLastVideoHeight; // 上次处理的视频的原始宽和高
	public int curVideoWidth, curVideoHeight; // 接收到的目前视频的宽和高
	public boolean isUpdateShowRect = true; // 判断是否要刷新视频显示区域
	
	public YUVData mYUVData = null;
	private YUVDataCallBackInterface yuvDataListener;

	public static VideoDecode getInstance() {
		if (instance == null) {
			instance = new VideoDecode();
		}
		return instance;
	}
	
	public void setShowMode(int mode) {
		this.showMode = mode;
	}
	
	public int getShowMode() {
		return this.showMode;
	}
	
	/**
	 * Registers this object for stream data before the codec is configured, so frames that arrive
	 * meanwhile are only queued. The decoder is created here but configured later in
	 * openMediaCodec.
	 */
	public void init(GLFrameRenderer frameRender) {
		
		mFrameRender = frameRender;
		
		// 设置显示模式为普通模式
		if (frameRender != null) {
			setShowMode(SHOW_MODE_NORMAL);
		}
		
		Ipcameral.getInstance().registStreameDataCallBack(this); 
		mYUVData = new YUVData();
		
		// These values only seed the format; the plane sizes in outputFrame come from the size
		// reported with each frame.
		int width = 1920;
		int height = 1080;
		
		try{
			mediaCodec = MediaCodec.createDecoderByType("video/avc");
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		mediaFormat = MediaFormat.createVideoFormat("video/avc", width, height);
		// Requests semi-planar YUV output, the only layout outputFrame passes on.
		mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);

		// threadStartF is set before start because the loop exits as soon as it reads false.
		mDecodeThread = new Thread(new decodeThread(), "decodeThread");
		threadStartF = true;
		mDecodeThread.start();
	}
	
	/**
	 * Clearing the flag ends the decode loop after its current pass; the thread is joined before
	 * the codec is closed under it.
	 */
	public void unInit() {
		threadStartF = false;
		if (mDecodeThread != null) {
			try {
				mDecodeThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mDecodeThread = null;
		}
		closeMediaCodec();
	}
	
	public class DecodeDataQueue {
		public int mFrameNo;
		public byte[] mDataBuf;
		public int mBufLen;
		public int mFrameType;
		public int mVideoWidth;
		public int mVideoHeight;
		public int mStreamType;
	}
	
	/**
	 * firstTest makes the codec open once per runnable; init creates a new runnable, so a later
	 * init opens the new codec again.
	 */
	class decodeThread implements Runnable{
		boolean firstTest = true;
		@Override
		public void run() {
			int index;
			LogUtil.e(TAG, "hard decode thread start--->", true);
			// Each pass takes at most one queued frame without blocking, then tries one output
			// frame. When no output is ready the thread sleeps 10 ms, which also keeps an empty
			// queue from spinning.
			while(threadStartF){
				LogUtil.v(TAG, "size:" + queue.size(), true);
				DecodeDataQueue q = queue.poll();
				if(q != null){
					index = 0;
					// the codec is configured on the first frame of type 0
					if ((q.mFrameType == 0) && (firstTest)){
						firstTest = false;
						openMediaCodec();
					}
					// Frames before the first type-0 frame reach inputFrame while the codec is not
					// started and are dropped there; each frame is fed whole from offset 0.
					inputFrame(q.mDataBuf, index, q.mBufLen - index, q.mFrameType);
				}
				synchronized (this) {
					if(outputFrame() < 0){
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Called from the decode thread. When the codec is already running, the parameter sets are
	 * written into the format but the codec is not reconfigured. Otherwise the codec is configured
	 * without a surface, so output lands in byte buffers that outputFrame copies, and both buffer
	 * arrays are cached for index lookups.
	 */
	public void openMediaCodec(){
		
		if(mediaCodecStartF && mediaFormat !=null){

			mediaFormat.setByteBuffer("csd-0",  ByteBuffer.wrap(Ipcameral.sps));
			mediaFormat.setByteBuffer("csd-1",  ByteBuffer.wrap(Ipcameral.pps));
		}else{
			mediaFormat.setByteBuffer("csd-0",  ByteBuffer.wrap(Ipcameral.sps));
			mediaFormat.setByteBuffer("csd-1",  ByteBuffer.wrap(Ipcameral.pps));
			mediaCodec.configure(mediaFormat, null, null, 0);
			mediaCodec.start();
			inputBuffers = mediaCodec.getInputBuffers();
			outputBuffers = mediaCodec.getOutputBuffers();
			mediaCodecStartF = true;
		}
	}
	
	/**
	 * Clearing the flag first makes inputFrame ignore frames while the codec is torn down.
	 */
	public void closeMediaCodec(){
		
		try{
			mediaCodecStartF = false;
			if(mediaCodec != null){
				mediaCodec.stop();
				mediaCodec.release();
				mediaCodec = null;
			}

		}catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses a zero timeout, so a frame is dropped when no input buffer is free. The presentation
	 * time is the wall clock in milliseconds, not a stream timestamp, and outputFrame does not
	 * read it.
	 */
	public void inputFrame(byte[] buf, int offset, int dataLen, int frameType){
		
		try{
			if (mediaCodecStartF) {
				int inputBufferIndex = mediaCodec.dequeueInputBuffer(0);
				if(inputBufferIndex>=0){
					ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
					inputBuffer.clear();
					inputBuffer.put(buf, offset, dataLen);
					mediaCodec.queueInputBuffer(inputBufferIndex, 0, dataLen, System.currentTimeMillis(), 0);
				}
			}

		}catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	public void setyuvDatalistenner(YUVDataCallBackInterface data){
		yuvDataListener = data;
	}
	
	/**
	 * Returns -1 when there is no codec, no output is ready or the codec throws
	 * IllegalStateException. It returns 0 after handling a format change, a buffer change or a
	 * frame, and the decode thread sleeps only on -1.
	 */
	public int outputFrame(){
		
		int result = -1;
		int ret = 0;
		if (mediaCodec != null) {
			try{
				MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
				int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
				
				switch (outputBufferIndex) {
				case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED: {
					// The cached array is refreshed on both notifications so indexes from later
					// dequeues map to the current buffers.
					outputBuffers = mediaCodec.getOutputBuffers();
				}
				break;
				case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED: {
					outputBuffers = mediaCodec.getOutputBuffers();
				}
				break;
				case MediaCodec.INFO_TRY_AGAIN_LATER: {
					ret = -1;
				}
				break;
				default: {
					int w = mVideoWidth;
					int h = mVideoHeight;
					// The planes are allocated from the size at the first decoded frame, and again
					// when the size changes. For example, 1920x1080 gives Y 2,073,600 bytes, UV
					// 1,036,800 and U and V 518,400 each.
					if (mYUVData.dataY == null || mYUVData.dataY.length != w * h) {
						mYUVData.dataUV = new byte[w * h * 1 / 2];
						mYUVData.dataY = new byte[w * h];
						mYUVData.dataU = new byte[w * h * 1 / 4];
						mYUVData.dataV = new byte[w * h * 1 / 4];
					}
					ByteBuffer buffer = outputBuffers[outputBufferIndex];
					
					
					buffer.position(bufferInfo.offset);
					buffer.limit(bufferInfo.offset + bufferInfo.size);
					// The Y plane is the first w*h bytes of the frame, followed by w*h/2 bytes of
					// interleaved UV pairs.
					buffer.get(mYUVData.dataY, 0, mYUVData.dataY.length);
					
					// COLOR_FormatYUV420SemiPlanar is the format requested in init. Frames in
					// other formats are released without being passed on.
					int colorFormat= mediaCodec.getOutputFormat().getInteger(MediaFormat.KEY_COLOR_FORMAT);
					
					if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar){
						buffer.get(mYUVData.dataUV, 0, mYUVData.dataUV.length);
						
						// split interleaved UV plane into separate U and V planes
						for(int index = 0; index < w * h* 1 / 4; index ++){
							mYUVData.dataU[index] = mYUVData.dataUV[2 * index];
							mYUVData.dataV[index] = mYUVData.dataUV[2 * index + 1];
						}
						
						// With a renderer given to init, the listener set through
						// setyuvDatalistenner is called for every frame, so it must be set before
						// decoding starts. The size is sent before the planes.
						if (mFrameRender != null) {
							yuvDataListener.update(w, h);
							yuvDataListener.update(mYUVData.dataY, mYUVData.dataU, mYUVData.dataV);
						}
					}
					if (mediaCodec != null) {
						// The copy is finished at this point, so the buffer goes back to the codec
						// for reuse.
						mediaCodec.releaseOutputBuffer(outputBufferIndex, true);
					}
				}
				break;
				}
				result = ret;
			}catch (IllegalStateException e) {
			}
		}
		return result;
	}
	
	/** 
	 *  检查视频帧的大小变化
	 * @param w 视频帧的宽
	 * @param h 视频帧的高
	 */
	public void checkFrame(int w, int h) {
			// Sets isUpdateShowRect true only when the size differs from the last one seen:
			// 1280x720 twice gives true, then false.
			if (curVideoWidth == w && curVideoHeight == h) {
				isUpdateShowRect = false;
				return;
			} else {
				curVideoWidth = w;
				curVideoHeight = h;
				isUpdateShowRect = true;
			}
	}
	
	/**
	 * 渲染数据
	 */
	public class YUVData {
		public byte[] dataY;
		public byte[] dataU;
		public byte[] dataV;
		public byte[] dataUV;
	}

	/**
	 * 回调
	 */
	public interface YUVDataCallBackInterface {
		// 通知主界面视频大小发生了变化
		public void update(int width, int height);

		// 通知主界面需要刷新渲染数据了
		public void update(byte[] by, byte[] bu, byte[] bv);
	}
	
	private static MediaCodecInfo selectCodec(String mimeType) {
	    int numCodecs = MediaCodecList.getCodecCount();
	    for (int i = 0; i < numCodecs; i++) {
	        MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
	        if (codecInfo.isEncoder()) {
	            String[] types = codecInfo.getSupportedTypes();
	            for (int j = 0; j < types.length; j++) {
	                if (types[j].equalsIgnoreCase(mimeType)) {
	                    return codecInfo;
	                }
	            }
	        }
	    }
	    return null;
	}

	
	/**
	 * Drops all pending frames; the decode thread keeps running and waits for new ones.
	 */
	public void cleanQueue(){
		queue.clear();
	}
	
	@Override
	public void streamDallCallBack(int w, int h,
			int b, byte[] buf, int frametype) {
		
		//add frame to decode queue
		if(buf != null){
			mVideoWidth = w;
			mVideoHeight = h;
			
			DecodeDataQueue q = new DecodeDataQueue();
			
			q.mDataBuf = buf;
			// Frame numbers count every non-null buffer, including ones later dropped from the
			// queue.
			q.mFrameNo = mFrameNo ++;
			q.mBufLen = buf.length;
			q.mFrameType = frametype;
			q.mVideoWidth = w;
			q.mVideoHeight = h;
			
			if(!queue.offer(q)){
				queue.poll();  // 丢弃最老一帧，重新添加到末端
				queue.offer(q);
			}
		}
	}
}
