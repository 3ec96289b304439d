/*
 * Prints each map entry as [n] key = value to standard output, numbered from 1 in the key set's
 * iteration order.
 */
package com.bs.mpsp.util;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MapUtil {

    public static void ShowMap(Map map) {     	
		Set keys=map.keySet();
		Iterator iterator=keys.iterator();
		int i=0;
		while(iterator.hasNext()){
			i=i+1;
			// Keys must be Strings; any other key type makes this cast throw ClassCastException.
			String key=(String)iterator.next();
			System.out
					.println("["+i+"] "+key + " = " + map.get(key));
			
		}
   }                               
}
