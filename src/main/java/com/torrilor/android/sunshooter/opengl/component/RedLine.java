/*
 * Declares a component class that has no fields, methods or behaviour.
 */
package com.torrilor.android.sunshooter.opengl.component;

public class RedLine {
}
