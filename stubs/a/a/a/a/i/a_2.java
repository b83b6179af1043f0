// Alias of libphonenumber-android's Phonenumber.PhoneNumber (served) under the obfuscated name the
// code uses: a(int) = setCountryCode, a(long) = setNationalNumber, b() = getNationalNumber.
package a.a.a.a.i;

import io.michaelrocks.libphonenumber.android.Phonenumber;

public class a_2 extends Phonenumber.PhoneNumber {

    public a_2 a(int countryCode) {
        setCountryCode(countryCode);
        return this;
    }

    public a_2 a(long nationalNumber) {
        setNationalNumber(nationalNumber);
        return this;
    }

    public long b() {
        return getNationalNumber();
    }
}
