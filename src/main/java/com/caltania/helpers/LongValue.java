/*
 * Mutable long holder that callers can share and change in place, such as a counter advanced with
 * increment.
 */
package com.caltania.helpers;

public class LongValue {
	 
    private long n = 0;

    public LongValue() {

    }

    public LongValue(int x) {
         n = x;
    }

    public long getValue() {
         return n;
    }

    public void setValue(long n) {
         this.n = n;
    }

    public void increment() {
         n++;
    }

    @Override
    public String toString() {
         return Long.toString(n);
    }
}
