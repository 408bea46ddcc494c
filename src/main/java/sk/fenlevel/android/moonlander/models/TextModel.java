/*
 * Mutable holder for a text string and its x and y position.
 */
package sk.fenlevel.android.moonlander.models;

public class TextModel
{
	public String text;
	public int xPos, yPos;
}
