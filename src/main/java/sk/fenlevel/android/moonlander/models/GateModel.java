/*
 * Mutable holder for a gate's type, position, rectangles and rotation values.
 */
package sk.fenlevel.android.moonlander.models;

import android.graphics.Rect;

public class GateModel
{
	public int type;
	public int xPos, yPos;
	public Rect[] gates;
	public int[] gateRotations;
}
