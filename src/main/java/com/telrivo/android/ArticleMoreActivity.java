package com.telrivo.android;

/** All articles of a discovery section ("title" and "code"). */
public class ArticleMoreActivity extends DiscoveryHotActivity {
}
