package com.renvarel.hustle.Validity;

import android.content.Context;

import com.renvarel.hustle.R;
import com.renvarel.hustle.Toast.Toast;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber.PhoneNumber;

/**
 * Checks of what the customer types before it is sent; a refused input is told with an error
 * message.
 */
public class Validity {

    /**
     * True when the number is a valid phone number of the country with the given calling code,
     * typed as its national number (a national prefix such as a leading 0 is refused: the number
     * is sent as calling code + typed digits).
     */
    public static boolean isPhoneNumberTrue(String phone, String countryCode, Context context) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.createInstance(context);
        try {
            PhoneNumber number = phoneNumberUtil.parse("+" + countryCode + phone, null);
            if (phoneNumberUtil.isValidNumber(number) && phoneNumberUtil.getNationalSignificantNumber(number).equals(phone)) {
                return true;
            }
        } catch (NumberParseException ignored) {
        }
        Toast.makeCustomErrorToast(context, context.getString(R.string.invalid_phone_number));
        return false;
    }

    /**
     * True when the PIN is the four digits of a one-time code.
     */
    public static boolean isPinTrue(String pin, Context context) {
        if (pin.matches("[0-9]{4}")) {
            return true;
        }
        Toast.makeCustomErrorToast(context, context.getString(R.string.invalid_pin));
        return false;
    }
}
