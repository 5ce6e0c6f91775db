package com.torbevia.constants;

import java.io.Serializable;

/**
 * A background pattern: count sectors starting at startAngle, offsetAngle apart, filled with
 * colorNum colours (the chosen colours and their palette indexes).
 */
public class PatternInfo implements Serializable {
	public int count;
	public int colorNum;
	public int startAngle;
	public int offsetAngle;
	public int firstColor, secondColor, thirdColor;
	public int firstColorIndex, secondColorIndex, thirdColorIndex;
}
