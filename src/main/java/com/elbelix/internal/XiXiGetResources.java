/*
 * Looks up resource ids by name among the id, layout, style and string resources of the app's
 * package. Each lookup returns 0 when no such resource exists.
 */
package com.elbelix.internal;

import android.content.Context;

import com.elbelix.model.GraphObject;

public class XiXiGetResources 
{	
	/**
	 * Captured once when the class is first loaded, so GraphObject must already hold a context by
	 * then.
	 */
	static private Context context = GraphObject.getInstance().getContext();
	
	static public int getResourcesById(String resourceName)
	{			
		return context.getResources().getIdentifier(resourceName, "id", context.getPackageName());
	}	
	static public int getResourcesByLayout(String resourceName)
	{			
		return context.getResources().getIdentifier(resourceName, "layout", context.getPackageName());
	}
	static public int getResourcesByStyle(String resourceName)
	{			
		return context.getResources().getIdentifier(resourceName, "style", context.getPackageName());
	}
	static public int getResourcesByString(String resourceName)
	{			
		return context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
	}
	
}
