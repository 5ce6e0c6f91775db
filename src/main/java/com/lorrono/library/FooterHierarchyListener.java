package com.lorrono.library;

public class FooterHierarchyListener {
}
