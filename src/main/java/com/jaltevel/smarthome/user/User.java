/*
 * Plain holder of an account's email, nickname, password and icon URI. It is Serializable, so it
 * can travel in an Intent or Bundle, and toString leaves the password out.
 */
package com.jaltevel.smarthome.user;

import java.io.Serializable;

public class User implements Serializable {

    public String mEmail;
    public String mNickName;
    public String mPassword;
    public String mIconURI;

    @Override
    public String toString() {
        return "User{" +
                "mEmail='" + mEmail + '\'' +
                ", mNickName='" + mNickName + '\'' +
                ", mIconURI='" + mIconURI + '\'' +
                '}';
    }
}
