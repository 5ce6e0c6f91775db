package com.lorrono.library;

import com.google.gson.reflect.TypeToken;
import com.lorrono.library.model.Comic;

import java.util.Collection;

/** The type of the favorites list in an answer. */
public class FavoriteComicsTypeToken extends TypeToken<Collection<Comic>> {
    public FavoriteComicsTypeToken(Object owner) {
    }
}
