/*
 * Declares an empty type with no fields or methods.
 */
package sk.fenlevel.android.moonlander.models;

public class Levels
{
}
