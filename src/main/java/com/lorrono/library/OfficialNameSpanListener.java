package com.lorrono.library;

public class OfficialNameSpanListener {
}
