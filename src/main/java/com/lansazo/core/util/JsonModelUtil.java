/*
 * Maps between JSON objects and bean-style classes by reflection over public methods. Reading
 * builds an instance with the no-argument constructor and passes each JSON value to the setter
 * whose name matches the key. Writing calls each public getter and stores non-null results under a
 * key derived from its name. getBeanName derives both kinds of key, so one property's setter and
 * getter share a key.
 */
package com.lansazo.core.util;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonModelUtil {
        /**
         * Returns null if the class cannot be instantiated. Otherwise a property is left at its
         * default when its key is absent, the setter rejects the value's type, or the setter takes
         * other than one argument; the rest still apply.
         */
        @SuppressWarnings("unchecked")
		public static Object getModel(Class clazz, JSONObject jsonObj) {
                Object obj = null;
                try {
                    obj = Class.forName(clazz.getName()).newInstance();

                    Method[] hideMethod = clazz.getMethods();
                    for (int i = 0; i < hideMethod.length; i++) {
                        Method method = hideMethod[i];
                        String name = method.getName();
                        if (name != null && name.indexOf("set")==0) {
                            try {
                                Object objValue = jsonObj.get(getBeanName(name));
                                method.invoke(obj, objValue);
                            } catch (Exception e) {

                            }
                        }

                    }
                } catch (Exception e) {
                    obj = null;
                }
                return obj;
            }

        /**
         * A null string, or one that is not a JSON object, gives null.
         */
        @SuppressWarnings("unchecked")
		public static Object getModel(Class clazz, String jsonObjStr) {
                JSONObject jsonObj = null;
	            Object o=null;
	            if (jsonObjStr != null) {
	                try {
	                    jsonObj = new JSONObject(jsonObjStr);
	                    o=getModel(clazz, jsonObj);
                    } catch (JSONException e) {
                        jsonObj = null;
                    }
                }
	            
	            return o;
            }

        /**
         * Drops a leading "set" or "get" and lowercases only the next character: "setImgNameID1"
         * gives "imgNameID1" and "getURL" gives "uRL". Other names, and "set" alone, give an empty
         * string.
         */
        private static String getBeanName(String setMethodName) {
                String rtStr = "";
	            if (setMethodName != null && (setMethodName.indexOf("set")==0||setMethodName.indexOf("get")==0)) {
                    rtStr = setMethodName.substring(3);
                    if (rtStr.length() > 0) {
                        rtStr = rtStr.substring(0, 1).toLowerCase() + rtStr.substring(1);
                    }
                }
                return rtStr;
        }

		/**
		 * Leaves out getClass and any getter whose name contains "NoJson". Getters that need
		 * arguments or throw are skipped, and a null model yields "{}".
		 */
		public static String getJsonStr(Object model) {
			 JSONObject jsonObj = new JSONObject();
             try {
                 Method[] hideMethod = model.getClass().getMethods();

                 for (int i = 0; i < hideMethod.length; i++) {
                     Method method = hideMethod[i];
                     String name = method.getName();
                     if (name != null && name.indexOf("get")==0 && !name.equalsIgnoreCase("getClass") && name.indexOf("NoJson")<0) {
                         try {
                             Object value= method.invoke(model, null);
                             if(value!=null){
                            	 jsonObj.put(getBeanName(name), value);
                             }
                         } catch (Exception e) {

                         }
                     }

                 }

             } catch (Exception e) {
             }
             
             return jsonObj.toString();
		}

		/**
		 * Works like getJsonStr but returns the JSONObject and keeps "NoJson" getters; only
		 * getClass is left out, matched ignoring case.
		 */
		public static JSONObject getJsonObject(Object model) {
			JSONObject jsonObj = new JSONObject();
            try {
                Method[] hideMethod = model.getClass().getMethods();

               
                for (int i = 0; i < hideMethod.length; i++) {
                    Method method = hideMethod[i];
                    String name = method.getName();
                    if (name != null && name.indexOf("get")==0) {
                    	 if(!name.toLowerCase().equals("getclass")){
	                        try {
	                            Object value= method.invoke(model, null);
	                            if(value!=null){
	                           	 jsonObj.put(getBeanName(name), value);
	                            }
	                        } catch (Exception e) {
	
	                        }
                    	 }
                    }

                }

            } catch (Exception e) {
            }
            
            return jsonObj;
		}
}
