package com.lorrono.library;

public class FetchSuccessListener {
}
