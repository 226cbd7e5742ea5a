/*
 * Holds a single image URL, given to the constructor and later changeable through the setter.
 */
package com.bralabex.gksq.bean;

public class AdInfo
{
	private String ImageUrl;

	public String getImageUrl()
	{
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl)
	{
		ImageUrl = imageUrl;
	}

	public AdInfo(String imageUrl)
	{
		super();
		ImageUrl = imageUrl;
	}

}
