package com.lorrono.library;

public class ResultRefreshListener {
}
