package com.lorrono.library.util;

public class ComicImageUtils {
}
