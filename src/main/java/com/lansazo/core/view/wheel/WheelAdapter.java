package com.lansazo.core.view.wheel;

/**
 * Wheel adapter.
 */

public interface WheelAdapter {
	
	/** 获取项数*/
    int getItemsCount();
    
    /**
     * 获取给定索引项
     * @param index the item index
     * @return 返回项的字符串
     */
    String getItem(int index);
    
    /**
     * 获取最大数长度
     * @return 最大长度
     */
    int getMaximumLength();
}
