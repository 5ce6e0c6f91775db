package com.lorrono.library;

public class UserNameSpanListener {
}
