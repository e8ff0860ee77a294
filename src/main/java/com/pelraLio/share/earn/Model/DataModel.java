/*
 * Holds one offer as plain strings. MainActivity.storeOffers fills it from JSON, and
 * DatabaseHelper reads it back from tables. It is Serializable so lists of it can go into Intent
 * extras, as detail screens receive them under mylist. No field is checked, and any may be null.
 */
package com.pelraLio.share.earn.Model;

import java.io.Serializable;

public class DataModel implements Serializable {

    /**
     * The key that DatabaseHelper's isDataAvailable and deleteData use to find rows.
     */
    private String id;
    /**
     * Base64 text that CustomAdapter decodes into a bitmap.
     */
    private String image;
    private String basename;
    private String cp;
    private String income;
    private String instr;
    private String url;
    private String name;
    private String disc;
    private String expire;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBasename() {
        return basename;
    }

    public void setBasename(String basename) {
        this.basename = basename;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getInstr() {
        return instr;
    }

    public void setInstr(String instr) {
        this.instr = instr;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisc() {
        return disc;
    }

    public void setDisc(String disc) {
        this.disc = disc;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }
}
