/*
 * Creates a new instance of a class and fills it through its public setters, using values read
 * from matching public getters of another object. Each setter name is matched to a getter by the
 * text after "set"/"get", so setUserName reads getUserName.
 */
package com.lansazo.core.util;

import java.lang.reflect.Method;

public class ModelBeanUtil {

	/**
	 * 赋值 getXX, setXX
	 * @param clazz
	 * @param fromModel
	 * @return
	 */
	public static Object getModel(Class clazz, Object fromModel){
		Object rtObject = null;
		try{
			String classFullName = clazz.getName();
			// The target class needs a public no-argument constructor, or the whole method returns
			// null.
			rtObject = Class.forName(classFullName).newInstance();
			Method methodlist[] = clazz.getMethods();
			for(int i=0;i<methodlist.length;i++){
				Method method = methodlist[i];
				String mname = method.getName();
				if( mname == null || mname.indexOf("set") != 0){
					continue;
				}
				try {
					Object param = getBeanName(fromModel, mname);
					Object[] params = new Object[]{param};
					// When no getter matches, null is passed; a setter that rejects it (for
					// example one taking a primitive) throws, and that property is skipped.
					method.invoke(rtObject, params);
				} catch (Exception e) {
					continue;
				}
			}
			
		} catch (Exception e) {
			rtObject = null;
		}
		return rtObject;
	}
	
	/**
	 * 取 getXX 数值
	 * @param fromModel
	 * @param bMethod
	 * @return
	 */
	private static Object getBeanName(Object fromModel, String bMethod){
		Object rtObject = null;
		// The first matching getter that runs without error wins; getClass is excluded so it never
		// feeds a setter.
		Method methodlist[] = fromModel.getClass().getMethods();
		for(int i=0;i<methodlist.length;i++){
			Method method = methodlist[i];
			String mname = method.getName();
			if(	mname != null && 
				bMethod != null && 
				mname.indexOf("get") == 0 &&
				mname.substring(3).equals(bMethod.substring(3)) &&
				!mname.toLowerCase().equals("getclass")){
				try{
					rtObject = method.invoke(fromModel, null);
					break;
				} catch(Exception e){
					continue;
				}
			}
		}
		return rtObject;
	}
	
}
