package com.lorrono.library;

public class KeyboardStateListener {
}
