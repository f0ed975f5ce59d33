/*
 * Empty package-private class declaring no fields, constructors or methods.
 */
package com.jaltevel.smarthome.gateway;

class GatewayDevicesPlaceholder {
}
