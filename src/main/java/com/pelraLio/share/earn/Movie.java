/*
 * Plain data holder for one list row, with getter and setter pairs for a title, thumbnail URL,
 * rating, year, store link and coupon code. It also holds two groups of money, event and date
 * fields, one prefixed Wallet and one prefixed SAN, plus a wallet status and app name. It has no
 * logic. Every value is a string and stays null until set, and neither constructor fills the
 * wallet, SAN, store link or coupon fields.
 */
package com.pelraLio.share.earn;

import java.util.ArrayList;

public class Movie {
    private String thumbnailUrl;
    private String title;
    private String rating;
    private String year;
    /**
     * Package-private, unlike the other fields, so classes in this package can read it directly.
     */
    String storelink;
    private String coupon_code;
    private String WalletStatus;
    private String Walletapp_name;
    private String Walletmoney;
    private String Walletevent;
    private String Walletdate;
    private String SANmoney;
    private String SANevent;
    private String SANdate;

    public String getWalletStatus() {
        return WalletStatus;
    }

    public void setWalletStatus(String walletStatus) {
        WalletStatus = walletStatus;
    }

    public String getWalletapp_name() {

        return Walletapp_name;
    }

    public void setWalletapp_name(String walletapp_name) {
        Walletapp_name = walletapp_name;
    }

    public String getWalletmoney() {

        return Walletmoney;
    }

    public void setWalletmoney(String walletmoney) {
        Walletmoney = walletmoney;
    }

    public String getWalletevent() {
        return Walletevent;
    }

    public void setWalletevent(String walletevent) {
        Walletevent = walletevent;
    }

    public String getWalletdate() {
        return Walletdate;
    }

    public void setWalletdate(String walletdate) {
        Walletdate = walletdate;
    }

    public String getSANmoney() {
        return SANmoney;
    }

    public void setSANmoney(String SANmoney) {
        this.SANmoney = SANmoney;
    }

    public String getSANevent() {
        return SANevent;
    }

    public void setSANevent(String SANevent) {
        this.SANevent = SANevent;
    }

    public String getSANdate() {
        return SANdate;
    }

    public void setSANdate(String SANdate) {
        this.SANdate = SANdate;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public String getStorelink() {
        return storelink;
    }

    public void setStorelink(String storelink) {
        this.storelink = storelink;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Leaves every field null; callers fill them through the setters.
     */
    public Movie() {
    }

    /**
     * The genre list is accepted but not stored. Only the title, thumbnail URL, year and rating
     * are set.
     */
    public Movie(String name, String thumbnailUrl, String year, String rating,
                 ArrayList<String> genre) {
        this.title = name;
        this.thumbnailUrl = thumbnailUrl;
        this.year = year;
        this.rating = rating;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Writes the same field that the constructor's name argument fills.
     */
    public void setTitle(String name) {
        this.title = name;
    }
}
