/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.jaltevel.smarthome.helper;

class EmptyHolder {
}
