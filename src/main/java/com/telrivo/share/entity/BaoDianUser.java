package com.telrivo.share.entity;

import java.io.Serializable;

/**
 * The comic reader's user: id and token sign the API calls, official == 1 marks an official account.
 */
public class BaoDianUser implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private String avatar;
    private String token;
    private String gender;
    private String birthday;
    private String from;
    private String note;
    private int official;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public int getOfficial() { return official; }
    public void setOfficial(int official) { this.official = official; }
}
