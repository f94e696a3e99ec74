/*
 * Checks PictureSizeInfo through its public calls: the expected output size reads as 4 * 1024 *
 * 1024 = 4,194,304 while unset and again once set back to zero, and equals and hashCode follow the
 * two dimensions.
 */
package com.tallalix.camera.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PictureSizeInfoTest {
    @Test
    public void expectedOutImageSizeFallsBackToTheDefaultWhileUnset() {
        PictureSizeInfo info = new PictureSizeInfo(4000, 3000);
        assertEquals(4 * 1024 * 1024, info.getExpecttOutImageSize());
        info.setExpectOutImageSize(2_000_000);
        assertEquals(2_000_000, info.getExpecttOutImageSize());
        info.setExpectOutImageSize(0);
        assertEquals(4 * 1024 * 1024, info.getExpecttOutImageSize());
    }

    @Test
    public void equalsAnotherOfTheSameDimensions() {
        PictureSizeInfo info = new PictureSizeInfo(4000, 3000);
        assertTrue(info.equals(new PictureSizeInfo(4000, 3000)));
        assertEquals(info.hashCode(), new PictureSizeInfo(4000, 3000).hashCode());
        // Swapped dimensions are not equal, so equality depends on which value is the width and
        // which is the height.
        assertFalse(info.equals(new PictureSizeInfo(3000, 4000)));
    }
}
