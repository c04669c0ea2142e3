/*
 * Checked exception that carries the name of a missing resource; the name defaults to empty.
 */
package com.lannefen.uploader.upload;

class ResourceNotFoundException extends Exception 
{
	static final long serialVersionUID = 1L;

	private String resourceName="";

	ResourceNotFoundException(String resourcename) 
	{
		super();
		resourceName = resourcename;
	}

	final String getResourceName() 
	{
		return resourceName;
	}
}
