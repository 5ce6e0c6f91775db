package com.lorrono.library;

import com.google.gson.reflect.TypeToken;
import com.lorrono.library.model.ReadPictureV2;

import java.util.Collection;

/** The type of a section's pictures. */
public class ListTypeToken extends TypeToken<Collection<ReadPictureV2>> {
    public ListTypeToken(Object owner) {
    }
}
