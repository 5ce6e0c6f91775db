package com.sky.manhua.tool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** How the comment box reads the face list answer. */
public class FaceListParsingTest {

    @Test
    public void facesComeFromAnArrayOrItsDataOrFacesMemberAndNeedACode() {
        assertEquals(2, BiaoqingLoadCallback.parse("[{\"code\":\"[face1]\",\"url\":\"u1\"},{\"code\":\"[face2]\"}]").size());
        assertEquals("u1", BiaoqingLoadCallback.parse("{\"data\":[{\"code\":\"[face1]\",\"url\":\"u1\"}]}").get(0).getUrl());
        assertEquals(1, BiaoqingLoadCallback.parse("{\"faces\":[{\"code\":\"[face1]\"},{\"url\":\"nocode\"}]}").size());
        assertEquals(0, BiaoqingLoadCallback.parse("{\"error\":\"x\"}").size());
        assertEquals(0, BiaoqingLoadCallback.parse("not json").size());
    }
}
