/*
 * Holds three fixed integer id arrays of five, five and ten values in a nested class; the array
 * references are final, but their elements can still be changed.
 */
package com.jaltevel.smarthome.helper;

public class ConstantArrays {

    public static class IdLists {
        public static final int[] sceneIds =  {1, 2, 3, 4, 5};
        public static final int[] deviceIds = {1001, 1002, 1003, 1004, 1005};
        public static final int[] codeIds =  {101, 102, 103, 104, 105, 106, 107, 108, 109, 110};
    }
}
