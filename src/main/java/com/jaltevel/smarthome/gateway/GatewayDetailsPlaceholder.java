/*
 * An empty package-private class with no fields, constructors or methods.
 */
package com.jaltevel.smarthome.gateway;

class GatewayDetailsPlaceholder {
}
