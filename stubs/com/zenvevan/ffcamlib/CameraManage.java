/*
 * Stand-in for the camera maker's native SDK (camera connection and recording), which is not
 * available. No device is rebuilt: the camera is always reachable, streams the frames Ipcameral
 * makes, and records them raw into a minimal MP4 (ftyp, mdat, moov with mvhd and trak/tkhd, whose
 * width and height let Ipcameral's player read the frames back). This lets the app's own code run.
 */
package com.zenvevan.ffcamlib;

import com.zenvevan.mInterface.new_live_ui_listerner;
import com.zenvevan.utils.FileManageSys;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraManage {

	/** Cover picture name of the latest recording, in the video folder. */
	public static String record_cover;
	/** Streamed resolution: 1 is 640x360, 3 is 1280x720. */
	static volatile int resolution = 1;
	/** The instance now recording; the frame thread hands it each frame. */
	static volatile CameraManage recording;

	private static final int FRAME_MS = 40;	// 25 fps
	private static final long MDAT_START = 24;	// right after 'ftyp'

	public boolean connect_status = true;
	private new_live_ui_listerner listener;
	private RandomAccessFile file;
	private int frames, width, height;

	public void setResolution(int type) {
		resolution = type;
	}

	public void set_live_listener(new_live_ui_listerner listener) {
		this.listener = listener;
	}

	/** Opens <yyyyMMdd_HHmmss>.mp4 in the video folder and tells the listener on_record(1). */
	public synchronized void startRecord() {
		if (file != null)
			return;
		String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		record_cover = name + ".jpg";
		try {
			file = new RandomAccessFile(new File(FileManageSys.get_record_path(), name + ".mp4"), "rw");
			file.setLength(0);
			file.writeInt(24);
			file.writeBytes("ftypisom");
			file.writeInt(0x200);
			file.writeBytes("isommp41");
			file.writeInt(1);	// 'mdat' with a 64-bit size, written when closing
			file.writeBytes("mdat");
			file.writeLong(16);
		} catch (IOException e) {
			e.printStackTrace();
			file = null;
		}
		frames = 0;
		recording = file != null ? this : null;
		if (listener != null)
			listener.on_record(file != null ? 1 : 0);
	}

	/** Called by the frame thread for each w x h frame while recording; other sizes are left out. */
	synchronized void write(byte[] yuv, int w, int h) {
		if (file == null || frames > 0 && (w != width || h != height))
			return;
		try {
			file.write(yuv);
			width = w;
			height = h;
			frames++;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Closes the recording, if any, with its movie header, and tells the listener on_record(0). */
	public synchronized void stopRecord() {
		if (file == null)
			return;
		recording = null;
		try {
			long mdatEnd = file.getFilePointer();
			int now = (int) (System.currentTimeMillis() / 1000 + 2082844800L);	// seconds since 1904
			file.writeInt(216);
			file.writeBytes("moov");
			file.writeInt(108);
			file.writeBytes("mvhd");
			file.writeInt(0);	// version 0, no flags
			file.writeInt(now);
			file.writeInt(now);
			file.writeInt(1000);	// timescale: ms
			file.writeInt(frames * FRAME_MS);
			file.writeInt(0x00010000);	// rate 1.0
			file.writeShort(0x0100);	// volume 1.0
			file.write(new byte[10]);
			unityMatrix();
			file.write(new byte[24]);
			file.writeInt(2);	// next track id
			file.writeInt(100);
			file.writeBytes("trak");
			file.writeInt(92);
			file.writeBytes("tkhd");
			file.writeInt(7);	// version 0, flags: enabled, in movie, in preview
			file.writeInt(now);
			file.writeInt(now);
			file.writeInt(1);	// track id
			file.writeInt(0);
			file.writeInt(frames * FRAME_MS);
			file.write(new byte[16]);	// reserved, layer, group, volume
			unityMatrix();
			file.writeInt(width << 16);	// 16.16 fixed point
			file.writeInt(height << 16);
			file.seek(MDAT_START + 8);
			file.writeLong(mdatEnd - MDAT_START);
			file.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		file = null;
		if (listener != null)
			listener.on_record(0);
	}

	/** The identity transform that 'mvhd' and 'tkhd' carry. */
	private void unityMatrix() throws IOException {
		for (int i = 0; i < 9; i++)
			file.writeInt(i == 0 || i == 4 ? 0x00010000 : i == 8 ? 0x40000000 : 0);
	}
}
