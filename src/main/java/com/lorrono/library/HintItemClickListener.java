package com.lorrono.library;

public class HintItemClickListener {
}
