/*
 * Returns a fixed string holding one fully qualified view model class name.
 */
package com.coloros.melrelio.map.vm;

public final class NewFenceSetViewModelName {

    public static String getClassName() {
        return "com.coloros.melrelio.map.vm.NewFenceSetViewModel";
    }
}
