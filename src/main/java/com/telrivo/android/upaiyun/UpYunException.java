/*
 * Checked exception that carries a detail message and also exposes a public message field.
 */
package com.telrivo.android.upaiyun;

public class UpYunException extends Exception{
	   
	private static final long serialVersionUID = 3854772125385537971L;

	public UpYunException(String detailMessage)
    {
		super(detailMessage);
    }
	   public String message;
}
