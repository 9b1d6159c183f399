/*
 * Holds one user's profile as a plain bean: name, mobile phone, id, image, email, a pwd string, a
 * DefaultAddress and an int integral_amount. It has no logic, and each field is stored and
 * returned as set. Unlike the account beans here, it does not implement Serializable.
 */
package com.evvovio.appplatform.common.bean;

public class UserInfo {

    private String username;
    private String mobilephone;
    private String userid;
    private String userImg;
    private String email;
    /**
     * Kept as a plain String with no transformation here, so whatever value is set is exactly what
     * getPwd returns.
     */
    private String pwd;
    /**
     * Null until set. The setter stores the given DefaultAddress reference, so changes made to
     * that object afterwards show here.
     */
    private DefaultAddress defaultAddress;
    /**
     * Primitive int, so an unset amount reads 0. The setter stores any int, including negatives,
     * without checking.
     */
    private int integral_amount;

    public int getIntegral_amount() {
        return integral_amount;
    }

    public void setIntegral_amount(int integral_amount) {
        this.integral_amount = integral_amount;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public DefaultAddress getDefaultAddress() {
        return defaultAddress;
    }

    public void setDefaultAddress(DefaultAddress defaultAddress) {
        this.defaultAddress = defaultAddress;
    }
}
