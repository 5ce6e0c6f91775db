/*
 * Response type that adds a single ThemeMud to the ErrorCode fields; theme stays null until set.
 */
package com.lorrono.library.model;

import java.io.Serializable;

public class ThemeMudMain extends ErrorCode implements Serializable {
    private static final long serialVersionUID = 1L;
    private ThemeMud theme;

    public ThemeMud getTheme() {
        return theme;
    }

    public void setTheme(ThemeMud theme) {
        this.theme = theme;
    }
}
