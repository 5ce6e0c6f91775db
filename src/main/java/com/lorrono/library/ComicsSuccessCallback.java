package com.lorrono.library;

public class ComicsSuccessCallback {
}
