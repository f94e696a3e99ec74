/*
 * Mutable picture size that also carries an expected output byte size and screen ratio. Equality
 * and hashing use only width and height, so two instances with different expectations still
 * compare equal.
 */
package com.tallalix.camera.data;

public class PictureSizeInfo {

    /**
     * Sets the dimensions for pictures. parama width the width of the pictures,
     * in pixels parama height the height of the pictures, in pixels
     */
	 public int width;
	 public int height;

    /**
     * Zero means unset: getExpecttOutImageSize then falls back to the default, and setting 0
     * restores that default.
     */
    private long mExpectOutImageSize = 0;

    /**
     * 4 * 1024 * 1024 = 4,194,304 bytes.
     */
    private long mDefaultOutImageSize = 4 * 1024 * 1024;

    private double mExpectScreenRatio = 4.0 / 3 ;
    public double getExpectScreenRatio() {
        return mExpectScreenRatio;
    }

    public void setExpectScreenRatio(double expectScreenRatio) {
        this.mExpectScreenRatio = expectScreenRatio;
    }

    public PictureSizeInfo(int w, int h) {
        this.width = w;
        this.height = h;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PictureSizeInfo))
            return false;
        PictureSizeInfo s = (PictureSizeInfo) obj;
        return width == s.width && height == s.height;
    }

    public long getExpecttOutImageSize() {
        if (mExpectOutImageSize == 0) {
            return mDefaultOutImageSize;
        } else {
            return mExpectOutImageSize;
        }
    }

    public void setExpectOutImageSize(long expectOutImageSize) {
        this.mExpectOutImageSize = expectOutImageSize;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, which keeps equal sizes hashing alike; for example,
        // 4000 x 3000 gives 4000 * 32713 + 3000 = 130,855,000.
        return width * 32713 + height;
    }

    @Override
    public String toString() {
        return "PictureSizeInfo [width=" + width + ", height=" + height
                + ", mExpectOutImageSize=" + mExpectOutImageSize
                + ", mDefaultOutImageSize=" + mDefaultOutImageSize
                + ", mExpectScreenRatio=" + mExpectScreenRatio + "]";
    }

}
