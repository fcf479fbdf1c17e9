/*
 * Holds an integer numerator and denominator; format joins them with a slash, so 3 and 4 give
 * "3/4".
 */
package com.symerel.appdemo.activity.main;

class Ratio {
    int numerator;
    int denominator;

    Ratio(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }


    public String format() {
        return this.numerator + "/" + this.denominator;
    }





    public int getNumerator() {
        return this.numerator;
    }

    public int getDenominator() {
        return this.denominator;
    }
}
