/*
 * Answers count, item and position queries straight from the wrapped list, so a wheel always sees
 * the list's current contents.
 */
package com.view.wheel.adapter;

import java.util.List;

/**
 * A WheelAdapter over a list, held by reference.
 */
public class ArrayWheelAdapter implements WheelAdapter {
    private List<?> items;

    public ArrayWheelAdapter(List<?> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        // An index outside the list yields an empty string instead of throwing.
        return (index >= 0 && index < items.size()) ? items.get(index) : "";
    }

    @Override
    public int indexOf(Object item) {
        return items.indexOf(item);
    }
}
