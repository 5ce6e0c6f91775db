package com.lorrono.library;

public class ResultItemClickListener {
}
