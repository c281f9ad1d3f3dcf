/*
 * Mutable pair of two public ints; unset values default to zero.
 */
package com.pelridor.erban.avroom.bean;

public class IntPair {
    public int       first;
    public int       second;
    public IntPair() {}
    public IntPair(int first,int second) {
        this.first = first;
        this.second = second;
    }
}
