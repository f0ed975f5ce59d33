/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.jaltevel.smarthome.scenes;

class EmptyPlaceholder
{

}
