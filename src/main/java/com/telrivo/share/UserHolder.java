package com.telrivo.share;

import com.telrivo.share.entity.BaoDianUser;

/**
 * The comic reader library's signed-in user (null until one signs in), shared by its screens.
 */
public class UserHolder {
    public static BaoDianUser baodianUser;
}
