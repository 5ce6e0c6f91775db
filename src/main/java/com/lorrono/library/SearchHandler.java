package com.lorrono.library;

public class SearchHandler {
}
