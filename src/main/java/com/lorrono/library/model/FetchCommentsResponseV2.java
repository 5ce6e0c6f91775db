package com.lorrono.library.model;

public class FetchCommentsResponseV2 {
}
