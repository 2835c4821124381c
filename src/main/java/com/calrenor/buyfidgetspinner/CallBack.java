/*
 * One-method listener through which Scrapper hands over its scraped lists, keyed by field name.
 */
package com.calrenor.buyfidgetspinner;

import java.util.ArrayList;
import java.util.HashMap;

public interface CallBack {

		public void callback(HashMap<String, ArrayList<String>> map);
}
