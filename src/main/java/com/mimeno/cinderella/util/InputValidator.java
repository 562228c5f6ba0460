/*
 * Checks sign-in form input (an 11-digit phone number, a 4-character verification code, and
 * strings whose length must be 6 to 16 characters). When a check fails, it shows a sign-in failure
 * dialog through AppUtils with a string resource and returns false. It can also mask a phone
 * number for display.
 */
package com.mimeno.cinderella.util;

import android.content.Context;
import android.text.TextUtils;

import com.nornera.cinderella.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 输入项验证 */
public final class InputValidator {
    public static boolean isPhoneNumber(String mobiles) {
        // matches() requires the whole string to be exactly 11 ASCII digits, so "1381234567" (10
        // digits) and "+8613812345678" both fail; the pattern is compiled again on every call.
        Pattern p = Pattern.compile("[0-9]{11}");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
    
    // 忽略格式，只需要手机号为11位数字即可
    public static boolean validatePhone(String phoneNumber, Context context) {
        boolean isPhoneNumberValidate = isPhoneNumber(phoneNumber);
        if (!isPhoneNumberValidate) {
            AppUtils.showSigninFailDialogById(context, R.string.phone_number_error_tips);
        }
        return isPhoneNumberValidate;
    }
    
    public static boolean validateVerifyCode(String verifyCode, Context context) {
        boolean isVerifyCodeValidated = true;
        // TextUtils.isEmpty treats null and "" alike, so a null code reaches the dialog instead of
        // being measured.
        if (TextUtils.isEmpty(verifyCode)) {
            isVerifyCodeValidated = false;
        } else if (verifyCode.length() != 4) {
            isVerifyCodeValidated = false;
        }
        
        if (!isVerifyCodeValidated) {
            AppUtils.showSigninFailDialogById(context, R.string.verify_code_error_tips);
        }
        
        return isVerifyCodeValidated;
    }
    
    private static boolean validatePasswordRequired(String password, Context context) {
        // Reuses the 6–16 rule, so the "cannot be null" message is shown for out-of-range
        // passwords as well as empty ones.
        return validateLength(password, context, R.string.password_can_not_be_null);
    }
    
    
    /**
     * 长度必须是6-16位
     */
    public static boolean validateLength(String s, Context ctx, int stringId) {
        boolean isLengthValidated = true;
        if (TextUtils.isEmpty(s)) {
            isLengthValidated = false;
        } else if (s.length() < 6 || s.length() > 16) {
            isLengthValidated = false;
        }
        
        if (!isLengthValidated) {
            AppUtils.showSigninFailDialogById(ctx, stringId);
        }
        
        return isLengthValidated;
    }
    
    private static final String MASK_TEXT = "****";
    
    private static String maskPhone(String phoneNumber) {
        String maskedPhone = phoneNumber;
        //大于等于11位时用****代替第4到7位，小于就直接用
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() >= 11) {
            // Characters at indices 3 to 6 are replaced, so "13812345678" becomes "138" + "****" +
            // "5678" = "138****5678"; null, empty or shorter input is returned unchanged.
            maskedPhone = phoneNumber.substring(0, 3) + MASK_TEXT + phoneNumber.substring(7);
        }
        return maskedPhone;
    }
}
