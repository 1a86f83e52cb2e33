/*
 * Single HomeEntryInfo instance built from four empty strings and zero.
 */
package com.coloros.melrelio.home

object EmptyMemberInfo : HomeEntryInfo("", "", "", "", 0)
