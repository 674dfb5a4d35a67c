/*
 * Mutable holder for an edit text's size, position, text size, RGBA color and input settings.
 */
package com.pridavo.h1.view;

public class UnityEditTextStyle 
{
	public int width;
	public int height;
	public int left;
	public int top;
	public float textSize;
	
	public int textColorR;
	public int textColorG;
	public int textColorB;
	public int textColorA;
	
	public int alignment;
	public int maxLength;
	public int inputFlag;
	public int inputMode;
	public int inputReturn;
}
