/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.jaltevel.smarthome.adapter;

class EmptyStubD {
}
