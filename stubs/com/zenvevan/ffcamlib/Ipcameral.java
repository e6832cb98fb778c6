/*
 * Stand-in for the camera maker's native SDK (stream, renderer and player), which is not available.
 * No device and no GL renderer are rebuilt: frames are a generated moving pattern, the "renderer"
 * paints the Y plane as grey into an RGBA picture, and the player runs a clock over the duration in
 * the file's movie header and, for a recording that CameraManage made, hands its raw frames to the
 * YUV callback as the clock passes them. Other files play the clock alone. This lets the app's own
 * code run.
 */
package com.zenvevan.ffcamlib;

import com.zenvevan.mInterface.OnVideoDataRecv;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Ipcameral {

	public interface YUvDataCallBack {
		void yuvDataCallBack(int w, int h, int type, byte[] yuv);
	}

	public interface StreameCallBack {
		void streamDallCallBack(int w, int h, int b, byte[] buf, int frametype);
	}

	/** H.264 parameter sets: header-only NAL units, as the stand-in sends no encoded stream. */
	public static byte[] sps = {0, 0, 0, 1, 0x67};
	public static byte[] pps = {0, 0, 0, 1, 0x68};
	/** Photos the camera has stored on its own card (sdcarGeneralPhoto). */
	public static int sdPhotos;

	private static final float MAX_V_DEGREES = -45f;
	private static final float MAX_Z_DEPTH = -10f;
	private static final int FRAME_MS = 40;

	private static Ipcameral instance;
	private static volatile Thread frameThread;
	private volatile YUvDataCallBack yuvCallBack;
	private StreameCallBack streamCallBack;

	public static synchronized Ipcameral getInstance() {
		if (instance == null) {
			instance = new Ipcameral();
		}
		return instance;
	}

	public void registYuvDataCallBack(YUvDataCallBack callBack) {
		yuvCallBack = callBack;
	}

	public void registStreameDataCallBack(StreameCallBack callBack) {
		streamCallBack = callBack;
	}

	public static synchronized void sdcarGeneralPhoto(int type) {
		sdPhotos++;
	}

	// ---- stream ----

	/** Starts the frame thread (once): about 25 I420 frames a second at the camera's resolution. */
	public static synchronized void startFrameParse() {
		if (frameThread != null)
			return;
		frameThread = new Thread(new Runnable() {
			@Override
			public void run() {
				for (int n = 0; frameThread == Thread.currentThread(); n++) {
					int w = CameraManage.resolution == 3 ? 1280 : 640, h = w * 9 / 16;
					byte[] yuv = frame(w, h, n);
					YUvDataCallBack cb = getInstance().yuvCallBack;
					if (cb != null)
						cb.yuvDataCallBack(w, h, 0, yuv);
					CameraManage rec = CameraManage.recording;
					if (rec != null)
						rec.write(yuv, w, h);
					try {
						Thread.sleep(FRAME_MS);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}, "FrameParse");
		frameThread.setDaemon(true);
		frameThread.start();
	}

	public static synchronized void stopFrameParse() {
		if (frameThread != null) {
			frameThread.interrupt();
			frameThread = null;
		}
	}

	/** A diagonal grey ramp that moves 4 pixels each frame, with neutral chroma. */
	private static byte[] frame(int w, int h, int n) {
		byte[] yuv = new byte[w * h * 3 / 2];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				yuv[y * w + x] = (byte) (x + y + 4 * n);
		Arrays.fill(yuv, w * h, yuv.length, (byte) 128);
		return yuv;
	}

	// ---- renderer ----

	private static class Window {
		final int mode;
		int buffer;
		float circleX, circleY, circleR, vDegrees, hDegrees, depth, offset;

		Window(int mode) {
			this.mode = mode;
		}
	}

	private static class Frame {
		byte[] yuv;
		int w, h;
	}

	private static final Map<Integer, Window> windows = new HashMap<Integer, Window>();
	private static final Map<Integer, Frame> buffers = new HashMap<Integer, Frame>();
	private static int nextHandle = 1;
	/** RGBA picture, rows bottom-up as glReadPixels returns them. */
	private static byte[] picture = new byte[0];
	private static int picW, picH, vpX, vpY, vpW, vpH;

	public static synchronized void init(int w, int h) {
		picW = w;
		picH = h;
		picture = new byte[w * h * 4];
		viewport(0, 0, w, h);
	}

	public static synchronized int createBuffer(int type) {
		buffers.put(nextHandle, new Frame());
		return nextHandle++;
	}

	public static synchronized void destroyBuffer(int hBuffer) {
		buffers.remove(hBuffer);
	}

	public static synchronized int createWindow(int mode) {
		windows.put(nextHandle, new Window(mode));
		return nextHandle++;
	}

	public static synchronized void destroyWindow(int hWin) {
		windows.remove(hWin);
	}

	/** The window with this handle, or a detached one (mode -1) when there is none. */
	private static Window win(int hWin) {
		Window w = windows.get(hWin);
		return w != null ? w : new Window(-1);
	}

	public static synchronized int getDisplayMode(int hWin) {
		return win(hWin).mode;
	}

	public static synchronized void fhbind(int hWin, int hBuffer) {
		win(hWin).buffer = hBuffer;
	}

	public static synchronized void fhunbind(int hWin) {
		win(hWin).buffer = 0;
	}

	public static synchronized void setStandardCircle(int hWin, float x, float y, float r) {
		Window w = win(hWin);
		w.circleX = x;
		w.circleY = y;
		w.circleR = r;
	}

	public static synchronized void eyeLookAt(int hWin, float vDegrees, float hDegrees, float depth) {
		Window w = win(hWin);
		w.vDegrees = vDegrees;
		w.hDegrees = hDegrees;
		w.depth = depth;
	}

	public static synchronized void expandLookAt(int hWin, float offset) {
		win(hWin).offset = offset;
	}

	public static float getMaxVDegress(int hWin) {
		return MAX_V_DEGREES;
	}

	public static float getMaxZDepth(int hWin) {
		return MAX_Z_DEPTH;
	}

	public static synchronized void update(int hBuffer, byte[] yuv, int w, int h) {
		Frame f = buffers.get(hBuffer);
		if (f != null) {
			f.yuv = yuv;
			f.w = w;
			f.h = h;
		}
	}

	public static synchronized void clear() {
		Arrays.fill(picture, (byte) 0);
	}

	/** x, y: lower-left corner, as in GL. */
	public static synchronized void viewport(int x, int y, int w, int h) {
		vpX = x;
		vpY = y;
		vpW = w;
		vpH = h;
	}

	/** Paints the bound frame's Y plane as grey, nearest neighbour, into the viewport. */
	public static synchronized void draw(int hWin) {
		Frame f = buffers.get(win(hWin).buffer);
		if (f == null || f.yuv == null || vpW <= 0 || vpH <= 0)
			return;
		for (int py = Math.max(vpY, 0); py < Math.min(vpY + vpH, picH); py++) {
			int srcRow = (vpY + vpH - 1 - py) * f.h / vpH * f.w;	// frame top at viewport top
			for (int px = Math.max(vpX, 0); px < Math.min(vpX + vpW, picW); px++) {
				byte grey = f.yuv[srcRow + (px - vpX) * f.w / vpW];
				int i = (py * picW + px) * 4;
				picture[i] = picture[i + 1] = picture[i + 2] = grey;
				picture[i + 3] = (byte) 255;
			}
		}
	}

	/** w*h RGBA bytes of the picture from (x, y), rows bottom-up; outside the picture is zero. */
	public static synchronized byte[] snapshot(int x, int y, int w, int h) {
		byte[] out = new byte[w * h * 4];
		int x0 = Math.max(x, 0), x1 = Math.min(x + w, picW);
		for (int r = 0; r < h && x0 < x1; r++) {
			int py = y + r;
			if (py >= 0 && py < picH)
				System.arraycopy(picture, (py * picW + x0) * 4, out, (r * w + x0 - x) * 4, (x1 - x0) * 4);
		}
		return out;
	}

	// ---- player: a clock over the file's duration, and the raw frames of a recording ----

	private static double playDuration, playedBefore;
	private static long playStart;
	private static boolean playing;
	private static volatile Thread playThread;

	public void Onplay(String path, int a, int b, OnVideoDataRecv recv) {
		synchronized (Ipcameral.class) {
			OnStop();
			long[] raw = null;
			try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
				long[] moov = findBox(f, 0, f.length(), MOOV);
				playDuration = movieDuration(f, moov);
				raw = rawFrames(f, moov, playDuration);
			} catch (IOException e) {
				// what could not be read is left out: no clock, or the clock alone
			}
			playedBefore = 0;
			playStart = System.currentTimeMillis();
			playing = true;
			if (raw != null)
				playFrames(path, raw);
		}
	}

	/** Hands the clock's frame to the YUV callback whenever it changes, until the end or OnStop. */
	private static void playFrames(final String path, final long[] raw) {
		playThread = new Thread(new Runnable() {
			@Override
			public void run() {
				int w = (int) raw[2], h = (int) raw[3];
				byte[] yuv = new byte[w * h * 3 / 2];
				try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
					for (long shown = -1; playThread == Thread.currentThread(); Thread.sleep(FRAME_MS)) {
						double t = currentTime();
						if (t >= duration())
							return;
						long n = Math.min((long) (t * 1000 / FRAME_MS), raw[1] - 1);
						if (n != shown) {
							f.seek(raw[0] + n * yuv.length);
							f.readFully(yuv);
							YUvDataCallBack cb = getInstance().yuvCallBack;
							if (cb != null)
								cb.yuvDataCallBack(w, h, 0, yuv);
							shown = n;
						}
					}
				} catch (IOException | InterruptedException e) {
					// stopped, or the file is gone
				}
			}
		}, "Player");
		playThread.setDaemon(true);
		playThread.start();
	}

	public void OnPause() {
		synchronized (Ipcameral.class) {
			if (playing) {
				playedBefore = currentTime();
				playing = false;
			}
		}
	}

	public void OnRePlay() {
		synchronized (Ipcameral.class) {
			if (!playing) {
				playStart = System.currentTimeMillis();
				playing = true;
			}
		}
	}

	public void seekTime(double seconds) {
		synchronized (Ipcameral.class) {
			playedBefore = Math.max(0, Math.min(seconds, playDuration));
			playStart = System.currentTimeMillis();
		}
	}

	public void OnStop() {
		synchronized (Ipcameral.class) {
			if (playThread != null)
				playThread.interrupt();
			playThread = null;
			playing = false;
			playDuration = playedBefore = 0;
		}
	}

	public static synchronized double duration() {
		return playDuration;
	}

	public static synchronized double currentTime() {
		double t = playedBefore + (playing ? (System.currentTimeMillis() - playStart) / 1000.0 : 0);
		return Math.min(t, playDuration);
	}

	public static synchronized double getPlayProgress() {
		return playDuration == 0 ? 0 : currentTime() / playDuration;
	}

	private static final int MOOV = 0x6d6f6f76, MVHD = 0x6d766864, TRAK = 0x7472616b, TKHD = 0x746b6864,
			MDAT = 0x6d646174;

	/** Seconds in the 'mvhd' of this 'moov' box; 0 when there is none. */
	private static double movieDuration(RandomAccessFile f, long[] moov) throws IOException {
		long[] mvhd = moov == null ? null : findBox(f, moov[0], moov[1], MVHD);
		if (mvhd == null)
			return 0;
		f.seek(mvhd[0]);
		int version = f.readInt() >>> 24;
		f.skipBytes(version == 1 ? 16 : 8);	// creation and modification times
		long timescale = f.readInt() & 0xffffffffL;
		long duration = version == 1 ? f.readLong() : f.readInt() & 0xffffffffL;
		return timescale == 0 ? 0 : (double) duration / timescale;
	}

	/**
	 * {first frame, frames, width, height} when 'mdat' holds raw I420 frames of the first track's
	 * 'tkhd' size, one each FRAME_MS of the duration, as CameraManage records them; else null.
	 */
	private static long[] rawFrames(RandomAccessFile f, long[] moov, double duration) throws IOException {
		long[] trak = moov == null ? null : findBox(f, moov[0], moov[1], TRAK);
		long[] tkhd = trak == null ? null : findBox(f, trak[0], trak[1], TKHD);
		long[] mdat = findBox(f, 0, f.length(), MDAT);
		if (tkhd == null || mdat == null)
			return null;
		f.seek(tkhd[0]);
		f.skipBytes(f.readInt() >>> 24 == 1 ? 84 : 72);	// up to the 16.16 width and height
		long w = f.readInt() >>> 16, h = f.readInt() >>> 16, size = w * h * 3 / 2;
		long frames = Math.round(duration * 1000 / FRAME_MS);
		return size > 0 && frames * size == mdat[1] - mdat[0] ? new long[]{mdat[0], frames, w, h} : null;
	}

	/** Walks the boxes in [from, to); returns {payload start, box end} of the first of this type. */
	private static long[] findBox(RandomAccessFile f, long from, long to, int type) throws IOException {
		for (long pos = from; pos + 8 <= to; ) {
			f.seek(pos);
			long size = f.readInt() & 0xffffffffL;
			int boxType = f.readInt();
			int header = 8;
			if (size == 1) {
				size = f.readLong();
				header = 16;
			} else if (size == 0) {
				size = to - pos;
			}
			if (size < header)
				return null;
			if (boxType == type)
				return new long[]{pos + header, pos + size};
			pos += size;
		}
		return null;
	}
}
