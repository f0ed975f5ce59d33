/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.jaltevel.smarthome.device;

class EmptyPlaceholder {
}
