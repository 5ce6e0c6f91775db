package com.lorrono.library;

public class FetchFailureListener {
}
