package com.lorrono.library;

public class ErrorCallback {
}
