/*
 * Holds one grid entry: a photo path, plus a video path for recordings, in which case the photo is
 * the recording's thumbnail. The bitmap, file name, mode and progress fields are plain storage
 * that only their own getters and setters touch.
 */
package com.zenvevan.mjxgo;

import android.graphics.Bitmap;

public class ScanImage {

    private Bitmap bitmap;
    private String photoPath;
    private String videoPath;
    private String filename;
    private int completemode;
    private int loadprogress;

    public ScanImage() {
    }

    /**
     * Constructor used by the scans; a null video path marks a photo item.
     */
    public ScanImage(String photoPath, String videoPath) {
        this.photoPath = photoPath;
        this.videoPath = videoPath;
    }

    public ScanImage(String photoPath, String videoPath, String filename, int completemode, int loadprogress) {
        this.photoPath = photoPath;
        this.videoPath = videoPath;
        this.filename = filename;
        this.completemode = completemode;
        this.loadprogress = loadprogress;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getFileName() {
        return filename;
    }

    public void setFileName(String filename) {
        this.filename = filename;
    }

    public int getLoadmode() {
        return completemode;
    }

    public void setLoadmode(int completemode) {
        this.completemode = completemode;
    }

    public int getLoadProgress() {
        return loadprogress;
    }

    public void setLoadProgress(int loadProgress) {
        this.loadprogress = loadProgress;
    }

    /**
     * The hash follows the photo path, so the path must be set before hashing; equals is not
     * overridden, so list lookups still compare by reference.
     */
    @Override
    public int hashCode() {
        return getPhotoPath().hashCode();
    }

}
