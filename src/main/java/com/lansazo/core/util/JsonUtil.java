/*
 * Applies JsonModelUtil to lists: turns a list of beans into a JSON array string, and parses a
 * JSON array string into a list of models of one class.
 */
package com.lansazo.core.util;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
        /**
         * Uses getJsonObject, so unlike getJsonModelStr it keeps "NoJson" getters; a null list
         * throws NullPointerException.
         */
        public static String getJsonArrStr(List list) {
        	
               JSONArray jsonArr = new JSONArray();

               for (Iterator it = list.iterator(); it.hasNext();) {
                    Object v = it.next();
                    JSONObject jo2 = JsonModelUtil.getJsonObject(v);
                    jsonArr.put(jo2);
                }

               return jsonArr.toString();

            }
        
        public static String getJsonModelStr(Object model) {
                return JsonModelUtil.getJsonStr(model);
        }

        /**
         * Returns null for a null or unparseable string, an empty array, or any element that is
         * not an object; an element whose model cannot be built is added as null.
         */
        @SuppressWarnings("unchecked")
		public static List getDataList(String str, Class clazz) {
	            List list = null;
	            try {
	                JSONArray jsonArr = new JSONArray(str);
		            if (jsonArr != null && jsonArr.length() > 0) {
	        			list = new LinkedList();
		                for (int i = 0; i < jsonArr.length(); i++) {
		                	JSONObject jsonObj = jsonArr.getJSONObject(i);
	                        Object o = JsonModelUtil.getModel(clazz, jsonObj);
	                        list.add(o);
	                    }
		            }
	            }catch(Exception e){
	            	list = null;
	            }
	            return list;
		}
}
