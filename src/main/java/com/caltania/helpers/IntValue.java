package com.caltania.helpers;

/**
 * Mutable int holder, used as an out-parameter.
 */
public class IntValue {
	 
    private int n = 0;

    public IntValue() {

    }

    public IntValue(int x) {
         n = x;
    }

    public int getValue() {
         return n;
    }

    public void setValue(int n) {
         this.n = n;
    }
}
