package com.view.wheel.adapter;

/**
 * The items a WheelView shows. Each item is drawn as its String.valueOf text.
 */
public interface WheelAdapter {
    int getItemsCount();

    Object getItem(int index);

    int indexOf(Object item);
}
