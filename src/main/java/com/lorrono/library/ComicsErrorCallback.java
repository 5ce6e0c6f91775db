package com.lorrono.library;

public class ComicsErrorCallback {
}
