/*
 * An empty package-private class with no members or behaviour.
 */
package com.jaltevel.smarthome.monitor;

class PlaceholderStubA {}
