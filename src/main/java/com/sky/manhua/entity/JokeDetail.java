package com.sky.manhua.entity;

/** The article a comment screen is about. */
public class JokeDetail {
    private Article article;

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }
}
