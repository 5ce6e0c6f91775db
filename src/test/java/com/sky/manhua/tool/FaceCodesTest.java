package com.sky.manhua.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Which parts of a comment the lists draw as face pictures. */
public class FaceCodesTest {

    @Test
    public void onlyKnownFaceCodesAreFoundInOrder() {
        Map<String, String> faces = new HashMap<String, String>();
        faces.put("[face1]", "http://x/1.png");
        faces.put("[face2]", "http://x/2.png");
        List<int[]> found = BiaoqingGraphicHelper.findCodes("[[face1]hi[x][face2][face3", faces);
        assertEquals(2, found.size());
        assertArrayEquals(new int[] {1, 8}, found.get(0));
        assertArrayEquals(new int[] {13, 20}, found.get(1));
        assertEquals(0, BiaoqingGraphicHelper.findCodes("plain", faces).size());
        assertEquals(0, BiaoqingGraphicHelper.findCodes(null, faces).size());
    }
}
