/*
 * Decodes H.264 frames into a Surface with Android MediaCodec and paces their display by their
 * timestamps. open builds the decoder from the width, height and bitrate given to the constructor,
 * plus the SPS and PPS held in Ipcameral. open must run before mediaDecoder, which returns -1
 * while no codec exists. close stops and releases the codec, and open also replaces any codec it
 * already holds. open and close are synchronized on the instance, but mediaDecoder is not.
 */
package com.app.decode;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.zenvevan.ffcamlib.CameraManage;
import com.zenvevan.ffcamlib.Ipcameral;
import com.zenvevan.mjxgo.MyApplication;

import java.nio.ByteBuffer;

public class IViewVideoDecoder {
	private static final String TAG = "(>_<)";
	public CameraManage manage = MyApplication.newcamera;
	private MediaCodec mediaCodec = null;
	private MediaFormat mMediaFormat = null;
	private boolean DecodeOpen = false;
	private static final String CODEC_NAME = "video/avc";
	private int mBitrate;
	int mWidth;
	int mHeight;

	Surface mSurface;
	boolean mFirst;

	public IViewVideoDecoder(int width, int height, int bitrate, Surface surface) {
		this.mWidth = width;
		this.mHeight = height;
		this.mSurface = surface;
		mFirst = false;
		// The bitrate is taken in thousands, so 2000 becomes 2,000,000 for KEY_BIT_RATE.
		this.mBitrate = bitrate * 1000;
	}

	int frameCnt;

	public synchronized int open() {

		int ret = 0;
		try {
			// Reopening discards the previous codec first, so open can be called again after a
			// size or parameter-set change.
			if (mediaCodec != null) {
				Log.e(TAG, "open:--------media codec has been opened!-------");
				mediaCodec.stop();
				mediaCodec.release();
				mediaCodec = null;

			}
			mediaCodec = MediaCodec.createDecoderByType(CODEC_NAME);
			mMediaFormat = MediaFormat.createVideoFormat(CODEC_NAME, mWidth,
					mHeight);
			mMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mBitrate);
			// The codec-specific data comes from the static SPS and PPS arrays, which must already
			// hold the stream's parameter sets when open runs.
			mMediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(Ipcameral.sps));
			mMediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(Ipcameral.pps));
			// Each input buffer is sized to one luma plane, so each frame passed to mediaDecoder
			// must fit in width*height bytes, for example 921,600 for 1280x720.
			mMediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, mWidth
					* mHeight);
			// With a null surface the codec is created but left unconfigured and unstarted, and
			// open still returns 0.
			if (mSurface != null) {
				Log.e(TAG, "mWidth:" + mWidth + " mHeight:" + mHeight + "mbit:"
						+ mBitrate);
				mediaCodec.configure(mMediaFormat, mSurface, null, 0);
				mediaCodec.start();
				DecodeOpen = true;
			}
		} catch (Exception e) {
			Log.e(TAG, "open:--------media decoder open failed!-------");
			if (mediaCodec != null) {
				mediaCodec.release();
			}
			mediaCodec = null;
			e.printStackTrace();
			return -1;
		}
		Log.e(TAG, "open:-----------successs!----------");
		return ret;
	}

	public synchronized void close() {
		try {

			if (mediaCodec != null) {
				DecodeOpen = false;
				mediaCodec.stop();
				mediaCodec.release();
				mediaCodec = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHasStopped = true;
		Log.d(TAG, "close:-----------close----------");
	}

	private int mFps = 30;

	private boolean mHasRecvFirstIFrame = false;
	private int mDecodedFrame = 0;

	private long mStartTime = 0;

	private long mLastPredictionTime = 0;
	private long mLastPts = 0;

	private boolean mHasStopped = true;

	/**
	 * Feeds one frame and renders decoded output as it arrives; pts is in milliseconds. Returns 1
	 * when the first output frame is rendered, 0 otherwise, and -1 for a missing codec, null input
	 * or any thrown error.
	 */
	public int mediaDecoder(byte[] in, int len, long pts, byte[] out) {

		try {
			int ret = 0;
			boolean bTry = true;
			if (mediaCodec != null && in != null) {
				ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();

				mediaCodec.getOutputBuffers();
				// Retries until an input slot is free. Every pass, whether or not input was
				// queued, also waits up to 10 ms for one output frame, so output keeps draining
				// while input is blocked.
				while (bTry) {
					int inputBufferIndex = mediaCodec.dequeueInputBuffer(10);

					if (inputBufferIndex >= 0) {
						ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
						inputBuffer.clear();
						inputBuffer.put(in, 0, len);
						frameCnt++;
						if (mFirst) {
							// Timestamps are converted from milliseconds to the microseconds
							// MediaCodec expects.
							mediaCodec.queueInputBuffer(
									inputBufferIndex,
									0,
									len,
									pts * 1000,
									MediaCodec.BUFFER_FLAG_KEY_FRAME);

							mFirst = false;
						} else {
							mediaCodec.queueInputBuffer(inputBufferIndex, 0,
									len, pts * 1000, 0);
						}
						bTry = false;
					} else {
						bTry = true;
					}

					MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
					int outputBufferIndex = mediaCodec.dequeueOutputBuffer(
							bufferInfo, 10000);

					// Dimensions reported by the decoder replace the configured ones, so a later
					// open uses them.
					if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
						MediaFormat newFormat = mediaCodec.getOutputFormat();
						mWidth = newFormat.getInteger(MediaFormat.KEY_WIDTH);
						mHeight = newFormat.getInteger(MediaFormat.KEY_HEIGHT);

					}

					if (outputBufferIndex >= 0) {
						if (!mHasRecvFirstIFrame) {
							Log.d(TAG,
									"mediaDecoder:-----------------decoded first I frame------------");
							mHasRecvFirstIFrame = true;
							mStartTime = System.currentTimeMillis();
							ret = 1;
						}

						if (mLastPredictionTime == 0) {
							mLastPredictionTime = System.currentTimeMillis();
						}

						long ptsMs = bufferInfo.presentationTimeUs / 1000;
						long preDecodeTime = 0;
						long delay = 0;
						// Each frame is due at the previous due time plus its pts gap. With a last
						// pts of 1000, a new pts of 1033 and a previous due time T, the new due
						// time is T+33; if now is T+10, delay is 23 and the thread sleeps 23 ms.
						// The first frame only records its pts.
						if (mLastPts > 0) {
							long curTime = System.currentTimeMillis();
							preDecodeTime = mLastPredictionTime
									+ (ptsMs - mLastPts);
							delay = preDecodeTime - curTime;
							mLastPredictionTime = preDecodeTime;
						}
						mLastPts = ptsMs;
						// Gaps under 10 ms are not slept, and frames more than 50 ms late are
						// logged but still rendered.
						if (delay >= 10) {
							try {
								Thread.sleep(delay);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else if (delay < -50) {

							Log.d(TAG, "mediaDecoder:get video sample delay:"
									+ delay);
						}

						// Passing true renders the buffer to the surface given at open.
						mediaCodec.releaseOutputBuffer(outputBufferIndex, true);

						mDecodedFrame++;
					}

				}
			} else
				ret = -1;

			return ret;
		} catch (Throwable e) {
			Log.e(TAG, "mediaDecoder:Decode failed! " + e.toString());
			e.printStackTrace();

			return -1;
		}
	}
}
