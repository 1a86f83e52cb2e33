/*
 * Plain mutable record of a numeric id, a type code and string data.
 */
package com.coloros.familyguard.guarded.utils;

public class Instruction {
    public int id;
    public int type;
    public String data;
}
