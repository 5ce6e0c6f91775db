package com.lorrono.library;

public class SmartBoxErrorCallback {
}
