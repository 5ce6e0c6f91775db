package com.lorrono.library;

public class SmartBoxSuccessCallback {
}
