// Stand-in for the COUI widget kit's card list helper under its obfuscated name (cardlist.a): the
// same as cardlist.a_2 (a = position in a group, b = position of a preference, d = set the card
// background).
package com.garberex.appcompat.cardlist;

public class a extends a_2 {
}
